/*
 * Screen showing the router's online devices and its black-listed devices in two collapsible
 * lists. onCreate registers a listener with the shared ControlAntiRubNetwork and starts its query.
 * The listener shows or hides the wait dialog, and after black-list, add, remove or rename events
 * it calls refreshList, which copies the controller's current lists into both adapters and updates
 * the counts and title backgrounds. Row buttons send add and remove requests straight to the
 * controller, while the edit button opens the name dialog and remembers the row position, which
 * the dialog's OK click uses to rename that device. onDestroy detaches the listener.
 */
package com.meltara.smartwifi.module.smartrouter.AntiRubNetwork.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.module.smartrouter.AntiRubNetwork.ControlAntiRubNetwork;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AntiRubNetworkMainActivity extends BaseWifiActivity implements View.OnClickListener, DialogBase.OnDialgItemClickListener
{

    ListView                                                    mBlackList;
    ListView                                                    mNotBlackList;
    QuickAdapter<LanDevice>                                     mBlackListAdapter;
    QuickAdapter<LanDevice>                                     mNotBlackListAdapter;
    TextView                                                    mNumberBlack, mNumberNotBlack;

    WaitingDialog                                               mWaitDlg           = null;
    AntiMarkDevNameDialog                                       mMarkDlg           = null;
    /**
     * Position, in the online list, of the row whose name is being edited. -1 means no edit has
     * started, and onDialogItemClick then ignores OK.
     */
    int                                                         mCurEditDevPos     = -1;

    /**
     * Only events that change what the lists show call refreshList. onOnlineDeviceList isn't
     * overridden, so the first display waits until the black list has arrived.
     */
    ControlAntiRubNetwork.AntiRubNetworkEventListener    mListener          = new ControlAntiRubNetwork.AntiRubNetworkEventListener()
                                                                             {

                                                                                 @Override
                                                                                 public void onNeedPause(String info)
                                                                                 {
                                                                                     // mWaitDlg is built in onCreate before this listener
                                                                                     // is registered, so it exists by the time the
                                                                                     // controller calls back.
                                                                                     mWaitDlg.show(true, info);
                                                                                 }

                                                                                 @Override
                                                                                 public void onNeedResume()
                                                                                 {
                                                                                     mWaitDlg.dismiss();
                                                                                 }

                                                                                 @Override
                                                                                 public void onRename(String newName)
                                                                                 {
                                                                                     refreshList();
                                                                                 }

                                                                                 @Override
                                                                                 public void onBlckDeviceList()
                                                                                 {
                                                                                     refreshList();
                                                                                 }

                                                                                 @Override
                                                                                 public void onAddToBlack()
                                                                                 {
                                                                                     refreshList();
                                                                                 }

                                                                                 @Override
                                                                                 public void onDeleteFromBlack()
                                                                                 {
                                                                                     refreshList();
                                                                                 }

                                                                             };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_antirubnetwork_main);
        MobileUtil.setToolbarsColor(this, 0);
        mNumberBlack = (TextView) findViewById(R.id.numberBlack);
        mNumberNotBlack = (TextView) findViewById(R.id.numberNotBlack);
        // Both dialogs are built before the listener is registered and the query starts, because
        // the pause callback uses mWaitDlg immediately.
        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());

        mMarkDlg = AntiMarkDevNameDialog.buildDialog(getFragmentManager());
        mMarkDlg.setItemClickListener(this);

        findViewById(R.id.checkBlack).setOnClickListener(this);
        findViewById(R.id.checkNotBlack).setOnClickListener(this);
        initBlackList();
        initNotBlackList();
        // The listener must be set before query(), since query() calls onNeedPause at once;
        // otherwise the first wait message would go to an earlier listener or to none.
        ControlAntiRubNetwork.getObj().setAntiRubNetworkEventListener(mListener);
        ControlAntiRubNetwork.getObj().query();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the listener keeps results of requests still in flight from touching this
        // screen's views after it is destroyed.
        ControlAntiRubNetwork.getObj().setAntiRubNetworkEventListener(null);
    }

    void initNotBlackList()
    {
        mNotBlackList = (ListView) findViewById(R.id.notBlackList);
        // The adapter starts with an empty list, and rows appear only when refreshList replaces
        // its content.
        mNotBlackListAdapter = new QuickAdapter<LanDevice>(this, R.layout.layout_item_not_black_lan_device, new ArrayList<LanDevice>())
        {

            // One click handler is shared by both row buttons; the row index comes from the tag
            // set in convert, and the button id selects the action.
            View.OnClickListener mListener = new View.OnClickListener()
                                           {
                                               @Override
                                               public void onClick(View v)
                                               {

                                                   Integer posTag = (Integer) v.getTag();
                                                   int pos = posTag.intValue();
                                                   LanDevice lanDevice = AntiRubNetworkMainActivity.this.mNotBlackListAdapter.getItem(pos);
                                                   int vId = v.getId();

                                                   if (vId == R.id.editName)
                                                   {
                                                       // The position is remembered because the rename
                                                       // happens later, in onDialogItemClick, after the
                                                       // dialog's OK.
                                                       mCurEditDevPos = pos;
                                                       mMarkDlg.show(lanDevice.getName());
                                                   }
                                                   else if (vId == R.id.addToBlack)
                                                   {
                                                       ControlAntiRubNetwork.getObj().addToBlack(lanDevice);
                                                   }
                                               };
                                           };

            @Override
            protected void convert(BaseAdapterHelper helper, LanDevice item)
            {
                String name = item.getName();
                // A null or empty name is shown as the unknown-device text.
                if (TextUtils.isEmpty(name))
                    name = MobileUtil.loadString(R.string.unknowTerminate);
                helper.setText(R.id.devName, name);
                helper.setText(R.id.devMac, "MAC:" + NetOpenApi.macToHumanRead(item.getMac()));

                View v = helper.getView(R.id.editName);
                // The position tag is set again on each bind, because a row view can be reused for
                // a different position.
                v.setTag(helper.getPosition());
                v.setOnClickListener(mListener);

                v = helper.getView(R.id.addToBlack);
                v.setTag(helper.getPosition());
                v.setOnClickListener(mListener);
            }
        };
        mNotBlackList.setAdapter(mNotBlackListAdapter);
    }

    void initBlackList()
    {
        mBlackList = (ListView) findViewById(R.id.blackList);
        // The black list reuses the online row layout; convert hides the edit button and turns the
        // add button into a release button.
        mBlackListAdapter = new QuickAdapter<LanDevice>(this, R.layout.layout_item_not_black_lan_device, new ArrayList<LanDevice>())
        {

            View.OnClickListener mListener = new View.OnClickListener()
                                           {
                                               @Override
                                               public void onClick(View v)
                                               {
                                                   Integer position = (Integer) v.getTag();
                                                   // The tapped device goes straight to
                                                   // deleteFromBlackList; on success the controller
                                                   // moves it back to the online list and the listener
                                                   // refreshes both lists.
                                                   LanDevice lanDevice = mBlackListAdapter.getItem(position);
                                                   ControlAntiRubNetwork.getObj().deleteFromBlackList(lanDevice);
                                               };
                                           };

            @Override
            protected void convert(BaseAdapterHelper helper, LanDevice item)
            {
                String name = item.getName();
                if (TextUtils.isEmpty(name))
                    name = MobileUtil.loadString(R.string.unknowTerminate);
                helper.setText(R.id.devName, name);
                helper.setText(R.id.devMac, "MAC:" + NetOpenApi.macToHumanRead(item.getMac()));

                helper.setVisible(R.id.editName, false); // 隐藏备注按钮
                helper.setBackgroundRes(R.id.addToBlack, R.mipmap.fcw_btn_jiechu);
                TextView v = helper.getView(R.id.addToBlack);
                v.setText("解除");
                v.setTag(helper.getPosition());
                v.setOnClickListener(mListener);

            }
        };
        mBlackList.setAdapter(mBlackListAdapter);
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();
        if (vId == R.id.checkBlack)
            onCheckBlack(v);
        else if (vId == R.id.checkNotBlack)
            onCheckNotBlack(v);
    }

    /**
     * The checkbox state decides both whether the list is shown and which title background is
     * used.
     */
    private void onCheckNotBlack(View v)
    {
        CheckBox checkBox = (CheckBox) v;
        changeTitleShape(R.id.checkNotBlack, R.id.notBlackTitle, mNotBlackListAdapter);
        mNotBlackList.setVisibility(checkBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    private void onCheckBlack(View v)
    {
        CheckBox checkBox = (CheckBox) v;
        changeTitleShape(R.id.checkBlack, R.id.blackTitle, mBlackListAdapter);
        mBlackList.setVisibility(checkBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the controller's live lists, so the adapters show whatever local edits the controller
     * has already applied.
     */
    void refreshList()
    {
        List<LanDevice> notBlack = ControlAntiRubNetwork.getObj().getLanDevices();
        List<LanDevice> black = ControlAntiRubNetwork.getObj().getBlackDevices();

        if (notBlack != null)
        {
            // replaceAll refills the adapter, and the count shows the list size, e.g. 3 devices
            // gives "[3台]".
            mNotBlackListAdapter.replaceAll(notBlack);
            mNumberNotBlack.setText(String.format("[%d台]", notBlack.size()));
        }

        if (black != null)
        {
            mBlackListAdapter.replaceAll(black);
            mNumberBlack.setText(String.format("[%d台]", black.size()));
        }

        // Title shapes are re-evaluated because a list can become empty or non-empty with each
        // refresh.
        changeTitleShape(R.id.checkNotBlack, R.id.notBlackTitle, mNotBlackListAdapter);
        changeTitleShape(R.id.checkBlack, R.id.blackTitle, mBlackListAdapter);
    }

    void changeTitleShape(int checkId, int titleId, QuickAdapter<LanDevice> adapter)
    {
        CheckBox checkBox = (CheckBox) findViewById(checkId);
        // Uses one background when the list is empty or collapsed, and the other only when it is
        // expanded and has rows.
        if (adapter.isEmpty() || !checkBox.isChecked())
            findViewById(titleId).setBackgroundResource(R.drawable.shape_fcw_btn_grb);
        else
            findViewById(titleId).setBackgroundResource(R.drawable.shape_fcw_btn_grb_top);
    }

    @Override
    public boolean onDialogItemClick(DialogBase dlg, View vItem)
    {
        // Only OK triggers a rename; any other item just returns false.
        if(vItem.getId() == R.id.amnBtnOk){
            if(mCurEditDevPos == -1)
                return false;
            // The device is looked up by the remembered position in the online adapter, and the
            // new name is the trimmed text the dialog stored on OK.
            LanDevice info = mNotBlackListAdapter.getItem(mCurEditDevPos);
            String newName = mMarkDlg.getContent();
            ControlAntiRubNetwork.getObj().renameLanDevice(info.getMac(),newName);
        }
        return false;
    }
}
