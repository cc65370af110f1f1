/*
 * Feeds a list view with one row per WifiObject, showing network name, password, date and a star
 * rating. Rows are inflated only when the list view offers no recycled view, and the text and star
 * views are cached in a ViewHolder kept as the row's tag. refresh swaps in a new list and tells
 * the view to redraw from it.
 */
package com.galnoria.wifichua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoria.wifichua.R;
import com.galnoria.wifichua.model.WifiObject;

import java.util.List;

public class WifiAdapter extends BaseAdapter {
    Context mContext;
    List<WifiObject> listWifiObject;

    public WifiAdapter(Context mContext, List<WifiObject> listWifiObject) {
        this.mContext = mContext;
        this.listWifiObject = listWifiObject;

    }

    @Override
    public int getCount() {
        return listWifiObject.size();
    }

    @Override
    public Object getItem(int position) {
        return listWifiObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.a_wifi_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtWifiName = convertView.findViewById(R.id.txt_wifi_name);
            viewHolder.txtWifiPassword = convertView.findViewById(R.id.txt_wifi_pass);
            viewHolder.txtWifiDate = convertView.findViewById(R.id.txt_wifi_date);
            viewHolder.starOne = convertView.findViewById(R.id.star_one);
            viewHolder.starTwo = convertView.findViewById(R.id.star_two);
            viewHolder.starThree = convertView.findViewById(R.id.star_three);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WifiObject wifiObject = listWifiObject.get(position);
        viewHolder.txtWifiName.setText(wifiObject.getWifiName());
        viewHolder.txtWifiPassword.setText(wifiObject.getWifiPassword());
        viewHolder.txtWifiDate.setText(wifiObject.getWifiDate());

        // The rating maps onto the second and third star icons: a value of 3 or more checks both,
        // 2 checks only the second, and 1, 0 or a negative value leaves both unchecked. Every
        // branch sets both icons because a recycled row still shows the images from its last
        // position.
        if (wifiObject.getWifiStar() > 2){
           viewHolder.starTwo.setImageResource(R.drawable.ic_star_checked);
            viewHolder.starThree.setImageResource(R.drawable.ic_star_checked);
        }else
        if (wifiObject.getWifiStar() > 1){
            viewHolder.starTwo.setImageResource(R.drawable.ic_star_checked);
            viewHolder.starThree.setImageResource(R.drawable.ic_star);
        }else {
            viewHolder.starTwo.setImageResource(R.drawable.ic_star);
            viewHolder.starThree.setImageResource(R.drawable.ic_star);
        }
        return convertView;
    }

    public void refresh(List<WifiObject> listWifiObject){
        // Only the reference is replaced, so later changes to the caller's list show up here too;
        // notifyDataSetChanged makes the list view ask getCount and getView again.
        this.listWifiObject = listWifiObject;
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView txtWifiName, txtWifiPassword, txtWifiDate;
        ImageView starOne, starTwo, starThree;
    }
}
