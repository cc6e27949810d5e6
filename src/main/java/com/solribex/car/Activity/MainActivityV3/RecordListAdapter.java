/*
 * Binds ExpenseRecord items into rows of item_custom_layout. Each row first receives label strings
 * from resources; a record whose id is not -1 then overwrites name, date and total with its own
 * values, while an id of -1 keeps the labels. The showDetails flag, set through setShowDetails,
 * decides whether the price and mileage views are visible in every row, including the id -1 row.
 */
package com.solribex.car.Activity.MainActivityV3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solribex.car.R;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.tool.Base.ListItemAdapter;
import com.solribex.tool.util.DateUtils;

public class RecordListAdapter extends ListItemAdapter<ExpenseRecord> {

    /**
     * Read on each bindView call, so a change applies to rows bound after it.
     */
    boolean showDetails = false;

    public RecordListAdapter(Context context) {
        super(context);
    }

    public void setShowDetails(boolean b) {
        showDetails = b;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_custom_layout;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        ExpenseRecord item = getItem(position);
        TextView name = (TextView) holder.findView(R.id.name);
        TextView date = (TextView) holder.findView(R.id.date);
        TextView total = (TextView) holder.findView(R.id.total);
        TextView price = (TextView) holder.findView(R.id.price);
        TextView mileage = (TextView) holder.findView(R.id.mileage);
        // Labels are written before the id check because convertView may be recycled from a record
        // row; otherwise an id -1 row would show the previous record's values.
        name.setText(context.getString(R.string.item_type));
        date.setText(context.getString(R.string.item_date));
        total.setText(context.getString(R.string.item_total));
        price.setText(context.getString(R.string.item_price));
        mileage.setText(context.getString(R.string.item_mileage));

        if (item.id != -1) {
            name.setText(item.typeName);
            date.setText(DateUtils.formatDate(item.date));
            // Concatenating with an empty string turns the number into a String, so setText
            // receives text.
            total.setText(item.total + "");
            if (showDetails) {
                price.setVisibility(View.VISIBLE);
                mileage.setVisibility(View.VISIBLE);
                price.setText(item.price + "");
                mileage.setText("" + item.mileage);
            } else {
                // GONE rather than INVISIBLE, so the hidden columns take no space in the row.
                price.setVisibility(View.GONE);
                mileage.setVisibility(View.GONE);
            }
        } else {
            // Visibility is set in both branches because a recycled view keeps whatever visibility
            // its last bind left.
            if (showDetails) {
                price.setVisibility(View.VISIBLE);
                mileage.setVisibility(View.VISIBLE);
            } else {
                price.setVisibility(View.GONE);
                mileage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
