/*
 * Feeds a list view with one row per PlaceObject, showing its name, its point count and a marker
 * for whether it has been downloaded. getView inflates the row layout only when the list view
 * offers no recycled view, and caches the three child views in a ViewHolder stored as the view's
 * tag so later calls skip findViewById. The downloaded marker comes from a boolean preference
 * looked up by the place name.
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
import com.galnoria.wifichua.model.PlaceObject;
import com.galnoria.wifichua.utils.Utils;

import java.util.List;

public class DownloadWifiAdapter extends BaseAdapter {
    Context context;
    List<PlaceObject> placeList;

    public DownloadWifiAdapter(Context context, List<PlaceObject> placeList){
        this.context = context;
        this.placeList = placeList;
    }

    @Override
    public int getCount() {
        return placeList.size();
    }

    @Override
    public Object getItem(int position) {
        return placeList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.a_download_wifi_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.placeName = convertView.findViewById(R.id.txt_place_name);
            viewHolder.wifiCount = convertView.findViewById(R.id.txt_wifi_count);
            viewHolder.imvDownloaded = convertView.findViewById(R.id.imv_downloaded);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.placeName.setText(placeList.get(position).getName());
        // The point value fills the %1$s slot of a fixed label, so the count is shown as text
        // followed by that label.
        viewHolder.wifiCount.setText(String.format("%1$s \u0110\u1ecba \u0111i\u1ec3m", placeList.get(position).getPoint()));

        // Both branches set visibility because rows are recycled, and a reused row would otherwise
        // keep the previous place's marker; INVISIBLE keeps the icon's space so every row lines up
        // the same.
        if (Utils.getPrefBoolean(context, "wifiChua2016", placeList.get(position).getName())){
            viewHolder.imvDownloaded.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imvDownloaded.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder{
        TextView placeName, wifiCount;
        ImageView imvDownloaded;
    }
}
