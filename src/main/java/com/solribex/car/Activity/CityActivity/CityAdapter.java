/*
 * Adapter behind the province, city and area spinners, showing each CityData entry's name in the
 * pop-up item layout.
 */
package com.solribex.car.Activity.CityActivity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solribex.car.R;
import com.solribex.car.model.CityData;
import com.solribex.tool.Base.ListItemAdapter;

public class CityAdapter extends ListItemAdapter<CityData> {

    public CityAdapter(Context context){
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.pop_up_item_layout;
    }

    @Override
    public View bindView(int position, View convertView, ListItemAdapter<CityData>.ViewHolder holder) {


        // Reuses the holder's name view and returns the given convertView with its text replaced.
        CityData item = getItem(position);
        TextView nameTv = (TextView) holder.findView(R.id.name);


        nameTv.setText(item.name);

        return convertView;
    }



}
