/*
 * Lets the user pick a daily start and end time on four pickers and tick weekdays in a list, then
 * returns them to the calling activity. Each row's `WeekItem` holds its own enabled flag, and row
 * taps flip that flag in place. `onSave` checks the times with `CheckUtil` and packs the ticked
 * weekdays. It hands everything back through the result intent and closes the screen.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.ScrollViewEx;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.PickerView;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddNetworkTimeActivity extends BaseWifiActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    QuickAdapter<WeekItem> mAdapter=null;
    ListView mListView;
    /**
     * Index 0 is an empty placeholder so that a `WeekItem.weekDay` value of 1 to 7 indexes this
     * array directly.
     */
    static final String []weekDays={"","周一","周二","周三","周四","周五","周六","周日"};
    ScrollViewEx mScrollViewEx;

    PickerView mStartHours;
    PickerView mStartMinute;
    PickerView mEndHours;
    PickerView mEndMinute;

    /**
     * One weekday row; `weekDay` runs from 1 to 7, and `isEnable` marks whether the time range
     * applies on that day.
     */
    class WeekItem {
        public int weekDay = 0;
        public boolean isEnable = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_network_time);
        MobileUtil.setToolbarsColor(this,0);

        mScrollViewEx = (ScrollViewEx)findViewById(R.id.myScrollView);
        mStartHours = (PickerView) findViewById(R.id.startHours);
        mStartMinute = (PickerView) findViewById(R.id.startMinute);
        mEndHours = (PickerView)findViewById(R.id.endHours);
        mEndMinute= (PickerView)findViewById(R.id.endMinute);

        // All four pickers go on the scroll container's ignored-view list.
        mScrollViewEx.addIgnoredView(mStartHours);
        mScrollViewEx.addIgnoredView(mStartMinute);
        mScrollViewEx.addIgnoredView(mEndHours);
        mScrollViewEx.addIgnoredView(mEndMinute);

        initList();
        findViewById(R.id.btnSave).setOnClickListener(this);

        // Default range is 06:00 to 23:00; the strings must match the pickers' entries to be
        // selected.
        mStartHours.setSelected("06");
        mStartMinute.setSelected("00");

        mEndHours.setSelected("23");
        mEndMinute.setSelected("00");

        // After 50 ms the scroll position is reset to the top, once the initial layout has run.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollViewEx.scrollTo(0, 0);
            }
        },50);
    }

    void initList() {
        mListView = (ListView)findViewById(R.id.weekList);

        List<WeekItem> weekItems = new ArrayList<WeekItem>();
        // Builds seven rows, with `weekDay` running from 1 to 7 and every row starting disabled.
        for(int i=0; i<7; i++) {
            WeekItem item = new WeekItem();
            item.weekDay = i+1;
            weekItems.add(item);
        }

        mAdapter = new QuickAdapter<WeekItem>(this,R.layout.item_week_list,weekItems) {
            @Override
            protected void convert(BaseAdapterHelper helper, WeekItem item) {
                helper.setText(R.id.weekDay, weekDays[item.weekDay]);
                helper.setVisible(R.id.enableFlag,item.isEnable);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        WeekItem item = mAdapter.getItem(position);
        // The item is mutated inside the adapter's list, so `notifyDataSetChanged` is enough to
        // redraw its enable flag.
        item.isEnable = !item.isEnable;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnSave) {
            onSave();
        } else if (i == R.id.selectAll) {
            onSelectAll();
        }
    }

    /**
     * Only sets flags and never clears them, so calling it again leaves every day enabled.
     */
    private void onSelectAll() {
        int nCount = mAdapter.getCount();
        for(int i=0; i<nCount; i++) {
            WeekItem item = mAdapter.getItem(i);
            item.isEnable = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onSave() {
        String startHours   = mStartHours.getSelectedString();
        String startMinute  = mStartMinute.getSelectedString();
        String endHours     = mEndHours.getSelectedString();
        String endMinute     = mEndMinute.getSelectedString();

        // If `checkTimeValid` rejects the range, nothing is returned and the screen stays open.
        if(CheckUtil.checkTimeValid(startHours,startMinute,endHours,endMinute) == false) {
            return;
        }

        // Selected days are packed from the front in list order, and unused slots stay 0. For
        // example, ticking rows 2 and 5 gives `[2,5,0,0,0,0,0]`, so receivers must stop at the
        // first 0.
        int [] weekDay = new int[7];
        int i,nCount = mAdapter.getCount();
        int j=0;
        for(i= 0; i<nCount; i++) {
            WeekItem item = mAdapter.getItem(i);
            if (item.isEnable) {
                weekDay[j] = item.weekDay;
                j++;
            }
        }
        if(j==0) {
            MobileUtil.showToast("请选择时间段在星期几生效");
        } else {
            Intent intent = new Intent();
            intent.putExtra("startHours", startHours);
            intent.putExtra("startMinute", startMinute);
            intent.putExtra("endHours", endHours);
            intent.putExtra("endMinute", endMinute);
            intent.putExtra("weekDays",weekDay);
            // The caller receives result code 100 along with the four time strings and the
            // `weekDays` array.
            setResult(100,intent);
            finish();
        }
    }
}
