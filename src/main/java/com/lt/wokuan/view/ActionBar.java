/*
 * Custom title bar view that inflates a fixed layout of back button, avatar, title, right-side
 * text, icon and menu. When it is inflated from XML, it configures these from the XML attributes.
 * Attribute handling, the default back behaviour and the status-bar spacer are applied only on
 * that XML path, after all child views are looked up. After construction, screens adjust the bar
 * through setters that each act on one child view. Most setters do nothing if their child is
 * missing, while the click-listener setters call the view directly. The back button and the avatar
 * block are handled as alternatives: where one is shown the other is hidden.
 */
package com.lt.wokuan.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

/**
 * 最上面titlebar的封装
 */
public class ActionBar extends RelativeLayout {
    /**
     * Kept so the default back handler can call onBackPressed when the bar sits in an Activity.
     */
    private Context mContext;
    private static final String TAG = "meltara_" + ActionBar.class.getSimpleName();
    private ImageView action_bar_back;      //返回键
    private ImageView action_bar_menu;      //右上角菜单
    private ImageView photo;                //用户头像
    private TextView action_bar_action;     //右上角文本
    private TextView action_bar_title;      //标题
    private ImageView action_img;           //右上角图标
    private View marginView;                //顶部空出的状态栏的距离
    private View photoLayout;               //头像布局

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * 初始化主界面
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below search the bar's own subtree.
        LayoutInflater.from(context).inflate(R.layout.view_action_bar, this);

        marginView = findViewById(R.id.marginView);
        action_bar_back = (ImageView) this.findViewById(R.id.action_bar_back);
        photoLayout = findViewById(R.id.action_bar_photoLayout);
        photo = (ImageView) this.findViewById(R.id.action_bar_photo);
        action_bar_action = (TextView) this.findViewById(R.id.action_bar_action);
        action_bar_title = (TextView) this.findViewById(R.id.action_bar_title);
        action_img = (ImageView) this.findViewById(R.id.action_img);
        action_bar_menu = (ImageView) this.findViewById(R.id.action_bar_menu);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar, defStyle, 0);
            // getIndexCount and getIndex walk only the attributes actually set in XML, so an
            // attribute left out keeps whatever the layout file gives that view.
            for (int i = 0; i < a.getIndexCount(); i++) {
                switch (a.getIndex(i)) {
                    case R.styleable.ActionBar_iShowBack:
                        if (action_bar_back != null) {
                            // A hidden back button uses INVISIBLE, so it still occupies its space
                            // in the layout.
                            action_bar_back.setVisibility(a.getBoolean(a.getIndex(i), true) ? View.VISIBLE : View.INVISIBLE);
                        }
                        break;
                    case R.styleable.ActionBar_iShowTitle:
                        if (action_bar_title != null) {
                            action_bar_title.setText(a.getString(a.getIndex(i)));
                        }
                        break;
                    case R.styleable.ActionBar_iShowAction:
                        if (action_bar_action != null) {
                            action_bar_action.setVisibility(a.getBoolean(a.getIndex(i), true) ? View.VISIBLE : View.INVISIBLE);
                        }
                        break;
                    case R.styleable.ActionBar_iActionText:
                        if (action_bar_action != null) {
                            action_bar_action.setText(a.getString(a.getIndex(i)));
                        }
                        break;
                    case R.styleable.ActionBar_iActionBackgroud:
                        setBackgroundResource(a.getResourceId(a.getIndex(i), R.drawable.actionbar_bg));
                        break;
                    case R.styleable.ActionBar_iActionBackSrc:
                        if (action_bar_back != null) {
                            action_bar_back.setImageResource(a.getResourceId(a.getIndex(i), R.drawable.action_bar_back));
                        }
                        break;
                    case R.styleable.ActionBar_iActionMeunSrc:
                        if (action_bar_menu != null) {
                            action_bar_menu.setImageResource(a.getResourceId(a.getIndex(i), R.drawable.my_head_more));
                        }
                        break;
                    case R.styleable.ActionBar_iImgSrc:
                        if (action_img != null) {
                            // The icon is made visible only when a non-zero resource id is given;
                            // the image is set either way, falling back to the menu drawable.
                            if (a.getResourceId(a.getIndex(i), 0) != 0) {
                                action_img.setVisibility(View.VISIBLE);
                            }
                            action_img.setImageResource(a.getResourceId(a.getIndex(i), R.drawable.my_head_more));
                        }
                        break;
                    case R.styleable.ActionBar_ifMenuShow:
                        if (action_bar_menu != null) {
                            action_bar_menu.setVisibility(a.getBoolean(a.getIndex(i), true) ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case R.styleable.ActionBar_ifPhotoShow:
                        // One flag drives two views: true shows the avatar block and hides the
                        // back button, and false does the reverse. Both use GONE, unlike
                        // iShowBack's INVISIBLE.
                        if (photoLayout != null &&
                                action_bar_back != null) {
                            photoLayout.setVisibility(a.getBoolean(a.getIndex(i), false) ? View.VISIBLE : View.GONE);
                            action_bar_back.setVisibility(a.getBoolean(a.getIndex(i), false) ? View.GONE : View.VISIBLE);
                        }
                }
            }
            a.recycle();
            // Called only inside the attrs branch, so a bar built in code without attributes has
            // no default back action and no status-bar spacer unless setOnBackPressed is called
            // later.
            setOnBackPressed();
            setMarinView();
        }
    }

    private void setMarinView() {
        // Runs on API 19 and above, because the check is greater than JELLY_BEAN_MR2. The spacer
        // becomes a transparent strip as tall as the status bar. The cast requires the spacer's
        // parent in the layout to be a RelativeLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && marginView != null) {
            marginView.setVisibility(View.VISIBLE);
            marginView.setBackgroundResource(R.color.transparent);
            RelativeLayout.LayoutParams rela = (LayoutParams) marginView.getLayoutParams();
            rela.height = MobileUtil.getStatusBarHeight();
            marginView.setLayoutParams(rela);
        }
    }

    public void setActionBackEnable(boolean enamble) {
        if (action_bar_back != null) {
            action_bar_back.setEnabled(enamble);
        }
    }

    public void setActionActionEnable(boolean enamble) {
        if (action_bar_action != null) {
            action_bar_action.setEnabled(enamble);
        }
    }

    public void setTitle(String titleName) {
        // Empty or null names are ignored, so this cannot clear the title; it keeps its previous
        // text.
        if (action_bar_title != null && !TextUtils.isEmpty(titleName)) {
            action_bar_title.setText(titleName);
        }
    }

    public String getTitle() {
        // Returns null only when the title view is missing; an empty title gives an empty string.
        if (action_bar_title != null && action_bar_title.getText() != null) {
            return action_bar_title.getText().toString();
        } else {
            return null;
        }
    }

    public void setActionBackImg(int id) {
        if (action_bar_back != null) {
            action_bar_back.setImageResource(id);
        }
    }

    public void setActionImg(int id) {
        if (action_img != null) {
            action_img.setImageResource(id);
        }
    }

    public void setActionBackVisible(boolean flag) {
        if (action_bar_back != null) {
            action_bar_back.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            requestLayout();
        }
    }

    public void setActionImgVisible(boolean flag) {
        if (action_img != null) {
            // Uses GONE, so unlike the back button and the action text, the icon frees its space
            // when hidden.
            action_img.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isActionBackVisible() {
        if (action_bar_back != null && action_bar_back.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void setActionVisible(boolean flag) {
        if (action_bar_action != null) {
            action_bar_action.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            requestLayout();
        }
    }

    public boolean isActionVisible() {
        if (action_bar_action != null && action_bar_action.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void setActionMenu(int resId) {
        if (action_bar_menu != null) {
            action_bar_menu.setImageResource(resId);
        }
    }

    public void setActionText(String name) {
        // Same rule as setTitle: empty or null text is ignored and the old text stays.
        if (action_bar_action != null && !TextUtils.isEmpty(name)) {
            action_bar_action.setText(name);
        }
    }

    public String getActionText() {
        if (action_bar_action != null && action_bar_action.getText() != null) {
            return action_bar_action.getText().toString();
        } else {
            return null;
        }
    }

    public void setBackClickListener(OnClickListener listener) {
        // Replaces the onBackPressed handler installed from init, since a view keeps only one
        // click listener.
        action_bar_back.setOnClickListener(listener);
    }

    public void setActionImgClickListener(OnClickListener listener) {
        action_img.setOnClickListener(listener);
    }

    public void setPhotoClickListener(OnClickListener listener) {
        photoLayout.setOnClickListener(listener);
    }

    public void setOnBackPressed() {
        // When the context is not an Activity, nothing is installed and the back button has no
        // default action.
        if (mContext != null && mContext instanceof Activity) {
            if (action_bar_back != null) {
                action_bar_back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) mContext).onBackPressed();
                    }
                });
            }
        }
    }

    public void setActionOnClickListener(OnClickListener listener) {
        action_bar_action.setOnClickListener(listener);
    }

    public void setActionMenuOnClickListener(OnClickListener listener) {
        action_bar_menu.setOnClickListener(listener);
    }

    /**
     * 设置头像
     */
    public void setPhoto(Bitmap photoBit) {
        // A null bitmap switches back to the back button. A non-null bitmap shows the avatar block
        // with that image and hides the back button, matching the ifPhotoShow attribute.
        if (photoBit == null) {
            action_bar_back.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
        } else {
            action_bar_back.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
            photo.setImageBitmap(photoBit);
        }
    }
}
