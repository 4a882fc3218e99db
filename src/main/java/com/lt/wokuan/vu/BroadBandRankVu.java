/*
 * Shows the broadband ranking screen: a round portrait, rank figures and a rank list. init
 * inflates the layout and creates a Volley ImageLoader backed by the disk LRU cache. It then draws
 * the default head and calls setPhoto with the portrait URL saved in the base_info shared values.
 * setPhoto replaces the portrait whenever a URL loads, and startAnim plays the portrait entrance
 * before revealing the rank block. Every image path goes through BitmapUtil.clipBitmap with the
 * same radius and top margin, so the portrait is clipped the same way whether it comes from the
 * network or from the drawable.
 */
package com.lt.wokuan.vu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.BitmapUtil;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.CustomNetworkImageView;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.view.LoadingView;

public class BroadBandRankVu implements Vu {

    public View view;
    public ActionBar actionBar;
    public ErrorView errorLayout;
    public View  contentLayout;
    public View  portraitLayout;
    public View  myRankLayout;
    public CustomNetworkImageView photo;
    public TextView   historyMaxbb;
    public TextView   rankChange;
    public TextView   rank;
    public ListView   rankList;
    public LoadingView loadingView;

    /**
     * These sizes are converted from dp once, when the class loads, so they follow screen density.
     * A loaded portrait is zoomed to an IMAGE_WIDTH square before clipping.
     */
    public static final int IMAGE_WIDTH = MobileUtil.dp2px(80f);
    public static final int CLIP_BITMAP_RADIOUS = MobileUtil.dp2px(32f);
    public static final int CLIP_BITMAP_MARGINTOP = MobileUtil.dp2px(5f);

    private ImageLoader imageLoader;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_broad_band_rank, container, false);
        actionBar = (ActionBar)view.findViewById(R.id.actionBar);
        contentLayout = view.findViewById(R.id.contentLayout);
        portraitLayout = view.findViewById(R.id.portraitLayout);
        myRankLayout = view.findViewById(R.id.myRankLayout);
        photo = (CustomNetworkImageView)view.findViewById(R.id.photo);
        historyMaxbb = (TextView)view.findViewById(R.id.historyMaxbb);
        rankChange = (TextView)view.findViewById(R.id.rankChange);
        rank = (TextView)view.findViewById(R.id.rank);
        rankList = (ListView)view.findViewById(R.id.rankList);
        loadingView = (LoadingView)view.findViewById(R.id.loadingView);
        errorLayout = (ErrorView)view.findViewById(R.id.errorLayout);

        // The loader is kept for later setPhoto calls and needs the app's request queue and the
        // cache instance to exist when init runs.
        imageLoader = new ImageLoader(BaseApp.getRequestQueue(),
                DiskLruImageCache.getInstance());
        // The default head is drawn before the saved URL is requested, so a portrait is on screen
        // while the network load is pending.
        photo.setLocalImageBitmap(BitmapUtil.clipBitmap(BitmapFactory
                .decodeResource(
                        BaseApp.getInstance().getResources(),
                        R.drawable.my_head_normal), CLIP_BITMAP_RADIOUS,
                CLIP_BITMAP_MARGINTOP));

        setPhoto((String) MobileUtil.getShareValue("base_info", "portraitUrl", ""));
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }

    /**
     * Does nothing if photo is null. An empty URL falls back to the default head. Otherwise the
     * image is fetched asynchronously, and only a response carrying a bitmap replaces what is
     * shown.
     */
    public void setPhoto(String url) {
        if (photo != null) {
            if (!TextUtils.isEmpty(url)) {
                imageLoader.get(url, new ImageLoader.ImageListener() {

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                        // Volley can report an immediate response with no bitmap when the image is
                        // not cached yet. Skipping that response keeps the current portrait until
                        // the real bitmap arrives.
                        if (imageContainer.getBitmap() == null) {
                            return;
                        }
                        photo.setLocalImageBitmap(BitmapUtil.clipBitmap(
                                BitmapUtil.zoomBitmap(imageContainer.getBitmap(),
                                        IMAGE_WIDTH, IMAGE_WIDTH),
                                CLIP_BITMAP_RADIOUS, CLIP_BITMAP_MARGINTOP));
                    }

                    // Errors are ignored, so the previous image stays on screen.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
            } else {
                photo.setLocalImageBitmap(BitmapUtil.clipBitmap(BitmapFactory
                                .decodeResource(BaseApp.getInstance()
                                                .getResources(), R.drawable.my_head_normal),
                        CLIP_BITMAP_RADIOUS, CLIP_BITMAP_MARGINTOP));
            }
        }
    }
    /**
     * Over 1000 ms the portrait grows from zero scale and fades in from half opacity. Only when
     * that ends is the rank block made visible and run through its own 800 ms set: it slides up
     * 10dp, drops from 150dp translationZ to 0, and shrinks from 1.2 to normal size.
     */
    public void startAnim() {
        ObjectAnimator portrait_scaleX = ObjectAnimator.ofFloat(portraitLayout, "scaleX", 0.0f, 1.0f);
        ObjectAnimator portrait_scaleY = ObjectAnimator.ofFloat(portraitLayout, "scaleY", 0.0f, 1.0f);
        ObjectAnimator portrait_alpha = ObjectAnimator.ofFloat(portraitLayout, "alpha", 0.5f, 1.0f);
        final AnimatorSet portrait_set = new AnimatorSet();
        portrait_set.setDuration(1000);
        portrait_set.setInterpolator(new DecelerateInterpolator());
        portrait_set.playTogether(portrait_scaleX, portrait_scaleY, portrait_alpha);

        ObjectAnimator rank_scaleX = ObjectAnimator.ofFloat(myRankLayout, "scaleX", 1.2f, 1.0f);
        ObjectAnimator rank_scaleY = ObjectAnimator.ofFloat(myRankLayout, "scaleY", 1.2f, 1.0f);
        ObjectAnimator rank_alpha = ObjectAnimator.ofFloat(myRankLayout, "alpha", 0.3f, 1.0f);
        ObjectAnimator rank_translateY = ObjectAnimator.ofFloat(myRankLayout, "translationY", MobileUtil.dp2px(10f), 0f);
        ObjectAnimator rank_translateZ = ObjectAnimator.ofFloat(myRankLayout, "translationZ", MobileUtil.dp2px(150f), 0f);
        final AnimatorSet rank_set = new AnimatorSet();
        rank_set.setInterpolator(new DecelerateInterpolator(2f));
        rank_set.setDuration(800);
        rank_set.playTogether(rank_scaleX, rank_scaleY, rank_alpha, rank_translateY, rank_translateZ);

        // Starting the rank set from onAnimationEnd keeps the two animations in sequence. rank_set
        // is final so this listener can reach it.
        portrait_set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                myRankLayout.setVisibility(View.VISIBLE);
                rank_set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        portrait_set.start();
    }

}
