/*
 * Draws a prize wheel: a white disc split into equal colored wedges, one per item, each labeled
 * with its gift name and, nearer the center, its unit. setData stores the list and the wedge
 * angle, and onMeasure caches the size. onDraw walks the items clockwise from 12 o'clock, drawing
 * each wedge and then its labels with one shared Paint and Path. drawText leaves the paint white
 * with a changed size and typeface, so drawArc must set the color again for every wedge.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lt.wokuan.event.SignInInitEvent;
import com.lt.wokuan.util.MobileUtil;

import java.util.List;

public class TurntableView extends View {

    // 饼图的四个颜色
    public static final int[] COLORS = {Color.parseColor("#46BCEB"),
            Color.parseColor("#F98C5C"),
            Color.parseColor("#FF8FA0"),
            Color.parseColor("#FFCD41")};
    public static final float BIG_TEXT_SIZE = MobileUtil.dp2px(24);// 显示礼物名字文本字体大小
    public static final float SMALL_TEXT_SIZE = MobileUtil.dp2px(10);// 显示礼物单位文本字体大小
    public static final float V_BIG_TEXT_OFFSET = MobileUtil.dp2px(30);// 字体径向偏移

    /**
     * Label sizes; the setters below do not call invalidate, so a new size appears only on the
     * next redraw.
     */
    private float big_text_size = BIG_TEXT_SIZE;
    private float small_text_size = SMALL_TEXT_SIZE;

    private int height;
    private int width;
    /**
     * Degrees per wedge, such as 60 for 6 items; an empty or null list keeps the old value but no
     * wedges are drawn.
     */
    private float perAngel;
    private List<SignInInitEvent.DataBean.ProListBean> dataList;
    private Context context;
    private Paint paint;
    private Path path;
    private RectF rectF;


    public TurntableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TurntableView(Context context) {
        this(context, null);
    }

    public TurntableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        path = new Path();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置饼图的数据
     */
    public void setData(List<SignInInitEvent.DataBean.ProListBean> dataList) {
        this.dataList = dataList;
        if (dataList != null && !dataList.isEmpty()) {
            perAngel = 360f / (float) dataList.size();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        rectF = new RectF(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawView(canvas);
    }

    private void drawView(Canvas canvas) {
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                drawArc(canvas, i);
                drawText(canvas, i);
            }
        }
    }

    /**
     * 根据当前的顺序画饼图的下标和对应的颜色
     */
    private void drawArc(Canvas canvas, int i) {
        rectF = new RectF(0, 0, width, height);// 每次总是改变矩形的，重新实例化
        path.reset();
        // Starting at −90 puts the first wedge at 12 o'clock; wedge i spans perAngel degrees
        // clockwise from i × perAngel − 90.
        path.addArc(rectF, i * perAngel-90, perAngel);
        // Colors cycle through the four entries, but a last index that is a multiple of 4 would
        // repeat COLORS[0] beside the first wedge, so COLORS[2] is used instead. With 5 items the
        // fifth wedge gets COLORS[2], and so does a single item.
        if (i == dataList.size() - 1 && COLORS[(dataList.size() - 1) % COLORS.length] == COLORS[0]) {// 最后一个不能和相邻颜色相同
            paint.setColor(COLORS[COLORS.length / 2]);
        } else {
            paint.setColor(COLORS[i % COLORS.length]);
        }
        canvas.drawArc(rectF, i * perAngel-90, perAngel, true, paint);// 画出饼图扇形
    }

    /**
     * 根据当前的顺序，画饼上显示的内容
     * <p>
     * 如果需要自定义饼图，请使用全局的文本字体变量
     */
    private void drawText(Canvas canvas, int i) {
        // 画饼上大文本
        paint.setColor(Color.WHITE);
        paint.setTextSize(big_text_size);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        path.reset();
        // The gift name follows an arc inset by V_BIG_TEXT_OFFSET on every side, a radius of width
        // / 2 − 30 dp.
        rectF = new RectF(0 + V_BIG_TEXT_OFFSET, 0 + V_BIG_TEXT_OFFSET, width - V_BIG_TEXT_OFFSET, height - V_BIG_TEXT_OFFSET);
        path.addArc(rectF, i * perAngel-90, perAngel);
        Rect rect = new Rect();
        paint.getTextBounds(dataList.get(i).getGift(), 0, dataList.get(i).getGift() .length(), rect);
        int strW = rect.width();
        // Three quarters of the measured name height becomes the inward gap for the unit line.
        int strH = (int)(rect.height()*3/4f);
        // Offset along the arc is radius × sin(half the wedge angle) minus half the text width;
        // with 6 wedges that is radius × 0.5 − strW / 2. A vertical offset of 0 puts the text on
        // the arc.
        canvas.drawTextOnPath(dataList.get(i).getGift() , path, (float) ((width / 2 - V_BIG_TEXT_OFFSET) * Math.sin((perAngel/2f)*2f*Math.PI/360))-strW / 2, 0, paint);

        // 画饼上小文本
        paint.setTextSize(small_text_size);
        paint.setTypeface(Typeface.DEFAULT);
        rectF = new RectF(0 + V_BIG_TEXT_OFFSET + strH, 0 +V_BIG_TEXT_OFFSET + strH, width - (V_BIG_TEXT_OFFSET + strH), height - (V_BIG_TEXT_OFFSET + strH));
        path.reset();
        path.addArc(rectF, i * perAngel-90, perAngel);
        // The unit is placed the same way on the smaller arc, measured with the small size already
        // set.
        canvas.drawTextOnPath(dataList.get(i).getUnit(), path, (float) ((width / 2 - (V_BIG_TEXT_OFFSET + strH)) * Math.sin((perAngel/2f)*2f*Math.PI/360))-paint.measureText(dataList.get(i).getUnit())/2, 0, paint);
    }

    public float getBig_text_size() {
        return big_text_size;
    }

    public void setBig_text_size(float big_text_size) {
        this.big_text_size = big_text_size;
    }

    public float getSmall_text_size() {
        return small_text_size;
    }

    public void setSmall_text_size(float small_text_size) {
        this.small_text_size = small_text_size;
    }
}
