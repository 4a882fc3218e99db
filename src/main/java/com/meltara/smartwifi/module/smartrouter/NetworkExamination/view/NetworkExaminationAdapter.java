/*
 * Renders the check rows in a ListView from a private list holding the same item objects as the
 * controller. Each row's look follows the item's state: 0 shows only the label, 1 shows the label
 * with a spinning loading image, and 2 shows the label plus result with a tick. init must be
 * called before setData or any draw, since it creates the list and loads the shared animation.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkExamination.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.NetworkExamination.ControlNetworkExamination;
import com.meltara.smartwifi.module.smartrouter.NetworkExamination.NetworkExaminationItemInfo;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import java.util.ArrayList;

public class NetworkExaminationAdapter extends BaseAdapter {
    Context mContext;
    private ArrayList<NetworkExaminationItemInfo> mData;
    /**
     * One Animation instance is shared by every checking row.
     */
    Animation mItemAnimation;

    public void init(Context context) {
        mContext = context;
        mData = new ArrayList<NetworkExaminationItemInfo>();
        mItemAnimation = AnimationUtils.loadAnimation(mContext, R.anim.checking);
    }

    /**
     * Replaces the contents rather than keeping the caller's list. The items themselves are the
     * same objects, so state changes on them appear after notifyDataSetChanged.
     */
    public void setData(ArrayList<NetworkExaminationItemInfo> Info) {
        if (mData == null) {
            mData = new ArrayList<NetworkExaminationItemInfo>();
        }
        mData.clear();
        mData.addAll(Info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return (mData == null || mData.isEmpty()) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mData == null || mData.isEmpty()) {
            return convertView;
        }

        // Rows are inflated once and then reused; each branch below sets the text and the image
        // visibility, so a reused row does not keep another row's look.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.network_examination_item, null);
        }

        TextView Info = (TextView) convertView.findViewById(R.id.nc_list_item_text);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.nc_list_item_image);

        NetworkExaminationItemInfo item = mData.get(position);
        int statu = item.getiState();
        if (statu == 0) {
            Info.setText(item.getItemInfo());
            if (imageView != null && imageView.getAnimation()!= null) {
                imageView.clearAnimation();
            }
            imageView.setVisibility(View.GONE);

        } else if (ControlNetworkExamination.STATU_FINISH == statu) {
            imageView.setVisibility(View.VISIBLE);
            // A still attached animation is cleared, and the tick background is set either way.
            if (imageView != null && imageView.getAnimation() != null) {
                imageView.clearAnimation();
            }
            imageView.setBackgroundResource(R.mipmap.wifi_icon_selection_sel);

            String strInfo = item.getItemInfo();
            // A null result adds nothing, and an empty one leaves only the label.
            if (item.getItemResult() != null) {
                strInfo += item.getItemResult();
            }
            Info.setText(strInfo);
        } else if (ControlNetworkExamination.STATU_CHECKING == statu) {
            //检测中..
            imageView.setVisibility(View.VISIBLE);
            Info.setText(item.getItemInfo());
            imageView.setBackgroundResource(R.mipmap.wltj_icon_oading);

            // Clearing first lets startAnimation restart the shared animation on this row.
            if (imageView != null && imageView.getAnimation() != null) {
                imageView.clearAnimation();
            }
            imageView.startAnimation(mItemAnimation);

        }

        LogManager.log(LogType.D, "wjsmart", "position = " + position + ";isChecked = " + item.getiState());

        return convertView;
    }
}
