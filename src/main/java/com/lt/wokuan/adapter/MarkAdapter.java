/*
 * Shows a history of point changes, one mark_record_item_layout row per MarkInfo, with its source
 * description, time and point amount. The point amount is parsed as an integer only to decide
 * whether to add a plus sign. setData replaces the list by reference and redraws.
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
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.MarkInfo;

import java.util.ArrayList;
import java.util.List;

public class MarkAdapter extends BaseAdapter {
    public static final String TAG = MarkAdapter.class.getSimpleName();

    private Context context;

    /**
     * Replaced by reference in the constructor and setData; null is treated as no rows.
     */
    private List<MarkInfo> markInfoList = new ArrayList<>();

    public MarkAdapter(Context context, List<MarkInfo> dataList) {
        this.context = context;
        this.markInfoList = dataList;
    }

    public void setData(List<MarkInfo> dataList) {
        this.markInfoList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (markInfoList != null) {
            return markInfoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list or an out-of-range position instead of throwing.
        if (markInfoList != null && !markInfoList.isEmpty() && position >= 0 && position < markInfoList.size()) {
            return markInfoList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (markInfoList != null) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A null list yields a null view; getCount is 0 then.
        if (markInfoList != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mark_record_item_layout, null);
            }

            ((TextView) ViewHolder.get(convertView, R.id.type)).setText(markInfoList.get(position).getSourceDec());
            ((TextView) ViewHolder.get(convertView, R.id.timestamp)).setText(markInfoList.get(position).getAddTime());

            // Positive amounts get a "+" prefix and all others are shown as stored, e.g. "5" shows
            // "+5" while "0" and "-3" stay as they are.
            try {
                if (Integer.parseInt(markInfoList.get(position).getMark()) > 0) {
                    ((TextView) ViewHolder.get(convertView, R.id.markNum)).setText("+" + markInfoList.get(position).getMark());
                } else {
                    ((TextView) ViewHolder.get(convertView, R.id.markNum)).setText(markInfoList.get(position).getMark());
                }
            } catch (Exception e) {
                ((TextView) ViewHolder.get(convertView, R.id.markNum)).setText(markInfoList.get(position).getMark());
                // Reached when getMark is not a parsable integer or is null; the raw value is
                // still shown and an error is logged.
                LogManager.log(LogType.E, TAG, "积分转换出错");
            }
            view = convertView;
        }
        return view;
    }
}
