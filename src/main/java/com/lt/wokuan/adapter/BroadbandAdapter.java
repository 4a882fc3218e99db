/*
 * Lists broadband entries stored as comma-separated strings, drawing each as a wifi name and a
 * broadband name on one view_broadband_item row. A selected index chosen through the constructor
 * or setSelectedBBIndex marks one row with an icon and a highlight color. setData and
 * setSelectedBBIndex both redraw the list through notifyDataSetChanged.
 */
package com.lt.wokuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BroadbandAdapter extends BaseAdapter {
    public static final String TAG = BroadbandAdapter.class.getSimpleName();

    private Context context;

    private List<String> dataList = new ArrayList<>();

    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until an index
     * is set.
     */
    private int selectedBBIndex = -1;

    public BroadbandAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public BroadbandAdapter(Context context, List<String> dataList, int selectedBBIndex) {
        this.context = context;
        this.dataList = dataList;
        this.selectedBBIndex = selectedBBIndex;
    }

    public void setData(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setSelectedBBIndex(int selectedBBIndex) {
        this.selectedBBIndex = selectedBBIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list or an out-of-range position instead of throwing.
        if (dataList != null && !dataList.isEmpty() && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (dataList != null) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Returns null for a null or empty list; getCount reports 0 rows in both cases.
        if (dataList != null && !dataList.isEmpty()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_broadband_item, null);
            }
            ImageView selectedIcon = (ImageView) ViewHolder.get(convertView, R.id.selectedIcon);
            TextView wifiName = (TextView) ViewHolder.get(convertView, R.id.wifiName);
            TextView broadbandName = (TextView) ViewHolder.get(convertView, R.id.broadbandName);

            // Splits "wifi,broadband" on the comma, e.g. "HomeNet,Fiber" gives wifi name "HomeNet"
            // and broadband name "Fiber"; a null item, or one with no text on both sides of a
            // comma, leaves both texts as they were.
            if (dataList.get(position) != null && dataList.get(position).contains(",") && dataList.get(position).split(",").length > 1) {
                if (position == 0) {
                    wifiName.setText(dataList.get(position).split(",")[0]);
                } else {
                    wifiName.setText(dataList.get(position).split(",")[0]);
                }
                broadbandName.setText(dataList.get(position).split(",")[1]);
            }

            // Both branches set the icon and both colors, so a recycled row loses an old
            // highlight.
            if (position == selectedBBIndex) {
                selectedIcon.setVisibility(View.VISIBLE);
                wifiName.setTextColor(Color.parseColor("#A05656"));
                broadbandName.setTextColor(Color.parseColor("#A05656"));
            } else {
                selectedIcon.setVisibility(View.GONE);
                wifiName.setTextColor(Color.parseColor("#757575"));
                broadbandName.setTextColor(Color.parseColor("#A6A6A6"));
            }
            view = convertView;
        }
        return view;
    }
}
