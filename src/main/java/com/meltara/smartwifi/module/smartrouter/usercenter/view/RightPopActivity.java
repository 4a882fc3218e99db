/*
 * A popup screen for one member: it reads the position, super flag and phone from the Intent,
 * picks the message and the add or delete button, and onClick returns the choice as an activity
 * result. Both the add and delete choices send back RESULT_DO with the same position, so the
 * caller cannot tell them apart from the result.
 */
package com.meltara.smartwifi.module.smartrouter.usercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;

public class RightPopActivity extends BaseWifiActivity
{

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_right_pop);
    mRightPopInfo = (TextView)findViewById(R.id.right_pop_info);
    mRightPopAddRight = (TextView)findViewById(R.id.right_pop_add_right);
    mRightPopDelRight = (TextView)findViewById(R.id.right_pop_del_right);
    Intent intent = getIntent();
    // Missing extras default to position 0 and a non-super user, which gives the add-right view.
    mPostion = intent.getIntExtra("position", 0);
    mSuper = intent.getBooleanExtra("super", false);
    String phone = intent.getStringExtra("phone");
    String sAgeFormat1 = getResources().getString(R.string.right_pop_info);
    // Only the super case changes visibility. Otherwise the add and delete buttons keep the
    // visibility set in the layout.
    if (mSuper) {
      sAgeFormat1 = getResources().getString(R.string.right_pop_info_del);
      mRightPopAddRight.setVisibility(View.GONE);
      mRightPopDelRight.setVisibility(View.VISIBLE);
    }
    String info = String.format(sAgeFormat1 ,phone);
    mRightPopInfo.setText(info);
  }

  TextView mRightPopInfo,mRightPopAddRight,mRightPopDelRight;
  private int mPostion = 0;
  private boolean mSuper;
  public void onClick(View view)
  {
    int viewId = view.getId();
    if (viewId==R.id.right_pop_add_right) {
      Intent intent = new Intent();
      intent.putExtra("position", mPostion);
      setResult(PermissionManagerActivity.RESULT_DO, intent);
    }else if (viewId==R.id.right_pop_del_right) {
      Intent intent = new Intent();
      intent.putExtra("position", mPostion);
      setResult(PermissionManagerActivity.RESULT_DO, intent);
    }else if (viewId==R.id.right_pop_btn_cancel) {
      // No Intent is sent, so PermissionManagerActivity's null check drops this result.
      setResult(PermissionManagerActivity.RESULT_CANCELED);
    }
    // Any other view also finishes. With no result set, the caller gets the default
    // Activity.RESULT_CANCELED and no data.
    finish();
  }
}
