/*
 * Base adapter that keeps its own list of items and answers count, item and position-as-id from
 * it. getView inflates getItemLayoutId() for a new row and stores a ViewHolder in the row's tag,
 * or reuses the holder of a recycled row, then leaves binding to the subclass's bindView. The
 * holder caches each view it finds by id.
 */
package com.solribex.tool.Base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List and spinner adapter over a list of items: rows are inflated from getItemLayoutId() and
 * filled by bindView, with their views cached in a ViewHolder.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {

    protected Context context;

    /**
     * Final and never handed out, so the adapter only changes through replaceItems.
     */
    private final List<T> items = new ArrayList<T>();

    public ListItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the references, so later changes to the caller's list do not reach the adapter until
     * the next call.
     */
    public void replaceItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not any id stored in the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent without attaching gives the row the parent's layout params.
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bindView must return the row to show, normally the convertView it received.
        return bindView(position, convertView, holder);
    }

    public abstract int getItemLayoutId();

    public abstract View bindView(int position, View convertView, ViewHolder holder);

    public class ViewHolder {
        private final View row;
        private final SparseArray<View> views = new SparseArray<View>();

        ViewHolder(View row) {
            this.row = row;
        }

        /**
         * An id missing from the row stores null, which reads back as a miss, so that id is looked
         * up again on every call.
         */
        public View findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = row.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
