/*
 * Lets the user pick one field from a list cached on disk and hands the choice back to the calling
 * activity. onBindVu reads the cached list and the current choice from the launch intent, builds
 * the adapter and wires row taps. A tap restyles the rows, puts the tapped Field in the result
 * under FIELD and finishes. refreshClick requests the list from the server. onEvent, reached
 * through the bus only between afterResume and beforePause, saves a non-empty result back to the
 * cache and rebinds the adapter.
 */
package com.lt.wokuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.FieldAdapter;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.SupportFieldsEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.Field;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.vu.SelectFieldVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectFieldActivity extends BasePresenterActivity<SelectFieldVu> implements ErrorView.OnRefreshClick {

    public static final String FIELD = "field";
    public static final String SELECTED_FIELD_NAME = "selected_field_name";
    /**
     * Backs both the adapter and the tap handler. The position from onItemClick indexes this list,
     * so it must be the list the current adapter was built with; onEvent keeps this by replacing
     * both together.
     */
    private List<Field> fieldList = new ArrayList<>();
    private FieldAdapter fieldAdapter;
    private SupportFieldsEvent surportFieldEvent;
    /**
     * District name of the row shown as chosen. It starts from the SELECTED_FIELD_NAME extra and
     * is passed to every new adapter.
     */
    private String selectedField;

    @Override
    protected Class<SelectFieldVu> getVuClass() {
        return SelectFieldVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        BaseApp.getInstance().put(this);
        vu.errorLayout.setOnRefreshClick(this);
        PushAgent.getInstance(this).onAppStart();
        // Reads the same file and key that onEvent writes. A list fetched while this screen is
        // open replaces fieldList and the adapter in onEvent.
        fieldList = (List<Field>) MobileUtil.readObject("file_fieldInfo", "fieldInfo");
        if (getIntent() != null)
            selectedField = getIntent().getStringExtra(SELECTED_FIELD_NAME);
        fieldAdapter = new FieldAdapter(this, fieldList, selectedField);
        vu.fieldList.setAdapter(fieldAdapter);
        vu.fieldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds where the previously chosen field sits in the list; a negative index skips
                // the un-highlighting below.
                int index = NetUtil.getIndexOfField(fieldList, selectedField);
                // child views only exist for visible rows, so map the adapter position to a child index
                View selectedView = index >= 0 ? parent.getChildAt(index - parent.getFirstVisiblePosition()) : null;
                // getChildAt returns null when the old row is scrolled out of view, so then only
                // the tapped row is restyled.
                if (selectedView != null) {
                    ((ImageView) selectedView.findViewById(R.id.icon)).setImageResource(R.drawable.tisu_quyu_icon);
                    selectedView.findViewById(R.id.selectedIcon).setVisibility(View.GONE);
                    selectedView.setBackgroundResource(R.color.transparent);
                    ((TextView) selectedView.findViewById(R.id.fieldName)).setTextColor(Color.parseColor("#7796db"));
                }
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.tisu_quyu_icon_white);
                view.findViewById(R.id.selectedIcon).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.fieldName)).setTextColor(Color.WHITE);
                view.setBackgroundResource(R.color.field_item_bg_color);
                selectedField = fieldList.get(position).getDistName();

                Intent intent = new Intent();
                // The caller reads the chosen Field from the FIELD extra along with RESULT_OK;
                // leaving with back instead keeps the default canceled result.
                intent.putExtra(FIELD, (Serializable) fieldList.get(position));
                SelectFieldActivity.this.setResult(Activity.RESULT_OK, intent);
                SelectFieldActivity.this.finish();
            }
        });
    }

    /**
     * Builds the field-list request and sends it under the tag surportFields; the reply comes back
     * as a SupportFieldsEvent in onEvent. In this class only refreshClick calls it.
     */
    private void initEvent() {
        surportFieldEvent = new SupportFieldsEvent();
        surportFieldEvent.setBodyParams();
        surportFieldEvent.setGetParams();
        VolleyRequestUtil.RequestGet("surportFields", surportFieldEvent);
    }

    public void onEvent(SupportFieldsEvent event) {
        // A failed reply, null data or an empty list leaves the cached list and the current
        // adapter as they were.
        if (event != null && "SUC".equals(event.getErrCode())) {
            if (event.getData() != null && event.getData().getList() != null) {
                List<Field> list = event.getData().getList();
                if (!list.isEmpty()) {
                    LogManager.log(LogType.E, TAG, "保存最新的区域列表");
                    // Writes to the same file and key that onBindVu reads, so the next opening of
                    // this screen starts with this list.
                    MobileUtil.saveObject(list, "file_fieldInfo", "fieldInfo");
                    fieldList = list;
                    // A fresh adapter is built because the old one holds the previous list.
                    // selectedField carries over, so the chosen row stays highlighted.
                    fieldAdapter = new FieldAdapter(this, fieldList, selectedField);
                    vu.fieldList.setAdapter(fieldAdapter);
                }
            }
        }
        // Runs on every reply, success or not, and undoes the hidden-content state that
        // refreshClick set up.
        vu.errorLayout.setVisibility(View.GONE);
        vu.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void afterResume() {
        // Sticky registration also hands over the last sticky SupportFieldsEvent the bus holds, if
        // any, so a reply posted while paused can still be applied.
        bus.registerSticky(this);
        MobclickAgent.onPageStart("selectField");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("selectField");
        MobclickAgent.onPause(this);
    }

    @Override
    public void refreshClick() {
        // Puts the error layout back into its loading state and hides the list until onEvent shows
        // it again.
        vu.errorLayout.initErrorView();
        vu.contentLayout.setVisibility(View.GONE);
        initEvent();
    }
}
