/*
 * Lays out and draws a speed panel: each control is scaled from design rectangles in the speedpos
 * resource array to the frame's real size, and speeds, a remaining-time counter and a status icon
 * are drawn as bitmaps built from digit drawables. Init must run first. It works out the scale,
 * retrying after 100 ms while the frame has no width, and hands both the array and the scale to
 * Dashboard_Bag. ShowStatusOnline and ShowStatusOffline then refresh the images and forward speed
 * and online state to the dashboard.
 */
package com.lt.wokuan.speedbag;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lt.util.KImage;
import com.lt.wokuan.R;

public class LayoutSpeed_Bag {
    MainSpeed_Bag   avtivity;
    Dashboard_Bag    dashboard;
    ImageView ivSpeed1,ivSpeed2,ivLeftHour,ivStatus,ivReadLic,ivMB,ivKQSX;
    static final int ONLINE_X=0;
    static final int ONLINE_SPEED=4;
    static final int ONLINE_NOTCONNECTED=-1;
    /**
     * Digit drawables are indexed by digit value, e.g. num[7] for '7'; num_b is used when blBlack
     * is true.
     */
    static final int   num[]={R.drawable.num_0,R.drawable.num_1,R.drawable.num_2,R.drawable.num_3,R.drawable.num_4,R.drawable.num_5,R.drawable.num_6,R.drawable.num_7,R.drawable.num_8,R.drawable.num_9,};
    static final int   num_b[]={R.drawable.num_0b,R.drawable.num_1b,R.drawable.num_2b,R.drawable.num_3b,R.drawable.num_4b,R.drawable.num_5b,R.drawable.num_6b,R.drawable.num_7b,R.drawable.num_8b,R.drawable.num_9b,};
    //控件在 speedpos 数组中的序号
    final int IDX_BKGND=0;
    /**
     * Each index picks pos[index*4..index*4+3] as x, y, width, height in design units; the
     * background entry's width and height are the design size.
     */
    final int IDX_DASHBOARD=1;
    final int IDX_FRFRESH=2;
    final int IDX_SPEEDOLD=3;
    final int IDX_SPEEDNEW=4;
    final int IDX_LEFTHOUR=5;
    final int IDX_STATUS=6;
    final int IDX_READLIC=7;
    final int IDX_MB=8;
    final int IDX_KQSX=9;
    KImage imgNumBase;
    //--------------------------
    int pos[];
    float sx,sy;
    int  bodType;
    /**
     * Holds the last strSpeed drawn in ivSpeed1; it is null until the first online update.
     */
    String preSpeed1;
    public LayoutSpeed_Bag(MainSpeed_Bag ownerActivity) {
        avtivity=ownerActivity;
        dashboard= new Dashboard_Bag(ownerActivity);
        imgNumBase=new KImage(R.drawable.speed3);
    }
    public void Init(int typebag) {
        dashboard.setRunType(typebag);
        this.bodType=typebag;
        //横向参数缺省,竖向横出实测
        pos=avtivity.getResources().getIntArray(R.array.speedpos);
        // Without a frame size yet, screen-based scales are set so the dashboard gets non-zero
        // values, and layout is left to the delayed run.
        boolean  blScaleInit=InitScaleInfo();
        if(!blScaleInit)
            DelayRunInitScaleInfo();
        dashboard.InitDashboardView(pos,sx,sy);
        //网络速度显示盘
        ivSpeed1=(ImageView)avtivity.findViewById(R.id.ivSpeed1);
        ivSpeed2=(ImageView)avtivity.findViewById(R.id.ivSpeed2);
        ivLeftHour=(ImageView)avtivity.findViewById(R.id.ivLeftHour);
        ivStatus=(ImageView)avtivity.findViewById(R.id.ivStatus);
        ivReadLic=(ImageView)avtivity.findViewById(R.id.ivReadLic);
        ivMB=(ImageView)avtivity.findViewById(R.id.ivMB);
        ivKQSX =(ImageView)avtivity.findViewById(R.id.ivToSX);
        ivReadLic.setVisibility(View.GONE);
        ivMB.setVisibility(View.GONE);
        ivKQSX.setVisibility(View.GONE);
        //开启上下行控件.和事件处理.
        if(ivKQSX !=null)
        {
            if (typebag == 1) {
                Bitmap img= KImage.loadImage(R.drawable.kaiqixiaxing);
                ivKQSX.setImageBitmap(img);
            }
            else
            {
                Bitmap img=KImage.loadImage(R.drawable.kaiqishangxing);
                ivKQSX.setImageBitmap(img);
            }
            ivKQSX.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avtivity.ToggleRunType();
                }
            });
        }
        if(blScaleInit)  RelayoutControl();
    }
    public   class  SpeedInfo_Bag{
        int online=ONLINE_NOTCONNECTED;
        String leftHour="0";
        String strSpeed,strUpSpeed;
    }
    /**
     * Type 1 shows the toggle button only for hasXX; any other type shows it only for hasSX.
     */
    void showSpeedBagInfo(boolean hasSX,boolean hasXX)
    {
        if(bodType ==1 ) {
            if (hasXX) ivKQSX.setVisibility(View.VISIBLE);
            else ivKQSX.setVisibility(View.GONE);
        }
        else {
            if (hasSX) ivKQSX.setVisibility(View.VISIBLE);
            else ivKQSX.setVisibility(View.GONE);
        }
    }
    //---------------初始化显示比例
    void DelayRunInitScaleInfo()
    {
        // Uses the whole display as a provisional size, e.g. 1080 pixels over a design width of
        // 480 gives sx 2.25. After 100 ms it re-measures the frame and relays out with whatever
        // scale is then set.
        DisplayMetrics dm=new DisplayMetrics();
        avtivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int vw=(int)dm.widthPixels;
        int vh=(int)dm.heightPixels;
        sx=(float)vw/pos[2];
        sy=(float)vh/pos[3];
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InitScaleInfo();
                RelayoutControl();
            }
        }, 100);
    }
    boolean InitScaleInfo()
    {
        View vm=avtivity.findViewById(R.id.layout_SpeedFrame);
        int vw=   vm.getWidth();
        int vh=   vm.getHeight();
        // A width of 0 means the frame is not laid out yet; a retry is scheduled and false tells
        // Init not to lay out now.
        if(vw==0){
            DelayRunInitScaleInfo();
            return false;
        }
        sx=(float)vw/pos[2];
        sy=(float)vh/pos[3];
        dashboard.sx=sx;
        dashboard.sy=sy;
        return true;
    }
    //---------------根据显示比例调整控件位置--------------------
    void RelayoutControl()
    {
        SetControlPos(IDX_FRFRESH,R.id.btnrefresh);
        SetControlPos(IDX_SPEEDOLD,R.id.ivSpeed1);
        SetControlPos(IDX_SPEEDNEW,R.id.ivSpeed2);
        SetControlPos(IDX_LEFTHOUR,R.id.ivLeftHour);
        SetControlPos(IDX_STATUS,R.id.ivStatus);
        SetControlPos(IDX_READLIC,R.id.ivReadLic);
        SetControlPos(IDX_MB,R.id.ivMB);
        SetControlPos(IDX_KQSX,R.id.ivToSX);
        // All three dashboard layers get the same rectangle, so they overlap.
        SetControlPos(IDX_DASHBOARD,Dashboard_Bag.ID_DASHBOARD_BKGND);
        SetControlPos(IDX_DASHBOARD,Dashboard_Bag.ID_DASHBOARD_ROUND);
        SetControlPos(IDX_DASHBOARD,Dashboard_Bag.ID_DASHBOARD_BTN);
        ShowStatusOffline();
    }
    void   EnableSpeedButton(boolean blEnable)
    {
        avtivity.findViewById(Dashboard_Bag.ID_DASHBOARD_BTN).setEnabled(blEnable);
    }
    //------------------显示离线状态---------------
    void ShowStatusOffline()
    {
        // ivSpeed1 is zeroed only if no online speed was ever drawn; otherwise it keeps the last
        // one.
        if(preSpeed1 ==null) SetSpeedImage(ivSpeed1,"0",true,false);
        SetSpeedImage(ivSpeed2,"0",true,false);
        SetSpeedImage(ivLeftHour,"0:0",false,true);
        SetStatusImage(R.drawable.tssc0sx);
        dashboard.SetSpeed("0");
        dashboard.SetOnline(ONLINE_NOTCONNECTED);
    }
    //------------------显示在线状态---------------
    void ShowStatusOnline(SpeedInfo_Bag info)
    {
        // Redraws ivSpeed1 only when the text changes, ignoring case; strSpeed must be non-null.
        if(preSpeed1 ==null  ||  preSpeed1.equalsIgnoreCase(info.strSpeed)==false) {
            preSpeed1 =info.strSpeed.toString();
            SetSpeedImage(ivSpeed1,info.strSpeed,true,false);
        }
        SetSpeedImage(ivSpeed2,info.strUpSpeed,true,false);
        // leftHour is in minutes: 125 gives 125/60=2 and 125%60=5, padded to "2:05". Non-numeric
        // text throws NumberFormatException before the status and dashboard are updated.
        int leftHour=Integer.parseInt(info.leftHour);
        SetSpeedImage(ivLeftHour,""+leftHour/60+":"+(leftHour%60<10 ? "0" :"")+(leftHour%60),false,true);
        // A positive online value shows tssc2sx and drives the dashboard from strUpSpeed. Zero and
        // negative values show tssc1sx with strSpeed, and only a negative value disables the
        // dashboard button.
        if(info.online>0) {
            SetStatusImage(R.drawable.tssc2sx); EnableSpeedButton(true);
            dashboard.SetSpeed(info.strUpSpeed);
        }
        else if(info.online==0) {
            SetStatusImage(R.drawable.tssc1sx); EnableSpeedButton(true);
            dashboard.SetSpeed(info.strSpeed);
        }
        else {
            SetStatusImage(R.drawable.tssc1sx); EnableSpeedButton(false);
            dashboard.SetSpeed(info.strSpeed);
        }
        dashboard.SetOnline(info.online);
    }
    //获取显示参数并设置显示比例
    void  SetControlPos(int index,int vid)
    {
        View v=avtivity.findViewById(vid);
        if(v==null) return ;
        int viewPosition[]=new int[4];
        v.getLocationInWindow(viewPosition);
        // With sx=2.25, a design x of 100 becomes 225; the view gets absolute layout params at the
        // scaled position and size.
        int x=(int)(pos[index*4+0]*sx);
        int y=(int)(pos[index*4+1]*sy);
        int w=(int)(pos[index*4+2]*sx);
        int h=(int)(pos[index*4+3]*sy);
        AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(w,h,x,y);
        v.setLayoutParams(lp);
    }
    //-----------------数字显示控制----------
    int GetNumImageID(char ch,boolean blBlack)
    {
        if(ch=='.') return blBlack ?  R.drawable.num_dotb : R.drawable.num_dot;
        if(ch==':') return blBlack ?  R.drawable.num_colonh : R.drawable.num_colon;
        if(ch>='0' && ch<='9') return  blBlack ?  num_b[ch-'0'] : num[ch-'0'];
        return 0;
    }
    /**
     * Glyphs are placed from the last character leftwards, so without centering the text ends at
     * the base width. With centering, a first pass only subtracts widths: base 100 and glyphs
     * totalling 40 leave offs=60, so drawing restarts at 100-60/2=70 and ends at 30.
     */
    Bitmap MakeNumImage(String strNum,boolean blBlack,boolean blCenter)
    {
        Bitmap img=imgNumBase.getBitmap();
        char   c[]=strNum.toCharArray();
        int maxNumCount=6,id;
        // Only the first six characters are used; unrecognized ones count toward the six but draw
        // nothing.
        if(c.length<maxNumCount) maxNumCount=c.length;
        Bitmap watermark;
        int m,offs=img.getWidth();
        for(m=maxNumCount-1;m>=0;m--)
        {
            id=GetNumImageID(c[m],blBlack);
            if(id!=0)
            {
                watermark =KImage.loadImage(id);
                offs-=watermark.getWidth();
                if(blCenter) continue;
                img=imgNumBase.JoinBitmap(img,watermark,offs,0);
            }
        }
        if(blCenter){
            offs=img.getWidth()-offs/2;
            for(m=maxNumCount-1;m>=0;m--){
                id=GetNumImageID(c[m],blBlack);
                if(id!=0){
                    watermark =KImage.loadImage(id);
                    offs-=watermark.getWidth();
                    img=imgNumBase.JoinBitmap(img,watermark,offs,0);
                }
            }
        }
        return img;
    }
    void SetSpeedImage(ImageView v,String strNum,boolean blBlack,boolean blCenter)
    {
        try
        {
            // Any exception is swallowed, leaving the view's previous image.
            Bitmap img=MakeNumImage(strNum,blBlack,blCenter);
            v.setImageBitmap(img);
        }
        catch (Exception e)
        {
        }
    }
    void SetStatusImage(int id)
    {
        Bitmap img=KImage.loadImage(id);
        ivStatus.setImageBitmap(img);
    }
    public void GotoSeed(String speed)
    {
        dashboard.SetSpeed(speed);
    }
}
