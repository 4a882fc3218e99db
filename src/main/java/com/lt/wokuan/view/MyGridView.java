/*
 * Lays out children as a grid with a fixed number of columns and an optional full-width banner
 * row. setGridAdapter fills the group with the adapter's item views, pads rows with blank views
 * and, when adRow is positive, inserts a banner placeholder at index (adRow - 1) * colums.
 * onMeasure counts children and rows and sums one height per row, and onLayout then places items
 * in equal cells and the banner across its own row. colums, adRow and margin must be set before
 * setGridAdapter, since the padding depends on them, and the getters report values from the last
 * measure or layout pass.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.MyGridAdapter;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.MenuItem;
import com.lt.wokuan.util.MobileUtil;

import java.util.List;

/**
 * 自定义GridView  --可控制列数目
 */
public class MyGridView extends ViewGroup {
    public static final String TAG = MyGridView.class.getSimpleName();
    public static final int DEF_AD_ROW = 3;//广告默认所放置的行
    public static final int DEF_MARGIN = MobileUtil.dp2px(1);
    public static final int DEF_VIEW_MARGIN = MobileUtil.dp2px(5);
    public static final int DEF_COLUMS = 4;//默认列数
    private Context context;
    private int colums = DEF_COLUMS;//默认列数col=4
    /**
     * adRow counts from 1, and zero or less means there is no banner row.
     */
    private int adRow = DEF_AD_ROW;//广告所放置的行
    private int margin = DEF_MARGIN;//间隔
    private int mMaxChildWidth = 0;
    private int mMaxChildHeight = 0;
    /**
     * count and rows are set in onMeasure and read by onLayout and the getters, so they only
     * reflect the children after a measure pass.
     */
    private int count = 0;
    private int rows = 1;
    private int gridW, gridH;

    private GridAdapter adapter;
    private boolean isDel;
    private int viewHeight; //所有高度总和
    private int adHeight;
    private List<ADInfo> adInfoList;
    private int adViewHeight;//广告高度

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
    }

    public void setColums(int colums) {
        this.colums = colums;
    }

    public void setAdRow(int adRow) {
        this.adRow = adRow;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setIsDel(boolean isDel){
        this.isDel=isDel ;
    }
    public void setInfo(int colums, int adRow, int margin, boolean isDel) {
        this.colums = colums;
        this.adRow = adRow;
        this.margin = margin;
        this.isDel = isDel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMaxChildWidth = 0;
        mMaxChildHeight = 0;
        viewHeight=0 ;
        int childWidthMode = MeasureSpec.EXACTLY;
        int childHeightMode = MeasureSpec.EXACTLY;
        // A child mode of 0 is MeasureSpec.UNSPECIFIED. When the parent constrains this view,
        // children are measured without a limit, and only an unspecified parent yields EXACTLY
        // specs.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            childWidthMode = 0;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            childHeightMode = 0;
        }

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), childWidthMode);
        // Item height comes from the menu_item_height dimension, not from the parent's height
        // spec.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) context.getResources().getDimension(R.dimen.menu_item_height), childHeightMode);
        count = getChildCount();
        if (count == 0) {
            super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            // Without a banner, rows are count / colums rounded up, so 10 items in 4 columns give
            // 3. With a banner, the other count - 1 children are rounded up the same way and one
            // row is added: count 10 gives 9 items in 3 rows, plus the banner row, for 4.
            if (adRow <= 0) {
                rows = count % colums == 0 ? count / colums : count / colums + 1;
            } else {
                rows = (count - 1) % colums == 0 ? (count - 1) / colums + 1 : (count - 1) / colums + 1 + 1;
            }

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // GONE children are neither measured nor added to the height, so a GONE child that
                // starts a row drops that row's height.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                //广告所在位置使用广告高度和屏幕宽度
                if (adRow > 0 && i == (adRow - 1) * colums) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) context.getResources().getDimension(R.dimen.banner_height), childHeightMode);
                    child.measure(MeasureSpec.makeMeasureSpec(MobileUtil.getScreenWidth(), MeasureSpec.EXACTLY), childHeightMeasureSpec);
                    mMaxChildWidth = Math.max(mMaxChildWidth, child.getMeasuredWidth());
                } else {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) context.getResources().getDimension(R.dimen.menu_item_height), childHeightMode);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                    mMaxChildWidth = Math.max(mMaxChildWidth, child.getMeasuredWidth() * colums + margin * (colums - 1));
                }
                // Each row adds the height of its first child; without a banner, that is every
                // index where i % colums == 0.
                if(adRow<=0){
                    if(i==0){
                        gridH = child.getMeasuredHeight();
                    }
                    if(i%colums==0){
                        viewHeight +=child.getMeasuredHeight() ;
                    }
                }else{
                    // gridH takes the first ordinary item: index 0, or index 1 when adRow is 1 and
                    // the banner sits at index 0.
                    if(adRow-1!=0){
                        if(i==0){
                            gridH=child.getMeasuredHeight() ;
                        }
                    }else if(i==1){
                        gridH=child.getMeasuredHeight() ;
                    }
                    // Before the banner, rows start at multiples of colums, and the banner adds
                    // its own height. After it, rows start one past each multiple of colums from
                    // the banner index: with adRow 3 and 4 columns the banner is index 8, and
                    // later rows start at 9, 13 and so on.
                    if(i<(adRow-1)*colums){
                        if(i%colums==0){
                            viewHeight +=child.getMeasuredHeight() ;
                        }
                    }else if(i==(adRow-1)*colums){
                        viewHeight +=child.getMeasuredHeight() ;
                    }else{
                        if((i-(adRow-1)*colums-1)%colums==0){
                            viewHeight +=child.getMeasuredHeight() ;
                        }
                    }
                }

                if (adRow > 0 && i == (adRow - 1) * colums) {
                    adViewHeight = child.getMeasuredHeight();
                }
            }
            setMeasuredDimension(resolveSize(mMaxChildWidth, widthMeasureSpec),
                        resolveSize(viewHeight + DEF_VIEW_MARGIN, heightMeasureSpec));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (count != 0) {
            int gridViewWidth = r - l;
            // Cells share the width left after colums - 1 gaps: with 1080 px, 4 columns and a 3 px
            // margin, gridW is 1071 / 4 = 267 after integer division. Item j starts at j * (gridW
            // + margin), and the first row starts one margin below the top.
            gridW = (gridViewWidth - (margin * (colums - 1))) / colums;
            int left;
            int top = margin;
            if (adRow <= 0) {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < colums; j++) {
                        View child = getChildAt(i * colums + j);
                        if (child == null){
                            return;
                        }
                        left = gridW * j + margin * j;
                        // Children whose measured size differs from the cell are measured again
                        // with exact specs, so each item ends up gridW by gridH.
                        if (gridW != child.getMeasuredWidth() || gridH != child.getMeasuredHeight()) {
                            child.measure(
                                    MeasureSpec.makeMeasureSpec(gridW, MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(gridH, MeasureSpec.EXACTLY));
                        }
                        child.layout(left, top, gridW + left, gridH + top);
                    }
                    top = top + gridH + margin;
                }
            } else {
                if (adRow > 1) {
                    for (int i = 0; i < adRow - 1; i++) {
                        for (int j = 0; j < colums; j++) {
                            if (i * colums + j > count - 2) {
                                return;
                            }
                            View child = getChildAt(i * colums + j);
                            if (child == null){
                                return;
                            }
                            left = gridW * j + margin * j;
                            if (gridW != child.getMeasuredWidth() || gridH != child.getMeasuredHeight()) {
                                child.measure(
                                        MeasureSpec.makeMeasureSpec(gridW, MeasureSpec.EXACTLY),
                                        MeasureSpec.makeMeasureSpec(gridH, MeasureSpec.EXACTLY));
                            }
                            child.layout(left, top, gridW + left, gridH + top);
                        }
                        top = top + gridH + margin;
                    }
                    // The banner spans from one margin in to the screen's right edge at its
                    // measured height, and no margin is added below it.
                    getChildAt((adRow - 1) * colums).layout(margin, top, MobileUtil.getScreenWidth(), top + getChildAt((adRow - 1) * colums).getMeasuredHeight());
                    top = top + getChildAt((adRow - 1) * colums).getMeasuredHeight();
                    for (int i = adRow; i < rows; i++) {
                        for (int j = 0; j < colums; j++) {
                            // Row i after the banner maps to index (i - 1) * colums + j + 1,
                            // skipping the banner's slot; with adRow 3 and 4 columns, row 3 starts
                            // at index 9.
                            if ((i - 1) * colums + j + 1 > count - 1) {
                                return;
                            }
                            View child = getChildAt((i - 1) * colums + j + 1);
                            if (child == null){
                                return;
                            }
                            left = gridW * j + margin * j;
                            if (gridW != child.getMeasuredWidth() || gridH != child.getMeasuredHeight()) {
                                child.measure(
                                        MeasureSpec.makeMeasureSpec(gridW, MeasureSpec.EXACTLY),
                                        MeasureSpec.makeMeasureSpec(gridH, MeasureSpec.EXACTLY));
                            }
                            child.layout(left, top, gridW + left, gridH + top);
                        }
                        top = top + gridH + margin;
                    }
                } else {
                    // With adRow 1 the banner is child 0 at the top, and the item rows follow,
                    // indexed one past i * colums + j.
                    getChildAt(0).layout(margin,top,MobileUtil.getScreenWidth(),top + getChildAt(0).getMeasuredHeight());
                    top = top + getChildAt(0).getMeasuredHeight();
                    for (int i = adRow-1; i < rows; i++) {
                        for (int j = 0; j < colums; j++) {
                            if (i * colums + j + 1 > count - 1) {
                                return;
                            }
                            View child = getChildAt(i * colums + j + 1);
                            if (child == null){
                                return;
                            }
                            left = gridW * j + margin * j;
                            if (gridW != child.getMeasuredWidth() || gridH != child.getMeasuredHeight()) {
                                child.measure(
                                        MeasureSpec.makeMeasureSpec(gridW, MeasureSpec.EXACTLY),
                                        MeasureSpec.makeMeasureSpec(gridH, MeasureSpec.EXACTLY));
                            }
                            child.layout(left, top, gridW + left, gridH + top);
                        }
                        top = top + gridH + margin;
                    }
                }

            }

        }
    }

    /**
     * Clears all children, then adds one view per adapter index; a null adapter or a null menu
     * list leaves the grid empty. Blank padding views come from a cast to MyGridAdapter, so an
     * adapter that needs padding must be that type.
     */
    public void setGridAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null || adapter.getMenuItemList() == null) {
            return;
        }
        int size = adapter.getCount();
        for (int index = 0; index < size; index++) {
            addView(adapter.getView(index));
        }
        if(adRow<=0){
            // Without a banner, the last row is filled up to colums, so 10 items in 4 columns get
            // 2 blanks.
            if(size %colums !=0){
                for(int i=0;i<colums-size %colums;i++){
                    addView(((MyGridAdapter)adapter).getBlankView()) ;
                }
            }
        }else{
            // When there are too few items to reach the banner row, they are padded up to its
            // slot: adRow 3, 4 columns and 5 items get 3 blanks.
            if(size<(adRow-1)*colums){
                for(int i=0;i<(adRow-1)*colums-size;i++){
                    addView(((MyGridAdapter)adapter).getBlankView());
                }
            }else if(size>(adRow-1)*colums){
                // Items past the banner slot fill out their last row: with slot 8 and 10 items, d
                // = 4 - 2 = 2. With 12 items, d would equal colums, meaning the row is already
                // full, so it becomes 0.
                int d=colums-(size-(adRow-1)*colums)%colums;
                if(d==colums){
                    d=0 ;
                }
                for(int i=0;i<d;i++){
                    addView(((MyGridAdapter)adapter).getBlankView());
                }
            }
            // The banner placeholder is inserted at the slot index and shifts each later view one
            // place, which is the index offset onLayout assumes.
            addView(LayoutInflater.from(context).inflate(R.layout.view_blank_banner,null),(adRow-1)*colums);
        }

    }

    /**
     * 获得广告所在行
     */
    public int getAdRow() {
        return adRow;
    }

    /**
     * 列数
     */
    public int getColNum() {
        return colums;
    }

    /**
     * 获得普通Item高度
     */
    public int getGridH() {
        return gridH;
    }

    public int getGridW() {
        return gridW;
    }

    /**
     * 获得广告高度
     */
    public int getAdH() {
        // Returns 0 with no children or no banner; if the banner index lies past the last child,
        // it falls back to the last child's height.
        if (count - 1 < 0 || adRow <= 0) {
            return 0;
        }
        if ((adRow - 1) * colums > count - 1) {
            return getChildAt(count - 1).getMeasuredHeight();
        } else {
            return getChildAt((adRow - 1) * colums).getMeasuredHeight();
        }
    }

    /**
     * 获得子View数目
     */
    public int getCount() {
        return count;
    }

    public interface GridAdapter {

        int getCount();

        View getView(int index);

        List<MenuItem> getMenuItemList();
    }
}
