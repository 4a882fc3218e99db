/*
 * Shows one parent-control template as two lists, time segments and URL filters, and lets the user
 * edit, save or delete it. onCreate reads the intent to pick the template and mode, then builds
 * both adapters over the template's lists. changeMode derives every button's visibility from
 * mIsEditMode, mHasModify and mCurMode. Additions return through onActivityResult (request 1000
 * for a URL, 1001 for a time segment) and deletions come from the tagged row buttons; each updates
 * both adapter and template and marks the screen modified. Save and delete go to the
 * ControlParentTemplate singleton, whose outcomes arrive through mEventListener, attached only
 * between onResume and onPause.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.common.IosMessageDialog;
import com.meltara.smartwifi.module.smartrouter.ListViewForScrollView;
import com.meltara.smartwifi.module.smartrouter.NetworkTerminal.ControlParentTemplate;
import com.meltara.smartwifi.module.smartrouter.PopupDialog;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ParentControlDetailActivity extends BaseWifiActivity implements View.OnClickListener {
    View mShowMenu;
    View mSave;
    View mAddTime;
    View mAddUrl;
    ListViewForScrollView mTimeList;
    ListViewForScrollView mUrlList;
    QuickAdapter<ControlSegment> mTimeAdapter;
    QuickAdapter<String> mUrlAdapter;
    PopupDialog mPopupMenu;
    /**
     * True while rows show delete buttons and the add buttons are visible. It is set at start in
     * create mode or by the popup menu's edit item, and nothing here clears it.
     */
    boolean mIsEditMode = false;
    /**
     * Set by any add or delete. It reveals the save button and makes back ask before discarding.
     */
    boolean mHasModify = false;
    TextView mTitle;
    public static final String MODE_SHOW = "mod_show";
    public static final String MODE_CREATE = "mod_create";
    /**
     * initWorkMode replaces this with the intent's mode extra. Only MODE_CREATE is ever checked,
     * so any other value, including null, behaves as show mode.
     */
    String mCurMode = MODE_SHOW;
    WaitingDialog mWaitDlg;
    AttachParentControlTemplate mTemplate = null;
    /**
     * Receives outcomes of singleton operations. A finished save or delete closes the screen and a
     * failure is toasted. The pause/resume pair brackets a running operation with the waiting
     * dialog.
     */
    ControlParentTemplate.ParentControlEventIml mEventListener = new ControlParentTemplate.ParentControlEventIml() {

        @Override
        public void onFailed(String msg) {
            MobileUtil.showToast(msg);
        }

        @Override
        public void onSave() {
            finish();
        }

        @Override
        public void onDeleteTemplate() {
            finish();
        }

        @Override
        public void onNeedResume() {
            mWaitDlg.dismiss();
        }

        @Override
        public void onNeedPause() {
            mWaitDlg.show(true, "正在操作...");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_control_detail);
        MobileUtil.setToolbarsColor(this, Color.TRANSPARENT);
        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());

        mShowMenu = findViewById(R.id.showMenu);
        mSave = findViewById(R.id.btnSave);
        mAddTime = findViewById(R.id.addTime);
        mAddUrl = findViewById(R.id.addUrl);
        mTimeList = (ListViewForScrollView) findViewById(R.id.timeList);
        mUrlList = (ListViewForScrollView) findViewById(R.id.urlList);
        mTitle = (TextView) findViewById(R.id.action_bar_title);

        mShowMenu.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mAddTime.setOnClickListener(this);
        mAddUrl.setOnClickListener(this);
        // initWorkMode must run first because it sets mTemplate, which both list initializers
        // read.
        initWorkMode();
        this.initTimeList();
        this.intiUrlList();

        // Runs after the adapters are set, since changeShape reads each list's item count.
        changeShape(R.id.timeTitle, mTimeList);
        changeShape(R.id.urlTitle, mUrlList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Callbacks reach this screen only while it is in the foreground; onPause detaches the
        // listener by passing null.
        ControlParentTemplate.getObj().setParentControlEventListener(mEventListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ControlParentTemplate.getObj().setParentControlEventListener(null);
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits trigger a confirmation instead of the default back handling.
        if (mHasModify) {
            IosMessageDialog messageDialog = IosMessageDialog.buildDialog(getFragmentManager());
            messageDialog.show("提示", "模板有修改, 要放弃保存吗?", "放弃", "否");
            messageDialog.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
                @Override
                public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                    // Only the OK button finishes the activity; the other button does not close
                    // the screen.
                    if (R.id.msgBtnOk == vItem.getId()) {
                        dlg.dismiss();
                        finish();
                    }
                    return true;
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    void initWorkMode() {
        String templateName = "";
        Intent intent = getIntent();
        if (intent.hasExtra("name")) {
            templateName = intent.getStringExtra("name");
        }
        if (intent.hasExtra("mName")) {
            String strTitle = intent.getStringExtra("mName");
            mTitle.setText(strTitle);
        }
        // The template is looked up by the name extra. The list initializers fall back to empty
        // lists if it or its lists are null.
        mTemplate = ControlParentTemplate.getObj().getCloneTemplateDetail(templateName);
        mCurMode = intent.getStringExtra("mode");
        if (MODE_CREATE.equals(mCurMode)) {
            mIsEditMode = true;
        }
        // Called before the adapters exist, which is why changeMode null-checks them.
        changeMode();
    }

    private void changeMode() {
        // The edit/delete menu appears only when viewing an existing template outside edit mode.
        mShowMenu.setVisibility(!mIsEditMode && !MODE_CREATE.equals(mCurMode) ? View.VISIBLE : View.GONE);
        mSave.setVisibility(mHasModify ? View.VISIBLE : View.GONE);
        // Refreshing makes each row's convert re-read mIsEditMode, so delete buttons appear as
        // soon as edit mode starts.
        if (mTimeAdapter != null) {
            mTimeAdapter.notifyDataSetChanged();
        }
        if (mUrlAdapter != null) {
            mUrlAdapter.notifyDataSetChanged();
        }
        mAddTime.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        mAddUrl.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
    }

    private void intiUrlList() {
        List<String> urlList;
        if (mTemplate != null && mTemplate.getUrlFilterList() != null) {
            urlList = mTemplate.getUrlFilterList();
        } else {
            urlList = new ArrayList<>();
        }
        mUrlAdapter = new QuickAdapter<String>(this, R.layout.item_parent_control_url, urlList) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setVisible(R.id.btnDelete, mIsEditMode);
                if (mIsEditMode) {
                    // Each delete button carries its row position as the plain tag and a kind
                    // string under the key btnDelete. onDelete reads both to route the removal.
                    helper.setTag(R.id.btnDelete, helper.getPosition());
                    helper.setTag(R.id.btnDelete, R.id.btnDelete, "url");
                    helper.setOnClickListener(R.id.btnDelete, ParentControlDetailActivity.this);
                }
                helper.setText(R.id.textUrl, item);

            }
        };
        mUrlList.setAdapter(mUrlAdapter);
    }

    private void initTimeList() {
        List<ControlSegment> itemList;
        if (mTemplate != null && mTemplate.getControlList() != null) {
            itemList = mTemplate.getControlList();
        } else {
            itemList = new ArrayList<ControlSegment>();
        }
        mTimeAdapter = new QuickAdapter<ControlSegment>(this, R.layout.item_parent_control_time, itemList) {
            @Override
            protected void convert(BaseAdapterHelper helper, ControlSegment item) {
                helper.setVisible(R.id.btnDelete, mIsEditMode);
                if (mIsEditMode) {
                    // Same tagging as the URL rows, with the kind "time".
                    helper.setTag(R.id.btnDelete, R.id.btnDelete, "time");
                    helper.setTag(R.id.btnDelete, helper.getPosition());
                    helper.setOnClickListener(R.id.btnDelete, ParentControlDetailActivity.this);
                }
                String strTime = String.format("上网时段:%s~%s", item.getStartTime(), item.getEndTime());
                helper.setText(R.id.pcTime, strTime);
                // The stored day set is turned back into an array for the description, the reverse
                // of calcDayOfWeekSet in onActivityResult.
                int[] intWeeks = ControlParentTemplate.weekDaysToArray(item.getDayOfWeeks());
                String strWeeks = String.format("重复周期:%s", ControlParentTemplate.getWeekDaysDesc(intWeeks));
                helper.setText(R.id.pcWeeks, strWeeks);
            }
        };
        mTimeList.setAdapter(mTimeAdapter);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // All rows' delete buttons share one id, so the view's tags decide which list and row are
        // meant.
        if (vId == R.id.btnDelete) {
            onDelete(v);
        } else if (vId == R.id.showMenu) {
            onShowMenu();
        } else if (vId == R.id.btnSave) {
            onSave();
        } else if (vId == R.id.addTime) {
            onAddTime();
        } else if (vId == R.id.addUrl) {
            onAddUrl();
        }
    }

    private void onAddUrl() {
        // The add screen opens only when the singleton's limit check passes for the current list.
        if (ControlParentTemplate.getObj().checkMaxUrls(mTemplate.getUrlFilterList())) {
            Intent intent = new Intent(this, AddUrlActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    private void onAddTime() {
        if (ControlParentTemplate.getObj().checkMaxTimeControl(mTemplate.getControlList())) {
            Intent intent = new Intent(this, AddNetworkTimeActivity.class);
            startActivityForResult(intent, 1001);
        }
    }

    private void onSave() {
        List<ControlSegment> times = mTemplate.getControlList();
        List<String> urlList = mTemplate.getUrlFilterList();
        // In create mode a template with neither times nor URLs is refused. An existing template
        // may be saved even when both lists are empty.
        if (MODE_CREATE.equals(mCurMode) && (null == times || times.isEmpty()) && (null == urlList || urlList.isEmpty())) {
            MobileUtil.showToast("请先添加数据");
        } else {
            // The flag tells the singleton whether this is a new template. The result comes back
            // through mEventListener.
            ControlParentTemplate.getObj().save(mTemplate, MODE_CREATE.equals(mCurMode) ? true : false);
        }
    }

    private void onShowMenu() {
        // The popup is built once and reused on later taps.
        if (null == mPopupMenu) {
            mPopupMenu = PopupDialog.build(R.layout.menu_control_template, this);
            mPopupMenu.setPopupWindowViewInitListener(new PopupDialog.PopupWindowViewInitListener() {
                @Override
                public void onPoppupWindowViewInit(View v) {
                    v.findViewById(R.id.menuEdit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupMenu.dismiss();
                            mIsEditMode = true;
                            changeMode();
                        }
                    });
                    v.findViewById(R.id.menuDelete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupMenu.dismiss();
                            onDeleteTemplate();
                        }
                    });
                }
            });
        }
        mPopupMenu.showAsDropDown(mShowMenu);
    }

    private void onDeleteTemplate() {
        IosMessageDialog msg = IosMessageDialog.buildDialog(getFragmentManager());
        msg.show("提示", "您确定要删除此控制模板吗? 删除后则无法对设备进行控制", "确定", "取消");
        msg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
            @Override
            public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                if (vItem.getId() == R.id.msgBtnOk) {
                    dlg.dismiss();
                    // The singleton's onDeleteTemplate callback then closes this screen.
                    ControlParentTemplate.getObj().deleteTemplate(mTemplate);
                }
                return true;
            }
        });
    }

    private void onDelete(View v) {
        Integer pos = (Integer) v.getTag();
        String str = (String) v.getTag(R.id.btnDelete);
        if ("time".equals(str)) {
            onDeleteTime(pos);
        } else {
            onDeleteUrl(pos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned data intent counts as an addition, and the request code picks the list
        // it joins.
        if (null != data) {
            if (requestCode == 1000) {
                String url = data.getStringExtra("url");
                mUrlAdapter.add(url);
                mTemplate.getUrlFilterList().add(url);
                mHasModify = true;
                changeMode();
                // Re-run because the list count may have gone from zero to one.
                changeShape(R.id.urlTitle, mUrlList);
            } else if (requestCode == 1001) {
                ControlSegment segment = new ControlSegment();
                // Hours and minutes arrive as separate strings and are joined as given; for
                // example, "08" and "30" become "08:30".
                segment.setStartTime(data.getStringExtra("startHours") + ":" + data.getStringExtra("startMinute"));
                segment.setEndTime(data.getStringExtra("endHours") + ":" + data.getStringExtra("endMinute"));
                int[] weekDays = data.getIntArrayExtra("weekDays");
                // The picked day indexes are packed into the segment's day set, which the time
                // row's convert later expands again for display.
                segment.setDayOfWeeks(ControlParentTemplate.calcDayOfWeekSet(weekDays));
                mTimeAdapter.add(segment);
                mTemplate.getControlList().add(segment);
                mHasModify = true;
                changeMode();
                changeShape(R.id.timeTitle, mTimeList);
            }
        }
    }

    private void onDeleteUrl(int pos) {
        mUrlAdapter.remove(pos);
        // The same position indexes both the adapter and the template list, so the two must hold
        // their items in the same order.
        mTemplate.getUrlFilterList().remove(pos);
        mHasModify = true;
        changeMode();
        changeShape(R.id.urlTitle, mUrlList);
    }

    private void onDeleteTime(int pos) {
        mTimeAdapter.remove(pos);
        mTemplate.getControlList().remove(pos);
        mHasModify = true;
        changeMode();
        // Refreshes the title background in case the list just became empty.
        changeShape(R.id.timeTitle, mTimeList);
    }

    void changeShape(int layouId, ListView listView) {
        // An empty list (count 0) gets the shape_fcw_btn_grb background, and a list with items
        // gets the shape_fcw_btn_grb_top variant.
        findViewById(layouId).setBackgroundResource(listView.getCount() <= 0 ? R.drawable.shape_fcw_btn_grb : R.drawable.shape_fcw_btn_grb_top);
    }

}
