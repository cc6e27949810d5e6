/*
 * Popup that lists the option names in a ListView. A tap reports the caller's view id together
 * with the OptionItem at the tapped position, then dismisses the popup.
 */
package com.solribex.car.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solribex.car.R;
import com.solribex.car.weather.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of option names. A tap hands the view id and the picked item to the listener
 * and dismisses the popup.
 */
public class OptionPopupWindow extends PopupWindow {

    public OptionPopupWindow(Context context, final List<OptionItem> items, final int viewId, int width, final OnItemClickListener listener) {
        super(context);
        // Names are copied in the same order as items, so a tapped position indexes straight into
        // items.
        List<String> names = new ArrayList<String>();
        for (OptionItem item : items) {
            names.add(item.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.pop_up_item_layout, R.id.name, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handing back viewId lets one listener shared by several popups tell which one
                // fired.
                listener.onItemClick(viewId, items.get(position));
                dismiss();
            }
        });
        setContentView(listView);
        // The width comes from the caller in pixels, and the height wraps the list.
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnItemClickListener {
        void onItemClick(int viewId, OptionItem item);
    }
}
