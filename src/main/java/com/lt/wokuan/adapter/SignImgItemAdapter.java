/*
 * Drives a RecyclerView of sign-in day icons, one per day up to dayNum. Each day is drawn from two
 * facts: whether its position is below signedDayNum, and whether isGiftDay finds it in the gift
 * list. That gives four states, numbered by the T_ constants, and a click recomputes the state and
 * passes it, with the view and position, to the registered ItemClick.
 */
package com.lt.wokuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.wokuan.R;
import com.lt.wokuan.event.SignInInitEvent;
import com.lt.wokuan.holder.SignImgItemHolder;
import com.lt.wokuan.interfaces.ItemClick;

import java.util.List;

public class SignImgItemAdapter extends RecyclerView.Adapter<SignImgItemHolder> {
    public static final int T_NORMAL = 0;
    public static final int T_NORMAL_GET = 1;
    public static final int T_GIFT = 2;
    public static final int T_GIFT_GET = 3;

    private int dayNum;
    private int signedDayNum;
    /**
     * One field shared by every row and overwritten on each bind and each click, so it only holds
     * the last row computed.
     */
    private int type = T_NORMAL;
    private List<SignInInitEvent.DataBean.GiftListBean> giftDayList;
    private Context context;
    private ItemClick itemClick;

    public SignImgItemAdapter(Context context, int day, int signedDayNum, List<SignInInitEvent.DataBean.GiftListBean> gift) {
        this.context = context;
        this.dayNum = day;
        this.signedDayNum = signedDayNum;
        this.giftDayList = gift;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public SignImgItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignImgItemHolder(LayoutInflater.from(context), parent);
    }

    @Override
    public void onBindViewHolder(final SignImgItemHolder holder, final int position) {
        // Starts from the unsigned image on each bind because holders are recycled and may still
        // show another day's image.
        holder.getImg().setImageResource(R.drawable.qiandao_selection_n);
        if (position < signedDayNum) {
            holder.getImg().setImageResource(R.drawable.qiandao_selection_s);
            type = T_NORMAL_GET;
        }
        // A gift day replaces the plain image with the signed or unsigned gift image.
        if (isGiftDay(position)) {
            if (position < signedDayNum) {
                holder.getImg().setImageResource(R.drawable.qiandao_icon_liwu_s);
                type = T_GIFT_GET;
            } else {
                holder.getImg().setImageResource(R.drawable.qiandao_icon_liwu_n);
                type = T_GIFT;
            }
        }

        // The state is recomputed from position inside the click, because the shared type field
        // holds whichever row was computed last.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    type = T_NORMAL;
                    if (position < signedDayNum) {
                        type = T_NORMAL_GET;
                    }
                    if (isGiftDay(position)) {
                        if (position < signedDayNum) {
                            type = T_GIFT_GET;
                        } else {
                            type = T_GIFT;
                        }
                    }
                    itemClick.itemClicked(holder.getView(), type, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is simply the day count passed in; signedDayNum and the gift list only change
        // how rows are drawn.
        return dayNum;
    }

    /**
     * Days are 1-based and compared as text, e.g. position 6 matches a gift whose getTotalDay is
     * "7"; a null or empty list means no gift days.
     */
    public boolean isGiftDay(int position) {
        if (giftDayList != null && !giftDayList.isEmpty()) {
            for (int i = 0; i < giftDayList.size(); i++) {
                if (("" + (position + 1)).equals(giftDayList.get(i).getTotalDay())) {
                    return true;
                }
            }
        }
        return false;
    }
}
