/*
 * Feeds a list with speed-up records, one row per SpeedupRecord, showing an icon and label chosen
 * from the record's type, its change time and its speed length. The list is held by reference and
 * read on every call. setData swaps it and calls notifyDataSetChanged so the rows are rebuilt. A
 * null list counts as zero rows.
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
import com.lt.wokuan.mode.SpeedupRecord;

import java.util.ArrayList;
import java.util.List;

public class SpeedupRecordAdapter extends BaseAdapter {

    public final static String TAG = SpeedupRecordAdapter.class.getSimpleName();

    private Context context;
    /**
     * The constructor always overwrites this initial list, so the field is null afterwards if null
     * is passed in.
     */
    private List<SpeedupRecord> recordList = new ArrayList<SpeedupRecord>();

    public SpeedupRecordAdapter(Context context, List<SpeedupRecord> dataList) {
        this.context = context;
        recordList = dataList;
    }

    public void setData(List<SpeedupRecord> dataList) {
        this.recordList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (recordList != null) ? recordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for a null or empty list or a position outside
        // 0..size-1; with 3 records, position 3 gives null.
        return ((recordList == null) || recordList.isEmpty() || (position < 0) || (position >= recordList
                .size())) ? null : recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after setData the same id can name a different record.
        return (recordList == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (recordList != null) {
            // A recycled row keeps its old icon, texts and color, which is why every branch below
            // sets all of them.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.speedup_record_item_layout, null);
            }
            view = convertView;
            ImageView img = ViewHolder.get(view, R.id.img);
            TextView type = ViewHolder.get(view, R.id.type);
            TextView timestamp = ViewHolder.get(view, R.id.timestamp);
            TextView time = ViewHolder.get(view, R.id.time);

            // type
            if ("buy".equals(recordList.get(position).getType())) {
                img.setImageResource(R.drawable.cesu_goumai_icon);
                type.setText("购买获取");
            } else if ("exchange".equals(recordList.get(position).getType())) {
                img.setImageResource(R.drawable.cesu_jifen_icon);
                type.setText("积分兑换");
            } else if ("overdue".equals(recordList.get(position).getType())) {
                img.setImageResource(R.drawable.cesu_guoqi_icon);
                type.setText("时长过期");
            } else if ("speed".equals(recordList.get(position).getType())) {
                img.setImageResource(R.drawable.cesu_tisu_icon);
                type.setText("极限提速");
            } else {
                // Any other type, including null, lands here, since equals is called on the
                // literal.
                img.setImageResource(R.drawable.cesu_huodong_icon);
                type.setText("活动获取");
            }
            timestamp.setText(recordList.get(position).getChangeTime());
            time.setText(recordList.get(position).getSpeedLength());
            // Both branches set the color because a recycled row keeps the previous one; only the
            // exact text "正在提速中" gets #DC5D65.
            if ("正在提速中".equals(recordList.get(position).getSpeedLength())) {
                time.setTextColor(Color.parseColor("#DC5D65"));
            } else {
                time.setTextColor(Color.parseColor("#4D5154"));
            }
        }
        return view;
    }

}
