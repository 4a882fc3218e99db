/*
 * Builds the profile screen and switches it between logged-in and logged-out states. init inflates
 * the layout, finds the widgets and creates an ImageLoader over the app's request queue and a disk
 * cache. registerClickListener then sends clicks from eight views to one listener, and setInfo
 * fills in or hides the user details. init must come first, since both other calls use the fields
 * it sets.
 */
package com.lt.wokuan.vu;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.IOUtils;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.CustomNetworkImageView;
import com.lt.wokuan.view.LoadingView;

public class MineVu implements Vu {

    public View view;

    public ActionBar actionBar;

    public TextView login;

    public View userInfoLayout;

    public View loginedInfoLayout;

    public View nickLayout;

    public TextView nickName;

    public ImageView edit;

    public TextView integral;

    public View center;

    public CustomNetworkImageView photo;

    public View inviteFriend;

    public View feedBack;

    public View selectField;

    public View update;

    public View about;

    public LoadingView loadingView;

    private ImageLoader imageLoader;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_mine, container, false);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        login = (TextView) view.findViewById(R.id.login);
        userInfoLayout = view.findViewById(R.id.userInfoLayout);
        loginedInfoLayout = view.findViewById(R.id.loginedInfoLayout);
        nickLayout = view.findViewById(R.id.nickLayout);
        nickName = (TextView) view.findViewById(R.id.nickName);
        edit = (ImageView) view.findViewById(R.id.edit);
        integral = (TextView) view.findViewById(R.id.integral);
        center = view.findViewById(R.id.center);
        inviteFriend = view.findViewById(R.id.inviteFriend);
        feedBack = view.findViewById(R.id.feedBack);
        selectField = view.findViewById(R.id.selectField);
        update = view.findViewById(R.id.update);
        about = view.findViewById(R.id.about);
        photo = (CustomNetworkImageView) view.findViewById(R.id.photo);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        // The same placeholder serves for loading and for errors, so the avatar shows the default
        // head while an image is fetched or when fetching fails.
        photo.setDefaultImageResId(R.drawable.my_head_normal);
        photo.setErrorImageResId(R.drawable.my_head_normal);
        // Made once per init and reused by every setInfo call, so all avatar requests share this
        // queue and cache.
        imageLoader = new ImageLoader(BaseApp.getRequestQueue(), DiskLruImageCache.getInstance());
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        userInfoLayout.setOnClickListener(listener);
        login.setOnClickListener(listener);
        inviteFriend.setOnClickListener(listener);
        feedBack.setOnClickListener(listener);
        selectField.setOnClickListener(listener);
        update.setOnClickListener(listener);
        about.setOnClickListener(listener);
        edit.setOnClickListener(listener);
    }

    /**
     * Logged in: the login prompt is hidden, the nickname is shown and the avatar is loaded from
     * faceImgUrl; a null or empty URL leaves whatever image the photo view already holds. Logged
     * out: the prompt returns and the avatar is decoded from the file at IOUtils.PORTRAIT_IMG_PATH
     * if it exists. nick and faceImgUrl are ignored in that case, and the nickname text keeps its
     * old value.
     */
    public void setInfo(boolean hasLogin, String nick, String faceImgUrl) {
        if(hasLogin) {
            login.setVisibility(View.GONE);
            loginedInfoLayout.setVisibility(View.VISIBLE);
            nickName.setText(nick);
            if (!TextUtils.isEmpty(faceImgUrl)) {
                photo.setImageUrl(faceImgUrl, imageLoader);
            }
        } else {
            login.setVisibility(View.VISIBLE);
            loginedInfoLayout.setVisibility(View.GONE);
            if (IOUtils.hasPortraitImg()) {
                photo.setImageBitmap(BitmapFactory.decodeFile(IOUtils.PORTRAIT_IMG_PATH));
            }
        }
    }
}
