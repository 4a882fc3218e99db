/*
 * Feeds a list of speed-ranking rows: each RankItem becomes one bb_rank_item row showing its rank,
 * name, speed and a photo loaded over the network. The constructor builds one ImageLoader on the
 * app's Volley queue, and getView hands that same loader to every row's photo view. The first
 * three positions show a medal image and their own rank color instead of the numeric id. setData
 * and setSelectedField each replace a field and call notifyDataSetChanged so the list redraws.
 */
package com.lt.wokuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.holder.ViewHolder;
import com.lt.wokuan.mode.RankItem;
import com.lt.wokuan.view.CustomNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class BBRankAdapter extends BaseAdapter {
    public static final String TAG = BBRankAdapter.class.getSimpleName();

    private Context context;

    /**
     * Replaced by reference in the constructor and setData and may end up null; every method below
     * treats null as an empty list.
     */
    private List<RankItem> dataList = new ArrayList<>();

    private String fieldName;

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    /**
     * The list is kept by reference. Each adapter uses the app's Volley request queue, while
     * decoded images go through the shared DiskLruImageCache instance.
     */
    public BBRankAdapter(Context context, List<RankItem> dataList) {
        this.context = context;
        this.dataList = dataList;
        requestQueue = BaseApp.getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, DiskLruImageCache.getInstance());
    }

    public void setData(List<RankItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setSelectedField(String fieldName) {
        this.fieldName = fieldName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        if (this.dataList != null) {
            return this.dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null or empty list or an out-of-range position,
        // e.g. position 5 in a 5-item list.
        if (this.dataList != null && !this.dataList.isEmpty() && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (this.dataList != null) {
            // Ids are just positions, so a row's id changes whenever setData reorders or replaces
            // the list.
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the list is null; getCount is 0 in that case, so the list should not ask
        // for a view then.
        View view = null;
        if (dataList != null) {
            // Inflates only when the list has no recycled row to give; a recycled row still shows
            // its previous item, so every branch below sets both states explicitly.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bb_rank_item, null);
            }
            TextView id = (TextView) ViewHolder.get(convertView, R.id.id);
            ImageView idImg = (ImageView) ViewHolder.get(convertView, R.id.idImg);
            CustomNetworkImageView photo = (CustomNetworkImageView) ViewHolder.get(convertView, R.id.photo);
            TextView rank = (TextView) ViewHolder.get(convertView, R.id.rank);
            TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
            TextView speed = (TextView) ViewHolder.get(convertView, R.id.speed);
            ImageView line = (ImageView) ViewHolder.get(convertView, R.id.line);
            // Positions 0 to 2 swap the numeric id for a medal image; from position 3 on the id
            // text is shown and the image hidden.
            if (position < 3) {
                id.setVisibility(View.GONE);
                idImg.setVisibility(View.VISIBLE);
            } else {
                id.setVisibility(View.VISIBLE);
                idImg.setVisibility(View.GONE);
            }

            // Each of the top three picks its own medal drawable and rank color; other rows get
            // their id from getId and one shared gray rank color.
            if (position == 0) {
                idImg.setImageResource(R.drawable.tisu_paiming_dengji_a);
                rank.setTextColor(Color.parseColor("#ef8d56"));
            } else if (position == 1) {
                idImg.setImageResource(R.drawable.tisu_paiming_dengji_b);
                rank.setTextColor(Color.parseColor("#25bd9e"));
            } else if (position == 2) {
                idImg.setImageResource(R.drawable.tisu_paiming_dengji_c);
                rank.setTextColor(Color.parseColor("#f18f23"));
            } else {
                id.setText(dataList.get(position).getId() + "");
                rank.setTextColor(Color.parseColor("#818184"));
            }

            // Hides the divider under the last row only, e.g. with 10 items, position 9.
            if (position == dataList.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // Wraps the item's getRank value in a fixed Chinese "place N" label.
            rank.setText("第" + dataList.get(position).getRank() + "名");
            name.setText(dataList.get(position).getName());
            speed.setText(dataList.get(position).getSpeed());
            // The same head drawable is shown while the photo loads and if loading fails.
            photo.setDefaultImageResId(R.drawable.my_head_normal);
            photo.setErrorImageResId(R.drawable.my_head_normal);
            // Giving a recycled row the new URL lets the view replace the previous item's photo
            // through the shared loader.
            photo.setImageUrl(dataList.get(position).getPhotoUrl(), imageLoader);
            view = convertView;
        }
        return view;
    }
}
