/*
 * Builds the views for the home menu grid driven by MyGridView, one fresh view_menu_item view per
 * index. An item's menuType picks how it is drawn: 2 leaves the layout blank, 1 shows a plus icon,
 * and any other value loads an icon by URL with its name and a possible new-message badge. The
 * badge compares each item against the second list through NetUtil.showMsg. The isDel flag picks a
 * delete or add corner icon for the views built after it is set.
 */
package com.lt.wokuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.MenuItem;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.view.CustomNetworkImageView;
import com.lt.wokuan.view.MyGridView;

import java.util.List;

public class MyGridAdapter implements MyGridView.GridAdapter {
    public static final String TAG = "meltara_" + MyGridAdapter.class.getSimpleName();

    private List<MenuItem> menuItemList;
    /**
     * Only used as the comparison list for the new-message badge and returned by
     * getNewMenuItemList.
     */
    private List<MenuItem> newMenuItemList;

    private boolean isDel;
    private Context context;

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    public MyGridAdapter(Context context, List<MenuItem> menuItemList, List<MenuItem> newMenuItemList) {
        this.menuItemList = menuItemList;
        this.newMenuItemList = newMenuItemList;
        this.context = context;
        // One ImageLoader is built here on the app's queue and shared by every icon this adapter
        // loads.
        requestQueue = BaseApp.getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, DiskLruImageCache.getInstance());
    }

    @Override
    public List<MenuItem> getMenuItemList() {
        return menuItemList;
    }

    public List<MenuItem> getNewMenuItemList() {
        return newMenuItemList;
    }

    /**
     * Does not refresh views on its own; the new icon appears only on views built after this call.
     */
    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    @Override
    public int getCount() {
        // A null list reports zero items.
        if (menuItemList != null) {
            return menuItemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int index) {
        View view = null;
        if (menuItemList != null) {
            // Inflates a new view on every call, so nothing carries over from another item; the
            // index is stored as both id and tag so the view can be mapped back to its item.
            view = LayoutInflater.from(context).inflate(R.layout.view_menu_item, null);
            view.setId(index);
            view.setTag(index);
            // Items of type 2 get the bare layout with nothing bound.
            if (menuItemList.get(index).getMenuType() != 2) {
                CustomNetworkImageView item_icon = (CustomNetworkImageView) view.findViewById(R.id.item_icon);
                TextView item_name = (TextView) view.findViewById(R.id.item_name);
                ImageView delete_img = (ImageView) view.findViewById(R.id.delete_img);
                ImageView msg_img = (ImageView) view.findViewById(R.id.msg_img);
                // Type 1 items show only the plus image: no URL, name or badge is set.
                if (menuItemList.get(index).getMenuType() == 1) {
                    item_icon.setDefaultImageResId(R.drawable.home_icon_nav_jiahao);
                } else {
                    item_icon.setDefaultImageResId(R.drawable.home_moren);
                    item_icon.setErrorImageResId(R.drawable.home_moren);
                    item_icon.setImageUrl(menuItemList.get(index).getImgUrl(), imageLoader);
                    item_name.setText(menuItemList.get(index).getName());
                    // When NetUtil.showMsg reports true for this item against newMenuItemList, the
                    // badge is shown and the item name is logged.
                    if (NetUtil.showMsg(menuItemList.get(index), newMenuItemList)) {
                        LogManager.log(LogType.E, TAG, menuItemList.get(index).getName() + " 有新消息");
                        msg_img.setVisibility(View.VISIBLE);
                    }
                }
                // Applies to every type except 2, including the plus item.
                if (isDel) {
                    delete_img.setImageResource(R.drawable.home_del_icon);
                } else {
                    delete_img.setImageResource(R.drawable.home_add_icon);
                }
            }
        }
        return view;
    }

    /**
     * Same layout as getView but with nothing bound, as an empty grid cell.
     */
    public View getBlankView() {
        return LayoutInflater.from(context).inflate(R.layout.view_menu_item, null);
    }
}
