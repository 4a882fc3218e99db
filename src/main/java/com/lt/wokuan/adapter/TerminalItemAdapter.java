/*
 * Fills a list with one terminal_item row per ArpBean, showing its hardware address and IP
 * address. The list is held by reference. setData swaps it and calls notifyDataSetChanged. A null
 * list counts as zero rows.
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
import com.lt.wokuan.mode.ArpBean;

import java.util.List;

public class TerminalItemAdapter extends BaseAdapter {

    public final static String TAG = TerminalItemAdapter.class.getSimpleName();

    private Context context;
    private List<ArpBean> terminalInfoList;

    public TerminalItemAdapter(Context context, List<ArpBean> terminalInfoList) {
        this.context = context;
        this.terminalInfoList = terminalInfoList;
    }

    public void setData(List<ArpBean> data) {
        this.terminalInfoList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (terminalInfoList != null) ? terminalInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Yields null, not an exception, for a null or empty list or an out-of-range position such
        // as -1 or size.
        return ((terminalInfoList == null) || terminalInfoList.isEmpty() || (position < 0) || (position >= terminalInfoList
                .size())) ? null : terminalInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay with a device when setData brings a reordered
        // list.
        return (terminalInfoList == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (terminalInfoList != null) {
            // A recycled row is reused as is; both texts are overwritten below, so no earlier
            // address stays on screen.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.terminal_item, null);
            }
            view = convertView;
            TextView macTv = ViewHolder.get(convertView, R.id.mac);
            macTv.setText(terminalInfoList.get(position).getHwAddress());

            TextView ipTv = ViewHolder.get(convertView, R.id.ip);
            ipTv.setText(terminalInfoList.get(position).getIpAddresss());
        }
        return view;
    }

}
