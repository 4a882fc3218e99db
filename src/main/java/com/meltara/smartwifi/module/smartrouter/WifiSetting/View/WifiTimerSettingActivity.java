/*
 * Shows the router's Wi-Fi on/off timer entries as a list in which at most one entry, the one
 * whose index WifiTimerBean.getEnableItem() holds, is switched on and pushed to the router through
 * NetOpenApi.setWifiTimer. The list and the enabled index live in WifiTimerBean and are shared
 * with the adapter, so every edit changes both the static data and the rows. A long press on a row
 * enters edit mode, where delete checkboxes replace the on/off switches until delete, cancel or
 * back returns to normal mode. On create the activity also queries the router's current timer,
 * which onAddTimer later passes to the add screen.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.WifiActionBar;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.module.smartrouter.WifiSetting.WifiTimerBean;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.Iterator;
import java.util.List;

public class WifiTimerSettingActivity extends BaseWifiActivity implements View.OnClickListener, View.OnLongClickListener
{
    ImageView mAddTimerView;
    TextView mNoItemTipsView;

    ListView mTimerListView;
    /**
     * Same list object as WifiTimerBean.getList() and the adapter's backing data, so removals and
     * additions here change the shared list.
     */
    List<WifiTimerBean.TimerItem> mTimerList = null;
    QuickAdapter<WifiTimerBean.TimerItem> mAdapter;

    LinearLayout mDelteTime;
    TextView mSelectAll;

    WifiActionBar mActionBar;

    boolean mIsEditMode = false;

    /**
     * Replaced by the router's timer once queryTimer succeeds; until then it holds a fresh, empty
     * timer.
     */
    WifiTimer mWifiTimer = new WifiTimer();

    WaitingDialog mWaitDlg;

    TextView mCancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_timer_setting);

        MobileUtil.setToolbarsColor(this,0);

        mAddTimerView = (ImageView) findViewById(R.id.wtsAddTimer);
        mAddTimerView.setOnClickListener(this);

        mNoItemTipsView = (TextView) findViewById(R.id.wtsNoItemTips);

        mDelteTime = (LinearLayout) findViewById(R.id.btnDeleteTime);
        mDelteTime.setOnClickListener(this);

        mSelectAll = (TextView) findViewById(R.id.wtsSelectAll);
        mSelectAll.setOnClickListener(this);

        mActionBar = (WifiActionBar) findViewById(R.id.titleBar);

        mCancelBtn = (TextView) findViewById(R.id.wtsCancel);
        mCancelBtn.setOnClickListener(this);

        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());

        // initList must run before queryTimer, because row rendering and later callbacks rely on
        // mAdapter already existing.
        initList();
        queryTimer();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.wtsAddTimer)
        {
            onAddTimer();
        } else if (id == R.id.btnDeleteTime)
        {
            onDeleteTimer();
        } else if (id == R.id.wtsSelectAll)
        {
            onSelectAll();
        } else if (id == R.id.switchDelete)
        {
            onSwitchDelete(v);
        } else if (id == R.id.switchOnOff)
        {
            onSwitchOnOff(v);
        } else if(id == R.id.wtsCancel)
        {
            onCancel();
        }
    }

    private void onCancel()
    {
        onBackPressed();
    }

    private void onSwitchOnOff(View v)
    {
        // The row index was stored in the checkbox tag by the adapter's convert method.
        int pos = (Integer) v.getTag();
        boolean bCheck = ((CheckBox) v).isChecked();

        int iItem = WifiTimerBean.getEnableItem();
        // Unchecking the enabled row disables the timer on the router, and checking any row makes
        // it the single enabled one. Unchecking a row that is not enabled sends nothing, and the
        // refresh below redraws it as unchecked again, because each switch is drawn from the
        // enabled index.
        if (iItem == pos && !bCheck)
        {
            WifiTimerBean.setEnableItem(-1);
            saveTimer(-1);
        } else if (bCheck)
        {
            WifiTimerBean.setEnableItem(pos);
            saveTimer(pos);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onSwitchDelete(View v)
    {
        int pos = (Integer) v.getTag();
        boolean bCheck = ((CheckBox) v).isChecked();
        mAdapter.getItem(pos).isDelSelected = bCheck;
        mTimerList.get(pos).isDelSelected = bCheck;
    }

    private void clearSelected()
    {
        for (WifiTimerBean.TimerItem item : mTimerList)
        {
            item.isDelSelected = false;
        }
        // replaceAll redraws the rows so the delete checkboxes show the cleared state.
        mAdapter.replaceAll(mTimerList);
    }

    private void onSelectAll()
    {
        for (WifiTimerBean.TimerItem item : mTimerList)
        {
            item.isDelSelected = true;
        }
        mAdapter.replaceAll(mTimerList);
    }

    private void onDeleteTimer()
    {
        // iIndex counts positions in the list as it was before any removal, so it can be compared
        // with the enabled index saved in curPos.
        int iIndex = 0;
        int removedBefore = 0;
        int curPos = WifiTimerBean.getEnableItem();
        Iterator<WifiTimerBean.TimerItem> iterator = mTimerList.iterator();

        while (iterator.hasNext())
        {
            WifiTimerBean.TimerItem item = iterator.next();
            if (item.isDelSelected)
            {
                // Deleting the enabled row disables the timer on the router. Each deleted row
                // above it moves the enabled row up by one.
                if(iIndex == curPos)
                {
                    WifiTimerBean.setEnableItem(-1);
                    saveTimer(-1);
                }
                else if(iIndex < curPos)
                {
                    removedBefore += 1;
                }
                iterator.remove();
            }

            iIndex += 1;
        }
        // Example: enabled index 3, rows 0 and 1 deleted, so removedBefore is 2 and the enabled
        // index becomes 1. If the enabled row was deleted, the index is already -1 and is left as
        // it is.
        if (WifiTimerBean.getEnableItem() >= 0)
        {
            WifiTimerBean.setEnableItem(curPos - removedBefore);
        }
        mAdapter.replaceAll(mTimerList);
        showListView(!mTimerList.isEmpty());

        changeMode(false);
    }

    private void onAddTimer()
    {
        Intent intent = new Intent(this, AddWifiTimerActivity.class);
        // If the router already has a timer, the add screen opens in edit mode, with its start and
        // end times split into hour and minute strings and with its enabled flag.
        if(mWifiTimer.isEnabled() || !mWifiTimer.getStartTime().isEmpty())
        {
            intent.putExtra("edit","edit");
            StringBuffer hours = new StringBuffer();
            StringBuffer minute = new StringBuffer();
            parseTime(mWifiTimer.getStartTime(),hours,minute);
            intent.putExtra("startHours",hours.toString());
            intent.putExtra("startMinute",minute.toString());

            hours.delete(0,hours.length());
            minute.delete(0,minute.length());
            parseTime(mWifiTimer.getEndTime(),hours,minute);
            intent.putExtra("endHours",hours.toString());
            intent.putExtra("endMinute",minute.toString());
            intent.putExtra("bEnable",mWifiTimer.isEnabled());
        }
        // The request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen must return result code 100. The new entry is added to both the adapter
        // and mTimerList, and it starts disabled.
        if ((requestCode == 100) && (resultCode == 100))
        {
            WifiTimerBean.TimerItem item = new WifiTimerBean.TimerItem();
            item.startHours = data.getStringExtra("startHours");
            item.startMinute = data.getStringExtra("startMinute");
            item.endHours = data.getStringExtra("endHours");
            item.endMinute = data.getStringExtra("endMinute");
            mAdapter.add(item);
            mTimerList.add(item);
            showListView(!mAdapter.isEmpty());
        }
    }

    void showListView(boolean bShow)
    {
        // INVISIBLE keeps the list's layout space, so the tips text and the list swap without
        // shifting other views.
        mTimerListView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        mNoItemTipsView.setVisibility(!bShow ? View.VISIBLE : View.INVISIBLE);
    }

    void initList()
    {
        mTimerList = WifiTimerBean.getList();
        mTimerListView = (ListView) findViewById(R.id.ntcTimeList);
        mAdapter = new QuickAdapter<WifiTimerBean.TimerItem>(this, R.layout.item_network_time_control, mTimerList) {
            @Override
            protected void convert(BaseAdapterHelper helper, WifiTimerBean.TimerItem item) {
                // Renders as "HH:MM~HH:MM", for example "22:00~06:00".
                String str = String.format("%s:%s~%s:%s", item.startHours, item.startMinute, item.endHours, item.endMinute);
                int pos = helper.getPosition();
                int enableItem = WifiTimerBean.getEnableItem();
                helper.setText(R.id.timeText, str);
                helper.getView().setOnLongClickListener(WifiTimerSettingActivity.this);
                helper.getView(R.id.switchDelete).setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
                helper.setChecked(R.id.switchDelete, item.isDelSelected);
                helper.getView(R.id.switchOnOff).setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
                // In edit mode every on/off switch is unchecked and hidden. Otherwise only the row
                // at the enabled index is checked.
                helper.setChecked(R.id.switchOnOff, !mIsEditMode && (enableItem == pos));
                helper.setOnClickListener(R.id.switchDelete, WifiTimerSettingActivity.this);
                helper.setOnClickListener(R.id.switchOnOff, WifiTimerSettingActivity.this);
                // The position tag lets onClick handlers map a checkbox back to its row. Views are
                // reused, so the tag is reset on every bind.
                helper.setTag(R.id.switchDelete, pos);
                helper.setTag(R.id.switchOnOff, pos);
            }
        };
        mTimerListView.setAdapter(mAdapter);
        showListView(!mAdapter.isEmpty());
    }

    private void changeMode(boolean bEdit)
    {
        mIsEditMode = bEdit;
        mAddTimerView.setVisibility(bEdit ? View.GONE : View.VISIBLE);
        mSelectAll.setVisibility(bEdit ? View.VISIBLE : View.GONE);
        // When leaving edit mode, clearSelected runs after this refresh and resets every row's
        // delete mark, so the next edit session starts with nothing selected.
        mAdapter.notifyDataSetChanged();
        if (!bEdit)
        {
            clearSelected();
        }
        mDelteTime.setVisibility(bEdit ? View.VISIBLE : View.GONE);

        ImageView backButton = mActionBar.getBackButton();
        mCancelBtn.setVisibility(bEdit ? View.VISIBLE : View.GONE);
        // The back button is only made INVISIBLE, so the title bar keeps its layout while Cancel
        // is shown.
        backButton.setVisibility(bEdit ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onLongClick(View v)
    {
        Log.i("sxh", "longCLick");
        if (!mIsEditMode)
        {
            changeMode(true);
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // In edit mode, back only leaves edit mode instead of closing the screen.
        if (mIsEditMode)
        {
            changeMode(false);
        } else
        {
            super.onBackPressed();
        }
    }


    void queryTimer()
    {
        mWaitDlg.show(true,"正在加载...");
        NetOpenApi.getInstance().getWifiTimer(new NetOpenCallBack<WifiTimer>() {
            @Override
            public void handle(WifiTimer obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "查询定时开关"+ NetOpenApi.getExceptionInfo(e));
                // The waiting dialog is closed before the result is checked, so it is dismissed on
                // failure too. On failure, mWifiTimer keeps its previous value.
                mWaitDlg.show(false,null);
                if(obj != null)
                {
                    mWifiTimer = obj;
                }
                else
                {
                    MobileUtil.showToast(NetOpenApi.getErrorString(e));
                }
            }
        });
    }

    void  parseTime(String time,StringBuffer strHours,StringBuffer strMinute)
    {
        // Both buffers are cleared first, so a null, empty or colon-free time yields empty
        // strings. For example, "06:30" gives "06" and "30", and "0630" gives "" and "".
        strHours.setLength(0);
        strMinute.setLength(0);
        if(time != null && !time.isEmpty())
        {
            String[] strArray = time.split(":");
            if(strArray.length > 1)
            {
                strHours.append(strArray[0]);
                strMinute.append(strArray[1]);
            }
        }
    }

    void saveTimer(int pos)
    {
        // A negative position disables the timer; the full-day range is sent then
        boolean bEnable = (pos >= 0);
        String strStart = "00:00";
        String strEnd = "23:59";

        if(bEnable)
        {
            // pos indexes the adapter, which holds the same order as mTimerList. For example, an
            // item 22:00~06:00 is sent as "22:00" and "06:00".
            WifiTimerBean.TimerItem item = mAdapter.getItem(pos);
            strStart = String.format("%s:%s", item.startHours, item.startMinute);
            strEnd = String.format("%s:%s",item.endHours,item.endMinute);
        }
        mWaitDlg.show(true,"正在处理...");
        NetOpenApi.getInstance().setWifiTimer(bEnable,strStart,strEnd,new NetOpenCallBack<SetWifiTimerResult>() {
            @Override
            public void handle(SetWifiTimerResult obj, ActionException e)
            {
                mWaitDlg.show(false,null);
                LogManager.log(LogType.I, "sxh_NetOpenApi", "设置wifi定时"+ NetOpenApi.getExceptionInfo(e));
                // A null result and a result reporting failure are treated alike and shown as a
                // toast built from the exception.
                if(obj == null || !obj.isSuccess())
                {
                    MobileUtil.showToast(NetOpenApi.getErrorString(e));
                }
            }
        });
    }

}
