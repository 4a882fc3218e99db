/*
 * Lists the users bound to the current gateway device and lets the signed-in user switch another
 * member between the "normal" and "admin" roles. onCreate binds the views and builds the waiting
 * dialog, then init runs queryGatewayBindUsers, and its response feeds updateList, which builds a
 * new adapter. Tapping a row's settings button stores the row index in mCurOptPos and opens
 * showBottom. Both role buttons there call saveRoleCode, which reads the same mCurOptPos and, on
 * success, flips the cached role and redraws the list.
 */
package com.meltara.smartwifi.module.smartrouter.usercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.module.smartrouter.IosBottomDialog;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.net.SmartGateway.ModEditRoleCode;
import com.meltara.smartwifi.net.SmartGateway.ModGetGatewayBindUsers;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;
import com.meltara.smartwifi.net.UserSystem.UserSystemApi;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.jalneto.httpcore.OnHttpListener;

import java.util.List;

public class PermissionManagerActivity extends BaseWifiActivity
{
  public static final String TAG = "wjsmart" + PermissionManagerActivity.class.getSimpleName();
  /**
   * Result codes set by RightPopActivity. Note that this RESULT_CANCELED is 100, not the inherited
   * Activity.RESULT_CANCELED value of 0.
   */
  public static final int RESULT_CANCELED = 100;
  public static final int RESULT_DO = 101;
  /**
   * Request code that RightAdapter passes to startActivityForResult.
   */
  public static final int ASK_SUPER = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_right);
    mRightLayoutNoUser = (RelativeLayout) findViewById(R.id.right_layout_no_user);
    mRightListview = (ListView) findViewById(R.id.right_listview);
    MobileUtil.setToolbarsColor(this, 0);
    // Must be built before init, because queryGatewayBindUsers calls show on it straight away.
    mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
    init();
  }

  public void init()
  {
    queryGatewayBindUsers();
  }
  WaitingDialog mWaitDlg = null;
  /**
   * 查模块绑定用户列表
   */
  void queryGatewayBindUsers()
  {
    // show(true, text) displays the dialog and show(false, null) hides it, as the later calls pair
    // them.
    mWaitDlg.show(true,"正在处理...");
    String strDevID = ControlSmartRouterHome.getObj().getCurDeviceId();
    // With no device ID the dialog is hidden again before returning, otherwise it would stay on
    // screen.
    if(CheckUtil.isStringEmpty(strDevID)){
      mWaitDlg.show(false,null);
      MobileUtil.showToast("数据错误!!无设备ID");
      return;
    }

    SmartGatewayApi.getGatewayBindUsers(strDevID, new OnHttpListener<ModGetGatewayBindUsers>(){
      @Override
      public boolean onHttpResponse(boolean bHttpOk, ModGetGatewayBindUsers mod)
      {
        // Hide the dialog first, so it closes on every response, success or failure.
        mWaitDlg.show(false,null);
        if(bHttpOk && mod!=null && mod.isSuccess()){
          // The list view is only made visible when there are users. An empty list leaves both
          // views as the layout sets them, but updateList still runs, so the adapter exists.
          if(!mod.mBindUsers.isEmpty()){
            mRightLayoutNoUser.setVisibility(View.GONE);
            mRightListview.setVisibility(View.VISIBLE);
          }
          updateList(mod.mBindUsers);
        }else{
          MobileUtil.showToast("获取列表失败");
        }
        return true;
      }
    });
  }
  QuickAdapter<ModGetGatewayBindUsers.ItemBindUser> mAdapter;
  /**
   * A new adapter replaces the old one on every call, so earlier row state is dropped.
   */
  void updateList(List<ModGetGatewayBindUsers.ItemBindUser> bindUsers){
    mAdapter = new QuickAdapter<ModGetGatewayBindUsers.ItemBindUser>(this, R.layout.item_right, bindUsers) {
      @Override
      protected void convert(BaseAdapterHelper helper, ModGetGatewayBindUsers.ItemBindUser item)
      {
        helper.setText(R.id.right_name_text, item.mPhone);
        // The badge is hidden only for the exact role "normal". "admin" or any other value shows
        // it.
        helper.getView(R.id.right_super_image).setVisibility("normal".equals(item.mRoleCode) ? View.GONE : View.VISIBLE);
        // Rows are recycled, so the position is re-tagged on every convert, and the click reads
        // the tag rather than a captured index.
        helper.setTag(R.id.right_shezhi, new Integer(helper.getPosition()));
        helper.setOnClickListener(R.id.right_shezhi, new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            int pos = (Integer)v.getTag();
            mCurOptPos = pos;
            ModGetGatewayBindUsers.ItemBindUser item = mAdapter.getItem(pos);
            // The user whose phone matches the login user name cannot change their own role.
            // mCurOptPos is still updated before this check.
            if(item.mPhone.equals(UserSystemApi.getLoginUser().getUserName())){
              MobileUtil.showToast("不能修改当前登陆账号的权限");
              return;
            }
            showBottom();
          }
        });
      }
    };
    mRightListview.setAdapter(mAdapter);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results without an Intent are ignored, including RightPopActivity's cancel, which sends
    // none. Other results are only logged.
    if (data==null) {
      return;
    }
    LogManager.log(LogType.D, TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
    super.onActivityResult(requestCode, resultCode, data);
  }
  /**
   * Stays -1 until a row is clicked. showBottom and saveRoleCode both index the adapter with it.
   */
  int mCurOptPos = -1;
  void showBottom(){
    IosBottomDialog dlg = IosBottomDialog.builder(this,getFragmentManager(),R.layout.activity_right_pop);
    dlg.setOnInitViewListener(new DialogBase.OnInitViewListener()
    {
      @Override
      public void onDialogViewInit(View  v)
      {
        ModGetGatewayBindUsers.ItemBindUser item = mAdapter.getItem(mCurOptPos);
        // Role "normal" shows the add button and the right_pop_info text. Any other role shows the
        // delete button and right_pop_info_del. The phone is the only format argument.
        boolean bNormal = "normal".equals(item.mRoleCode);
        String sAgeFormat1 = getResources().getString(bNormal ? R.string.right_pop_info : R.string.right_pop_info_del);
        v.findViewById(R.id.right_pop_add_right).setVisibility(bNormal ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.right_pop_del_right).setVisibility(!bNormal ? View.VISIBLE : View.GONE);
        String info = String.format(sAgeFormat1, item.mPhone);
        TextView tv = (TextView)v.findViewById(R.id.right_pop_info);
        tv.setText(info);
      }
    });
    dlg.setItemClickListener(new DialogBase.OnDialgItemClickListener()
    {
      @Override
      public boolean onDialogItemClick(DialogBase dlg,View vItem)
      {
        int vId = vItem.getId();
        // Add and delete both call saveRoleCode, which picks the direction from the row's current
        // role.
        if (vId==R.id.right_pop_add_right) {
          saveRoleCode();
          dlg.dismiss();
        }else if (vId==R.id.right_pop_del_right) {
          saveRoleCode();
          dlg.dismiss();
        }else if (vId==R.id.right_pop_btn_cancel) {
          dlg.dismiss();
        }
        return true;
      }
    });
    dlg.show();
  }

  /**
   * 修改成员权限
   */
  void saveRoleCode(){
    ModGetGatewayBindUsers.ItemBindUser item = mAdapter.getItem(mCurOptPos);
    // The flag sent is the inverse of bSU: role "admin" sends false, and "normal" or anything else
    // sends true.
    final boolean bSU = "admin".equals(item.mRoleCode);
    String strDevID = ControlSmartRouterHome.getObj().getCurDeviceId();
    // The waiting dialog is not yet shown here, so nothing needs hiding.
    if(CheckUtil.isStringEmpty(strDevID)){
      MobileUtil.showToast("数据错误!!无设备ID");
      return;
    }
    mWaitDlg.show(true,"正在操作");
    SmartGatewayApi.editRoleCode(strDevID, item.mUid, item.mPhone, bSU ? false : true, new OnHttpListener<ModEditRoleCode>(){
      @Override
      public boolean onHttpResponse(boolean bHttpOk, ModEditRoleCode mod)
      {
        // A failed request only closes the dialog: no toast is shown and the role is left
        // unchanged.
        mWaitDlg.dismiss();
        if (bHttpOk && mod!=null && mod.isSuccess()) {
          // The row is looked up again through mCurOptPos, so it must still point at the edited
          // row when the response arrives.
          ModGetGatewayBindUsers.ItemBindUser item = mAdapter.getItem(mCurOptPos);
          // Mirrors the request: "admin" becomes "normal", and any other value becomes "admin".
          if(item.mRoleCode.equals("admin")){
            item.mRoleCode = "normal";
          }else{
            item.mRoleCode = "admin";
          }
          mAdapter.notifyDataSetChanged();
        }
        return true;
      }
    });
  }


  /* UI注册组件 Start */
  ListView mRightListview;
  /**
   * Placeholder for an empty user list. It is hidden once users arrive.
   */
  RelativeLayout mRightLayoutNoUser;
  /* UI注册组件 End */
}
