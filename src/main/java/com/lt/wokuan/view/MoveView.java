/*
 * A frame that inflates a main image with a small badge icon on top. setIsDel picks the badge
 * drawable, setImg fills the main image, and anim slides the badge up and to the right with a
 * decelerating 600 ms animation.
 */
package com.lt.wokuan.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

public class MoveView extends FrameLayout {
    /**
     * Badge travel distance in pixels, fixed once from 15 dp when the class loads.
     */
    public static final int OFFSET=MobileUtil.dp2px(15) ;
    private Context context ;
    private ImageView delete_img,img;
    private boolean isDel ;
    public MoveView(Context context) {
        this(context,null);
    }

    public MoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context) ;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_moveview,this) ;
        img=(ImageView) findViewById(R.id.img);
        delete_img=(ImageView)findViewById(R.id.delete_img) ;
    }
    /**
     * true shows the delete drawable on the badge and false the add drawable, replacing it at
     * once.
     */
    public void setIsDel(boolean isDel){
        this.isDel=isDel ;
        if(isDel){
            delete_img.setImageResource(R.drawable.home_del_icon);
        }else{
            delete_img.setImageResource(R.drawable.home_add_icon);
        }
    }


    public void anim() {
        // The badge moves OFFSET pixels right and half that up. The half uses integer division, so
        // with OFFSET 45 px it rises 22 px. Both animators start from 0, so each call replays from
        // the resting position.
        ObjectAnimator del_translateX=ObjectAnimator.ofFloat(delete_img,"translationX",new float[]{0,OFFSET}) ;
        ObjectAnimator del_translateY=ObjectAnimator.ofFloat(delete_img,"translationY",new float[]{0,-OFFSET/2}) ;

        AnimatorSet animatorSet=new AnimatorSet() ;
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(del_translateX,del_translateY);
        animatorSet.start() ;
    }

    public void setImg(Bitmap bitmap) {
        if(img != null)
            img.setImageBitmap(bitmap);
    }
}
