/*
 * Lists the parent-control templates held by ControlParentTemplate and ticks the one attached to
 * the device whose MAC came in the "mac" extra. onCreate builds an empty adapter, registers the
 * listener and calls query(); the callbacks then refill the list (onGetTemplateList) or re-read
 * the attached template name and redraw the rows (onGetAttachTemplate, onSetControl,
 * onDeleteControl). Row checkboxes attach or detach a template for the device, and row and add
 * buttons open ParentControlDetailActivity to view or create a template. The listener is
 * re-registered in onResume and cleared in onDestroy.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.NetworkTerminal.ControlParentTemplate;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ParentControlActivity extends BaseWifiActivity implements View.OnClickListener {

    QuickAdapter<AttachParentControlTemplate> mAdapter;
    ListView mParentControlList;
    View mNoItemTips;
    WaitingDialog mWaitDlg;
    /**
     * Empty defaults: a missing extra leaves an empty MAC instead of null, and no row is ticked
     * until onGetAttachTemplate sets the real name.
     */
    String mCurLanDeviceMac = "", mTemplateName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_control);

        // 设置透明状态栏
        MobileUtil.setToolbarsColor(this, Color.TRANSPARENT);

        mNoItemTips = findViewById(R.id.noItemTips);
        mParentControlList = (ListView) findViewById(R.id.pcList);
        findViewById(R.id.addTemplate).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent.hasExtra("mac")) {
            mCurLanDeviceMac = intent.getStringExtra("mac");
        }

        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());

        // The adapter is built before query() so it exists when the first callback arrives.
        initList();

        ControlParentTemplate.getObj().setParentControlEventListener(mEventListener);
        ControlParentTemplate.getObj().query();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered again on each return to the foreground, so this screen's listener is the
        // current one even if another screen set its own in between.
        ControlParentTemplate.getObj().setParentControlEventListener(mEventListener);
        if (mAdapter != null) {
            // Refills the list and switches it and the empty tip, as a fresh template list does.
            mEventListener.onGetTemplateList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ControlParentTemplate.getObj().setParentControlEventListener(null);
    }

    ControlParentTemplate.ParentControlEventListener mEventListener = new ControlParentTemplate.ParentControlEventIml() {

        @Override
        public void onFailed(String msg) {
            MobileUtil.showToast(msg);
            // Redrawing rebuilds each checkbox from mTemplateName, so a tap whose request failed
            // is shown unticked or ticked again as before.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGetTemplateList() {
            // The whole row list is swapped for the controller's current templates.
            mAdapter.replaceAll(ControlParentTemplate.getObj().getTemplates());
            // 判断是否为空
            boolean bIsEmpty = mAdapter.isEmpty();
            mParentControlList.setVisibility(bIsEmpty ? View.GONE : View.VISIBLE);
            mNoItemTips.setVisibility(bIsEmpty ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onGetAttachTemplate() {
            // Null when the device has no template attached; then no row is ticked.
            mTemplateName = ControlParentTemplate.getObj().getTemplateName(mCurLanDeviceMac);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNeedPause() {
            // Shows the waiting dialog with its loading text.
            mWaitDlg.show(true, "正在加载...");
        }

        public void onNeedResume() {
            mWaitDlg.dismiss();
        }

        @Override
        public void onSetControl() {
            // Attaching changes which row should be ticked, so the attached name is read again.
            onGetAttachTemplate();
        }

        @Override
        public void onDeleteControl() {
            // Detaching is handled the same way as attaching: the attached name is read again and
            // the rows are redrawn.
            onGetAttachTemplate();
        }
    };

    void initList() {
        List<AttachParentControlTemplate> parentControlTemplateList = new ArrayList<>();
        mAdapter = new QuickAdapter<AttachParentControlTemplate>(this, R.layout.item_parent_control, parentControlTemplateList) {
            @Override
            protected void convert(BaseAdapterHelper helper, AttachParentControlTemplate item) {
                //url列表: urlFilterList  时间列表：controlList
                List<ControlSegment> times = item.getControlList();

                /* ----------- 数据显示 Start ------------- */
                helper.setText(R.id.pcName, String.format("控制模板V%d", helper.getPosition() + 1));

                // A row is ticked only when its template name equals the device's attached
                // template name.
                boolean bCheck = mTemplateName != null && mTemplateName.equals(item.getTemplateName());
                helper.setChecked(R.id.pcCheckEnable, bCheck);

                helper.setOnClickListener(R.id.pcShowDetail, ParentControlActivity.this);
                // The row position is stored in the tag so onClick can find the template in the
                // adapter.
                helper.setTag(R.id.pcShowDetail, helper.getPosition());

                helper.setOnClickListener(R.id.pcCheckEnable, ParentControlActivity.this);
                helper.setTag(R.id.pcCheckEnable, helper.getPosition());

                // At most two time segments are shown: with one, the second row and its separator
                // are hidden; with three, only the first two appear.
                if (times != null && !times.isEmpty()) {
                    helper.setVisible(R.id.pcAllTime, true);
                    boolean bOneItem = times.size() == 1;
                    helper.setVisible(R.id.pcTime2, !bOneItem);
                    helper.setVisible(R.id.pcTimeSpLine, !bOneItem);
                    int[] timeIds = new int[]{R.id.pcTime1Time, R.id.pcTime2Time};
                    int[] weeks = new int[]{R.id.pcTime1Weeks, R.id.pcTime2Weeks};
                    int len = Math.min(times.size(), 2);
                    for (int i = 0; i < len; i++) {
                        ControlSegment cs = times.get(i);
                        String strTime = String.format("上网时段:%s~%s", cs.getStartTime(), cs.getEndTime());
                        helper.setText(timeIds[i], strTime);

                        // The segment's day-of-week value is turned into an array and then into
                        // readable text for the repeat line.
                        int[] intWeeks = ControlParentTemplate.weekDaysToArray(cs.getDayOfWeeks());
                        String strWeeks = String.format("重复周期:%s", ControlParentTemplate.getWeekDaysDesc(intWeeks));
                        helper.setText(weeks[i], strWeeks);
                    }
                } else {
                    helper.setVisible(R.id.pcAllTime, false);
                }

                List<String> urlList = item.getUrlFilterList();
                // URL filters follow the same rule as the time segments: one URL hides the second
                // row and separator, and more than two show only the first two.
                if (urlList != null && !urlList.isEmpty()) {
                    helper.setVisible(R.id.pcAllUrl, true);
                    int len = urlList.size();
                    helper.setVisible(R.id.pcUrl2, len == 1 ? false : true);
                    helper.setVisible(R.id.pcUrlSpLine, len == 1 ? false : true);
                    int[] urlId = new int[]{R.id.pcUrl1, R.id.pcUrl2};
                    len = Math.min(len, 2);
                    for (int i = 0; i < len; i++) {
                        helper.setText(urlId[i], urlList.get(i));
                    }
                } else {
                    helper.setVisible(R.id.pcAllUrl, false);
                }
                /* ------------ 数据显示 End -------------- */
            }
        };
        mParentControlList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.pcShowDetail) {
            onShowDetail(v);
        } else if (vId == R.id.addTemplate) {
            onAddTemplate();
        } else if (vId == R.id.pcCheckEnable) {
            onCheckBoxClick(v);
        }
    }

    private void onCheckBoxClick(View v) {
        CheckBox ch = (CheckBox) v;
        // The checkbox has already toggled by the time the click listener runs, so isChecked is
        // the state the user just chose.
        int position = (Integer) v.getTag();
        boolean bCheck = ch.isChecked();

        AttachParentControlTemplate template = mAdapter.getItem(position);
        // Ticking attaches this template to the device and unticking detaches it; the rows are
        // redrawn from mTemplateName when onSetControl, onDeleteControl or onFailed arrives.
        if (bCheck) {
            ControlParentTemplate.getObj().setParentControl(mCurLanDeviceMac, template.getTemplateName());
        } else {
            ControlParentTemplate.getObj().deleteParentControl(mCurLanDeviceMac, template.getTemplateName());
        }
    }

    private void onAddTemplate() {
        // When checkMaxTemplate returns false, nothing opens.
        if (ControlParentTemplate.getObj().checkMaxTemplate() == true) {
            Intent intent = new Intent(this, ParentControlDetailActivity.class);
            // The new template's label continues the row numbering: with 3 templates listed it is
            // "控制模板V4".
            String name = String.format("控制模板V%d", mAdapter.getCount() + 1);
            intent.putExtra("mName", name);
            intent.putExtra("mode", "mod_create");
            startActivity(intent);
        }
    }

    private void onShowDetail(View v) {
        int position = (Integer) v.getTag();
        AttachParentControlTemplate template = mAdapter.getItem(position);
        // Uses the same position-based label the row shows.
        String name = String.format("控制模板V%d", position + 1);

        Intent intent = new Intent(this, ParentControlDetailActivity.class);
        intent.putExtra("mName", name);
        intent.putExtra("name", template.getTemplateName());
        intent.putExtra("mode", "mod_show");
        startActivity(intent);
    }
}
