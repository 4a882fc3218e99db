/*
 * Lists past speed tests, one TestSpeedRecord per row. Each row shows its start time, its download
 * speed converted by NetUtil.kb2Mb, and an image only for records marked as sped up. setData swaps
 * the held list and calls notifyDataSetChanged. A null list counts as zero rows.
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
import com.lt.wokuan.mode.TestSpeedRecord;
import com.lt.wokuan.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class TestSpeedRecordAdapter extends BaseAdapter {

    public final static String TAG = TestSpeedRecordAdapter.class.getSimpleName();

    private Context context;
    private List<TestSpeedRecord> recordList = new ArrayList<TestSpeedRecord>();

    public TestSpeedRecordAdapter(Context context, List<TestSpeedRecord> dataList) {
        this.context = context;
        recordList = dataList;
    }

    public void setData(List<TestSpeedRecord> dataList) {
        this.recordList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (recordList != null) ? recordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null rather than an exception for a null or empty list or an out-of-range position, e.g.
        // position 5 in a list of 5.
        return ((recordList == null) || recordList.isEmpty() || (position < 0) || (position >= recordList
                .size())) ? null : recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when setData reorders the records.
        return (recordList == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (recordList != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.testspeed_record_item_layout, null);
            }
            view = convertView;
            // Only the exact string "1" shows the image; null or any other value hides it. Both
            // branches set visibility because a recycled row keeps the last state. INVISIBLE,
            // unlike GONE, keeps the image's space.
            if ("1".equals(recordList.get(position).getSpeedUp())) {
                ViewHolder.get(view, R.id.img).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.get(view, R.id.img).setVisibility(View.INVISIBLE);
            }

            TextView time = ViewHolder.get(view, R.id.time);
            time.setText(recordList.get(position).getStarttime());

            TextView result = ViewHolder.get(view, R.id.result);
            result.setText(NetUtil.kb2Mb(recordList.get(position).getDownspeed()));
        }
        return view;
    }

}
