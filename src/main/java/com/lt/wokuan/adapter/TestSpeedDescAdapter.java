/*
 * Shows a list of plain strings, one TextView row per entry. setData replaces the list by
 * reference and calls notifyDataSetChanged. A null list gives zero rows, and getView then returns
 * null.
 */
package com.lt.wokuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestSpeedDescAdapter extends BaseAdapter {

    public final static String TAG = TestSpeedDescAdapter.class.getSimpleName();

    private Context context;
    private List<String> dataList = new ArrayList<String>();

    public TestSpeedDescAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(List<String> data) {
        this.dataList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null for a null or empty list or a position outside 0..size-1, so callers must check the
        // result.
        return ((dataList == null) || dataList.isEmpty() || (position < 0) || (position >= dataList.size())) ? null
                : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not tied to the string at that position.
        return (dataList == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (dataList != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_test_speed_desc_item, null);
            }
            view = convertView;

            TextView msg = ViewHolder.get(view, R.id.msg);
            // A null entry shows as empty text, since TextView treats null as an empty string.
            msg.setText(dataList.get(position));
        }
        return view;
    }
}
