/*
 * Lists area choices from Field items, each row showing the item's district name. A row is
 * highlighted when its name equals the selected name, which is given to the constructor or to
 * setSelectedField. setData and setSelectedField both refresh the list through
 * notifyDataSetChanged.
 */
package com.lt.wokuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.holder.ViewHolder;
import com.lt.wokuan.mode.Field;

import java.util.ArrayList;
import java.util.List;

public class FieldAdapter extends BaseAdapter {
    public static final String TAG = FieldAdapter.class.getSimpleName();

    private Context context;

    private List<Field> dataList = new ArrayList<>();

    /**
     * Compared by equality with each item's getDistName; null or empty highlights no row.
     */
    private String selectedFieldName;

    public FieldAdapter(Context context, List<Field> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public FieldAdapter(Context context, List<Field> dataList, String selectedFieldName) {
        this.context = context;
        this.dataList = dataList;
        this.selectedFieldName = selectedFieldName;
    }

    public void setData(List<Field> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setSelectedField(String selectedFieldName) {
        this.selectedFieldName = selectedFieldName;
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
        // A null list yields a null view; getCount is 0 then.
        if (dataList != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_select_field_item, null);
            }
            ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.icon);
            ImageView selectedIcon = (ImageView) ViewHolder.get(convertView, R.id.selectedIcon);
            TextView fieldName = (TextView) ViewHolder.get(convertView, R.id.fieldName);
            fieldName.setText(dataList.get(position).getDistName());
            // Matches by name, not by position, so two items with the same name would both be
            // highlighted.
            if (!TextUtils.isEmpty(selectedFieldName) && selectedFieldName.equals(dataList.get(position).getDistName())) {
                selectedIcon.setVisibility(View.VISIBLE);
                fieldName.setTextColor(Color.WHITE);
                icon.setImageResource(R.drawable.tisu_quyu_icon_white);
                // The background, icon, text color and check mark are set in both branches so a
                // recycled row does not keep the previous row's highlight.
                convertView.setBackgroundResource(R.color.field_item_bg_color);
            } else {
                selectedIcon.setVisibility(View.GONE);
                fieldName.setTextColor(Color.parseColor("#454A4D"));
                icon.setImageResource(R.drawable.tisu_quyu_icon);
                convertView.setBackgroundResource(R.color.transparent);
            }
            view = convertView;
        }
        return view;
    }
}
