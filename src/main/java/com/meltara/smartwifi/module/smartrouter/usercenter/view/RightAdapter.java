/*
 * A BaseAdapter over a list of UserInfo. Each row shows the phone number, a badge for super users,
 * and a settings button that opens RightPopActivity for a result with request code ASK_SUPER. init
 * must run before the adapter is attached, because mData stays null until then and getCount reads
 * it. The context passed to init must be a PermissionManagerActivity, since the click handler
 * casts it to that type.
 */
package com.meltara.smartwifi.module.smartrouter.usercenter.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.usercenter.UserInfo;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import java.util.ArrayList;

public class RightAdapter extends BaseAdapter
{

  /**
   * Copies the given items into the adapter's own list, so later changes to the caller's list are
   * not seen until init is called again.
   */
  public void init(Context context, ArrayList<UserInfo> data) {
    if(mData == null){
      mData = new ArrayList<UserInfo>();
    }
    mData.clear();
    mData.addAll(data);
    mContext = context;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return !mData.isEmpty() ? mData.size() : 0;
  }

  @Override
  public Object getItem(int position)
  {
    // Returns the position itself, not the UserInfo at that position.
    return position;
  }

  @Override
  public long getItemId(int position)
  {
    // Positions past the end map to id 0, for example position 5 with 3 items gives 0.
    return (!mData.isEmpty() && position < mData.size())? position : 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // With no data the view is returned as given, but getCount is 0 then, so rows are not
    // requested.
    if (!mData.isEmpty()) {
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(
          R.layout.item_right, null);
      }
      TextView name = (TextView)convertView.findViewById(R.id.right_name_text);
      name.setText(mData.get(position).getPhone());
      ImageView superimage = (ImageView)convertView.findViewById(R.id.right_super_image);
      if (mData.get(position).isSuper()) {
        superimage.setVisibility(View.VISIBLE);
      }
      else {
        superimage.setVisibility(View.GONE);
      }
      ImageButton imageButton = (ImageButton)convertView.findViewById(R.id.right_shezhi);
      // The listener is replaced on each bind, so a recycled view always opens the popup for its
      // current position.
      imageButton.setOnClickListener(new View.OnClickListener()
      {

        @Override
        public void onClick(View v)
        {
          Intent intent = new Intent((PermissionManagerActivity) mContext,
            RightPopActivity.class);
          // These extra keys match the ones RightPopActivity reads.
          intent.putExtra("position", position);
          intent.putExtra("super", mData.get(position).isSuper());
          intent.putExtra("phone", mData.get(position).getPhone());
          LogManager.log(LogType.D, "RightAdapter", "postion=" + position);
          ((PermissionManagerActivity) mContext).startActivityForResult(intent,
            PermissionManagerActivity.ASK_SUPER);

        }
      });

    }
    return convertView;
  }

  private ArrayList<UserInfo> mData;

  private Context mContext;
  private long mPos;
}
