/*
 * Builds the personal-center screen and fills it from the user's profile values. init inflates the
 * layout, caches the rows, sets the portrait's default and error images to the standard head, and
 * creates a Volley ImageLoader over the disk LRU cache. registerClickListener sends taps on eight
 * views, the exit button among them, to one listener, which must tell them apart by view. setInfo
 * shows the nickname, phone and portrait, then hands the account to setAccount.
 */
package com.lt.wokuan.vu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.CustomNetworkImageView;

public class CenterVu implements Vu {
    public View view;
    public ActionBar actionBar;
    public View photoLayout;
    public CustomNetworkImageView photo;
    public RelativeLayout nickNameLayout;
    public View     broadbandAccout;
    public TextView bbAccount;
    public TextView nickName;
    public RelativeLayout   phoneNum;
    public TextView bind;
    public TextView phone;
    public Button   exitBtn;

    /**
     * These private views are only toggled or wired inside this class. The controller reaches them
     * through setInfo, setAccount and registerClickListener.
     */
    private TextView  bindBbAccount;
    private ImageView arrow3;
    private ImageView arrow4;
    private View      markLayout;
    private View      speedUpTime;
    private View      modifyPsdLayout;
    private ImageLoader imageLoader;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_center, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        photoLayout = view.findViewById(R.id.photoLayout);
        photo = (CustomNetworkImageView) view.findViewById(R.id.photo);
        nickNameLayout = (RelativeLayout) view.findViewById(R.id.nickNameLayout);
        broadbandAccout = view.findViewById(R.id.broadbandAccout);
        bbAccount = (TextView) view.findViewById(R.id.bbAccount);
        nickName = (TextView) view.findViewById(R.id.nickName);
        phoneNum = (RelativeLayout) view.findViewById(R.id.phoneNum);
        bind = (TextView) view.findViewById(R.id.bind);
        phone = (TextView) view.findViewById(R.id.phone);
        exitBtn = (Button) view.findViewById(R.id.exitBtn);
        arrow3 = (ImageView) view.findViewById(R.id.arrow3);
        arrow4 = (ImageView) view.findViewById(R.id.arrow4);
        bindBbAccount = (TextView) view.findViewById(R.id.bindBbAccount);//绑定宽带账号
        markLayout = view.findViewById(R.id.markLayout);

        speedUpTime = view.findViewById(R.id.speedUpTime);
        modifyPsdLayout = view.findViewById(R.id.modifyPsdLayout);

        photo.setDefaultImageResId(R.drawable.my_head_normal);
        photo.setErrorImageResId(R.drawable.my_head_normal);
        imageLoader = new ImageLoader(BaseApp.getRequestQueue(),
                DiskLruImageCache.getInstance());
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        photoLayout.setOnClickListener(listener);
        nickNameLayout.setOnClickListener(listener);
        phoneNum.setOnClickListener(listener);
        exitBtn.setOnClickListener(listener);
        broadbandAccout.setOnClickListener(listener);

        speedUpTime.setOnClickListener(listener);
        markLayout.setOnClickListener(listener);
        modifyPsdLayout.setOnClickListener(listener);

    }

    /**
     * The phoneNum parameter shadows the row field of the same name, so inside this method it is
     * the string. An empty or null number shows the bind prompt and its arrow. A non-empty number
     * shows the number and hides both.
     */
    public void setInfo(String faceUrl,String nick,String phoneNum,String bindLanId){
        nickName.setText(nick);
        if (TextUtils.isEmpty(phoneNum)) {
            phone.setVisibility(View.GONE);
            bind.setVisibility(View.VISIBLE);
            arrow3.setVisibility(View.VISIBLE);
        } else {
            phone.setVisibility(View.VISIBLE);
            arrow3.setVisibility(View.GONE);
            bind.setVisibility(View.GONE);
            phone.setText(phoneNum);

        }

        // Needs init to have created imageLoader first. The portrait load uses the same
        // DiskLruImageCache instance as the ranking screen.
        photo.setImageUrl(faceUrl, imageLoader);
        setAccount(bindLanId);
    }


    /**
     * Exactly one of the bind prompt and the account text is visible. An empty or null value shows
     * the prompt; any other value shows the account.
     */
    public void setAccount(String acc) {
        if (TextUtils.isEmpty(acc)) {
            bindBbAccount.setVisibility(View.VISIBLE);
            bbAccount.setVisibility(View.GONE);
        } else {
            bindBbAccount.setVisibility(View.GONE);
            bbAccount.setVisibility(View.VISIBLE);
            bbAccount.setText(acc);
        }
    }

}
