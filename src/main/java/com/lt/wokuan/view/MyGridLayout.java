/*
 * Runs a home-screen grid of menu tiles inside a scroll view, with an optional ad banner that
 * takes one cell slot partway down, and supports tapping to open a tile, long-pressing to enter
 * drag/delete mode, dragging to reorder and tapping a tile's corner button to remove it with a
 * fly-out animation. dispatchTouchEvent schedules the long press, onTouch handles delete hits,
 * dragging and scrolling, and onClick routes taps to other activities. Positions are cell indices
 * that count the ad slot: getIndex turns touch coordinates into a cell, getIndexInList maps a cell
 * to the adapter list, and initId stamps each item with its grid child index. The fields
 * cur_index, del_index, clickAble, longPressed, del and moveable carry the gesture state between
 * these callbacks. Reorders and removals are applied to both the adapter list and the stored
 * homeMenuList, which is written back with MobileUtil.saveObject.
 */
package com.lt.wokuan.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltara.smartwifi.module.smartrouter.Home.SmartGatewayHomeActivity;
import com.lt.wokuan.R;
import com.lt.wokuan.activity.BindAccountActivity;
import com.lt.wokuan.activity.BuildingActivity;
import com.lt.wokuan.activity.CommunityActivity;
import com.lt.wokuan.activity.CreditActivity;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.activity.LoginActivity;
import com.lt.wokuan.activity.ModifyNickActivity;
import com.lt.wokuan.activity.MoreMenuActivity;
import com.lt.wokuan.adapter.MyGridAdapter;
import com.lt.wokuan.dialog.ConfirmDialog;
import com.lt.wokuan.evaluator.PointEvaluator;
import com.lt.wokuan.interfaces.OnAdInfoChanged;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.HomeCustomParam;
import com.lt.wokuan.mode.MenuItem;
import com.lt.wokuan.mode.Point;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own touch, click and long-click listener for contentLayout (and touch listener for
 * moveView), receives ad updates through OnAdInfoChanged, and answers the update dialog through
 * ConfirmListener.
 */
public class MyGridLayout extends FrameLayout implements View.OnTouchListener, View.OnClickListener, OnAdInfoChanged, View.OnLongClickListener, ConfirmDialog.ConfirmListener{

	public static final String TAG = MyGridLayout.class.getSimpleName();
	
	//自定义
	public static final int DEF_COLUMS = 4;
	/**
	 * Default banner position: with 3, two rows of tiles sit above the banner, because (adRow - 1)
	 * rows precede it everywhere in the index math.
	 */
	public static final int DEF_AD_ROW = 3;
	public static final int DEF_MARGIN = MobileUtil.dp2px(1f); 
	//view动画的时间
	public static final int MOVE_DURATION = 130;
	/**
	 * Length of the delete fly-out animation in delAnim, during which `del` keeps onTouch inert.
	 */
	public static final int DEL_DURATION = 600;
	//两次点击事件的间隔超过500ms才会有响应
	public static final int ENABLE_INTERVAL = 500;

	//消除图标的偏移量
	public static final int MARGIN = MobileUtil.dp2px(-5);
	//消除按钮的大小
	public static final int DEL_WIDTH = MobileUtil.dp2px(30);
	/**
	 * The delete hit box in delete() is measured from the cell's top-right corner, DEL_WIDTH
	 * leftward and DEL_HEIGHT downward.
	 */
	public static final int DEL_HEIGHT = MobileUtil.dp2px(30);
	
	private int colNum;//列数
	/**
	 * Values of 0 or less hide the banner and make every index calculation treat the grid as plain
	 * rows.
	 */
	private int adRow;//拥有的广告行数
	private int margin;//item中文件的边距
	/**
	 * When false, the corner button reports items as added to the home page instead of deleted,
	 * and the last remaining item may still be removed.
	 */
	private boolean isDel;//是否可以删除
	
	private int adHeight;//广告的高度
	private int gridW;//每个item的宽度
	private int gridH;//每个item的高度
	/**
	 * A cell index that counts the ad slot, not a list index; convert it with getIndexInList
	 * before reading the adapter list. -1 means no valid tile.
	 */
	private int cur_index = -1;//第一次点击的位置
	private int move_now_index;//拖拽时当前指向的位置
	/**
	 * Cell currently showing the delete/drag state; moveAnim keeps it equal to cur_index while
	 * dragging so the delete button follows the tile.
	 */
	private int del_index = -1;//即将被删除的位置
	/**
	 * Copy of del_index taken when the long press starts; a difference at ACTION_UP means the
	 * order changed and the grid is rebuilt.
	 */
	private int init_del_index = -1;//用于判断删除位置是否发生改变（从而来刷新界面）
	private int long_click_x;//消除动画，拖拽动画的 x,y
	private int long_click_y;
	/**
	 * False from the long press until initLastView; while false a tap leaves the delete state
	 * instead of opening the tile.
	 */
	private boolean clickAble = true;//点击屏幕时，判断当前处于（拖拽或删除状态）还是正常状态
	/**
	 * True only between the long press and the next ACTION_UP; ACTION_MOVE drags moveView only
	 * while it is set.
	 */
	private boolean longPressed = false;//长按后为true，标记当前处于删除或移动状态，否则为正常状态
	/**
	 * Set while the delete animation runs and for 200 ms after it; onTouch ignores every event
	 * meanwhile.
	 */
	private boolean del = false;
	/**
	 * Cleared for 200 ms after each swap started by moveAnim, so ACTION_MOVE cannot start
	 * overlapping swaps.
	 */
	private boolean moveable = true;//view移动的动画在进行时，不能再进行，否则将出现残影
	/**
	 * Delay before mLongClickRunnable fires; movement beyond the touch slop cancels it first.
	 */
	private long dragResponseMS = 750;//长按多少毫秒后开始响应
	/**
	 * Coordinates of the latest ACTION_DOWN, relative to the view that received it; onClick
	 * hit-tests with them and dragging measures offsets from them.
	 */
	private int lastX;
	private int lastY;
	
	private FrameLayout contentLayout;//整个控件
	private MyGridView myGridView;//隐藏的GridView
	private ScrollView scrollView;
	private ConfirmDialog updateDialog;
	private View banner;
	
	
	private Context context;
	
	private ImageView item_icon;
	private TextView item_name;

	private MoveView moveView;//拖拽时所展示的view
	
	private MyGridAdapter myGridAdapter;//GridView的适配器
	private AdLayout adLayout;//广告图
	private OnDelClickListener onDelClickListener;//删除点击事件
	
	/**
	 * Stored copy of the menu loaded from file, distinct from the adapter list; reorders, removals
	 * and message timestamps are mirrored into it and saved.
	 */
	private List<MenuItem> homeMenuList;
	
	private String newMsgTimestamp;//新的消息时间
	
	public MyGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyGridLayout(Context context) {
		this(context, null);
	}

	public MyGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private int mTouchSlop;
	/**
	 * Inflates the layout, binds child views, reads attributes, then wires the listeners. The
	 * attributes have to be read before showAd so that adRow decides banner visibility.
	 */
	private void init(Context context, AttributeSet attrs){

		this.context = context;

		// 获取TouchSlop值
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		// Inflating into this view must precede the findViewById calls below, which search the
		// inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_mygrid_layout, this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
		myGridView = (MyGridView) findViewById(R.id.myGridView);
		banner = findViewById(R.id.banner);
		adLayout = (AdLayout) banner.findViewById(R.id.adLayout);
		moveView = (MoveView) findViewById(R.id.moveView);
		item_icon = (ImageView) findViewById(R.id.item_icon);
		item_name = (TextView) findViewById(R.id.item_name);
		
		moveView.setOnTouchListener(this);

		// Without attributes, colNum, adRow, margin and isDel keep their field defaults (0/false)
		// and myGridView is not given any layout info.
		if(attrs != null){
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyGridView);

			//获取列数
			colNum = typedArray.getInteger(0, DEF_COLUMS);
			
			adRow = typedArray.getInteger(2, DEF_AD_ROW);
			
			margin = (int) typedArray.getDimension(1, DEF_MARGIN);
			
			//是否可以删除
			isDel = typedArray.getBoolean(3, true);
			
			//把这些值告诉myGridView
			myGridView.setInfo(colNum, adRow, margin, isDel);
			
			typedArray.recycle();
		}
		
		// Placed outside the attribute branch so moveView is told the mode even when attrs is
		// null.
		moveView.setIsDel(isDel);

		
		showAd();
		
		// One listener object handles touches, clicks and long clicks on the content, so onTouch's
		// return value decides whether the click still fires.
		contentLayout.setOnTouchListener(this);
		contentLayout.setOnClickListener(this);
		contentLayout.setOnLongClickListener(this);
	}
	
	/**
	 * Shows the banner only when adRow is positive and pushes it down past the rows of tiles above
	 * it.
	 */
	private void showAd() {
		
		//不显示广告
		if (adRow <= 0) {
			banner.setVisibility(View.GONE);
		}else {

			banner.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams adLayoutParam = (LayoutParams) banner.getLayoutParams();
			// The banner's top offset is margin plus adRow - 1 menu-item heights.
			adLayoutParam.setMargins(margin, (int)(margin + context.getResources().getDimension(R.dimen.menu_item_height) * (adRow - 1)), margin, 0);
			banner.setLayoutParams(adLayoutParam);
		}
	}
	
	/**
	 * Called on every ACTION_DOWN because the grid's cell sizes are zero until myGridView has been
	 * laid out, and getIndex returns -1 while gridW or gridH is zero.
	 */
	private void initData(){
		initId();

		// Restores the long-click listener that a previous slide gesture removed in onTouch.
		contentLayout.setOnLongClickListener(this);
		//每个图标的宽高
		gridW = myGridView.getGridW();
		gridH = myGridView.getGridH();
		
		adHeight = myGridView.getAdH();
		
	}
	
	public void setAdListener(AdLayout.AdListener adListener) {
		adLayout.setAdListener(adListener);
	}

	/**
	 * 设置GridView的适配器（封装）
	 */
	public void setGridAdapter(MyGridAdapter myGridAdapter){
		this.myGridAdapter = myGridAdapter;
		this.myGridAdapter.setIsDel(isDel);
		myGridView.setGridAdapter(myGridAdapter);
		
		// May be null when nothing has been stored yet; later saves write whatever this holds.
		homeMenuList = (List<MenuItem>) MobileUtil.readObject("file_homeMenuInfo", "homeMenuInfo");
		if (homeMenuList == null) {
			LogManager.log(LogType.E, TAG, "存储的菜单列表为空 homeMenuList==null ");
		}else {
			LogManager.log(LogType.E, TAG, "存储的菜单列表: homeMenuListSize="+homeMenuList.size());
		}
	}

	/**
	 * 设置删除时监听
	 * @param onDelClickListener
	 */
	public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
		this.onDelClickListener = onDelClickListener;
	}

	private Handler mHandler = new Handler();
	
	/**
	 * Fires after dragResponseMS unless the finger lifted or moved. It enters drag/delete mode
	 * only for a normal tile (menu type 0), not for the "more" tile or empty cells.
	 */
	private Runnable mLongClickRunnable = new Runnable() {   
	   
        @Override   
        public void run() {   
        	
    		if (cur_index != -1 && cur_index <= myGridAdapter.getMenuItemList().size() - 1 
    				&& myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getMenuType() == 0) {

    			longClickAnim();
    			clickAble = false;
    			longPressed = true;
    			MobileUtil.vibrate();
    			// The pressed cell becomes the one in delete state; init_del_index records it so
    			// ACTION_UP can tell whether a drag moved it.
    			del_index = cur_index;
    			init_del_index = del_index;
    		}
            
        }   
    };
    
	/**
	 * Runs before the children and onTouch see the event, so the long-press timer covers presses
	 * anywhere in this view, including on moveView.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
        switch (ev.getAction())   
        {   
            case MotionEvent.ACTION_DOWN:   
            	
            	lastX = (int)ev.getX();
        		lastY = (int)ev.getY();
            	
            	cur_index = getIndex(lastX,  lastY);
            	
        		downX = ev.getRawX();
        		downY = ev.getRawY();
        		// Pending until ACTION_UP, ACTION_CANCEL or a move past the slop removes it; a
        		// press held for 750 ms runs it.
        		mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
        		
	            break;   
            case MotionEvent.ACTION_UP:   
            case MotionEvent.ACTION_CANCEL:   
            	mHandler.removeCallbacks(mLongClickRunnable);   
	            break;   
	        case MotionEvent.ACTION_MOVE:

				// The slop is compared on raw screen coordinates so scrolling the content does not
				// distort the distance.
				if (Math.abs(ev.getRawX() - downX) > ViewConfiguration.get(context).getScaledTouchSlop()
	                || Math.abs(ev.getRawY() - downY) > ViewConfiguration.get(context).getScaledTouchSlop()) {
					mHandler.removeCallbacks(mLongClickRunnable);
	            }
	            break;
        }    
        // Always passes the event on, so child views and onTouch still receive it.
        return super.dispatchTouchEvent(ev);
	}
	
	private float downX;
	private float downY;
	
	/**
	 * Touch handler for contentLayout and moveView. The returned value is true only when ACTION_UP
	 * ends a slide, which consumes the event so no click follows.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// While the delete animation runs, events are not handled here and are left to the default
		// handling.
		if (!del) {
		
			boolean isSlide = false;
			switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:

					//广告停止轮播
					stopTurning();
					
					// Refreshes cell ids and sizes before getIndex uses them on this press.
					initData();
					
					mYDown = event.getRawY();
	        			
					lastX = (int)event.getX();
					lastY = (int)event.getY();
				
					cur_index = getIndex(lastX,  lastY);
				
					//在删除框内
					if(delete(lastX,  lastY)){
						// The press landed on the delete button of the tile in delete state and
						// removal is allowed, so the fly-out starts and further touches are
						// blocked through `del`.
						del = true;
						delAnim();
						
						if (onDelClickListener != null) {
							// Receives the grid child at the cell index, which matches the child
							// layout because ids reserve the ad slot.
							onDelClickListener.onDelClick(myGridView.getChildAt(cur_index), cur_index);
						}
					}
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					
					//开始轮播
					startTurning();
					
					mYMove = event.getRawY();
					//处于拖拽或删除状态
					if(cur_index != -1 && !clickAble){
						// Ids are refreshed because a drag may have reordered the adapter list.
						initId();
						if (!del) {
							
							//当前点击的发生改变
							if (init_del_index != del_index) {
								// Resetting the adapter rebuilds the children in list order,
								// replacing the positions that setLayout had animated by hand.
								myGridView.setGridAdapter(myGridAdapter);
								init_del_index = del_index;
							}
						}
						//保存菜单列表
						MobileUtil.saveObject(homeMenuList, "file_homeMenuInfo", "homeMenuInfo");
						
						//拖拽结束，还原显示
						if(longPressed){
							// Restores the tile's content and delete button and hides the floating
							// copy; clickAble stays false, so the tile remains in delete state
							// until the next tap.
							showDelImg(cur_index);
							longPressed = false;
						}
					}else{
						//移动距离大于mTouchSlop判定为移动
						if (Math.abs(mYMove - mYDown) > mTouchSlop) {
							// A vertical travel larger than the slop counts as a slide; returning
							// true keeps the click from firing.
							isSlide = true;
							// Removed so the framework's long press cannot fire for a slide;
							// initData puts it back on the next press.
							contentLayout.setOnLongClickListener(null);
							scrollView.requestDisallowInterceptTouchEvent(false);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:

					//拖动中
					if (longPressed) {
						// Offsets are measured from the press point, and moveView adds them to the
						// position captured at the long press.
						moveView(event.getX() - lastX, event.getY() - lastY);
						move_now_index = getIndex((int)event.getX(),  (int)event.getY());
						// 如果移动的y坐标位于屏幕上方，则让屏幕向上滚动
						if (event.getY() - scrollView.getScrollY() < gridH/3) {
							// Within gridH/3 of the top of the visible area the view scrolls up by
							// gridH/3; the check subtracts scrollY because the event coordinates
							// are in content space.
							scrollView.requestDisallowInterceptTouchEvent(true);
							scrollView.smoothScrollBy(0, -gridH/3);
						}
						
						// 如果y坐标位于屏幕下方，则让屏幕向下滚动
						if (event.getY() - scrollView.getScrollY() > scrollView.getMeasuredHeight() - gridH/3) {
							scrollView.requestDisallowInterceptTouchEvent(true);
							scrollView.smoothScrollBy(0, gridH/3);
						}
						
						// Skipped while the previous swap's 200 ms lock is on; the next move event
						// retries.
						if(moveable){
							moveAnim();
						}
					} else {  // 非拖拽状态，滚动列表
						// Outside drag mode the scroll view is kept from intercepting, and this
						// handler scrolls it by the distance from the press point.
						scrollView.requestDisallowInterceptTouchEvent(true);
						scrollView.smoothScrollBy(0, (int)(lastY - event.getY()));
					}
					break;
				default:
					break;
			}
			
			// False on down and move, so the content's own click and long-click handling keeps
			// running.
			return isSlide;
		}
		
		return false;
		
	}

	/**
	 * Returning true tells the framework the long press was consumed, which stops the same
	 * gesture's ACTION_UP from also producing a click.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
	private float mYDown;// touch down位置Y坐标
	private float mYMove;// touch move 位置Y坐标
	
	/**
	 * Tap handler: first leaves delete/drag mode if active, otherwise opens the tapped tile.
	 */
	@Override
	public void onClick(View v) {
		
		//设置是否启用
		MobileUtil.setEnable(v, ENABLE_INTERVAL);
		
		//处于删除，拖拽等非正常状态
		if(!clickAble){
			//恢复正常状态
			initLastView();
		}else{//处于正常状态
			
			cur_index = getIndex(lastX,  lastY);
	        
			//1.点击位置无效不响应 
			//2.无网络，不跳转
			//3.需要登录或绑定账号时，跳转到对应页面
			if(cur_index != -1 && MobileUtil.checkNet() && !needLogin() && !needBindLan()){//当且仅当前点击没有出界该处点击才起作用
				
				// Reached only for a valid cell while online. needLogin and needBindLan open their
				// pages as they test, and && short-circuits, so at most one of them opens a page
				// and neither does when offline.
				updateMsgTimeStamp();
				
				//友盟点击统计
				MobclickAgent.onEvent(context, myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getCode());
				
				
				// Order decides priority: a BUILDING value wins over html type, which wins over
				// the community, gateway and "more" codes. The first two open their pages inside
				// the check, so their branches are empty. Anything left unmatched gets the upgrade
				// prompt.
				if(isBuilding()){

				}else if(isHtmlType()){	

				}else if("COMMUNITY".equals((myGridAdapter.getMenuItemList().get((getIndexInList(cur_index))).getCode()))){
					openCommunity();
				}else if("GATEWAY".equals((myGridAdapter.getMenuItemList().get((getIndexInList(cur_index))).getCode()))){
					//open smart gateway
					openSmartGateway();
				}else if(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getMenuType() == 1){
					gotoMoreActivity();
				}else{
					showUpdateDialog();
				}
			}
		}
	}

	/**
	 * Creates the dialog once with this view as its listener and reuses it; the text is set on
	 * every call.
	 */
	private void showUpdateDialog() {
		if(updateDialog == null){
			updateDialog = new ConfirmDialog(context, this);
		}
		if (!updateDialog.isShowing()) {
			updateDialog.show();
		}
		updateDialog.setContentInfo("使用该功能请升级到最新版本");
		updateDialog.setOkText("升级");
	}

	/**
	 * 判断是否是H5风格 如果是H5风格就跳转
	 * @return
	 */
	private boolean isHtmlType() {
		
		// Returns true for any html item, having already opened either the credit page or the web
		// page for it.
		boolean flag = false;
		
		if("html".equals(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getType())){
			flag = true;
			if("MALL".equals(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getCode())){
				gotoCreditActivity();
			}else{
				//判断是否是兑吧
				String customParam = myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getCustomParam();
				
				// Stays null when the custom parameter is empty or fails to parse, which leads to
				// the plain web page below.
				HomeCustomParam homeCustomParam = null;
				if (!TextUtils.isEmpty(customParam)) {
					
					try {
						homeCustomParam = new Gson().fromJson(customParam, HomeCustomParam.class);
					} catch (Exception e) {
						LogManager.log(LogType.E, TAG, "解析自定义参数失败："+e.getMessage());
					}
					
				}
				
				if (homeCustomParam != null) {
					
					// A parsed parameter whose platform is "duiba" opens the credit page like
					// MALL; any other platform opens the web page.
					if ("duiba".equals(homeCustomParam.getParam().getPlat())) {
						gotoCreditActivity();
					}else {
						gotoWebActivity(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getName(), 
								myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getValue(), myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getCode());
					}
					
				}else {
					gotoWebActivity(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getName(), 
							myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getValue(), myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getCode());
				}
				
			}
		}
		return flag;
	}

	/**
	 * 更新消息时间戳
	 */
	private void updateMsgTimeStamp() {
		//更新消息时间
		newMsgTimestamp = NetUtil.getMsgTimestamp(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)),
				myGridAdapter.getNewMenuItemList());
		
		//显示收到消息的时间，不为空，说明有消息
		if (!TextUtils.isEmpty(newMsgTimestamp)) {
			//点击主页九宫格，更新时间戳
			LogManager.log(LogType.E, TAG, myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getName()+" 更新消息时间");
			
			//更新
			myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).setMsgTimestamp(newMsgTimestamp);
			//隐藏小红点
			myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).setShowMsgFlg("false");
			//更新小红点
			myGridView.getChildAt(cur_index).findViewById(R.id.msg_img).setVisibility(View.GONE);
			
			//更新本地存储的数据
			 int index = NetUtil.getIndex(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)), homeMenuList);
			 
			 // NetUtil.getIndex gives a negative result when the tapped item is not found in the
			 // stored list; only a match is updated and saved. The adapter item and its red dot
			 // are updated either way.
			 if (index >= 0) {
				 //更新本地
				 homeMenuList.get(index).setMsgTimestamp(newMsgTimestamp);
				 homeMenuList.get(index).setShowMsgFlg("false");
				 MobileUtil.saveObject(homeMenuList, "file_homeMenuInfo", "homeMenuInfo");
			}
		}
		
		
	}
	/**
	 * 进入轻应用活动 
	 */
	private void gotoWebActivity(String title,String url, String code){

		// Opens a web page with the given title, address and item code as extras; confirm() also
		// uses this for the upgrade link.
		Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("code", code);
		context.startActivity(intent);
	}
	
	private void gotoCreditActivity(){
		
		Intent intent = new Intent();
		intent.setClass(context, CreditActivity.class);
		intent.putExtra("title", myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getName());
		String url = myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getValue();
		// Null or empty addresses are passed on unchanged. Otherwise the base parameters P are
		// appended: "path" becomes "path?P", "path?" becomes "path?P", and "path?a=1" becomes
		// "path?a=1&P".
		if (!TextUtils.isEmpty(url)) {
			//不包含"?"
			if (!url.contains("?")) {
				url += ("?"+NetUtil.getBaseGetParams());
			}else {
				//path?或path?*
				if (url.endsWith("?")) {
					url += (NetUtil.getBaseGetParams());
				}else {
					//path?a=1&b=2&
					url += ("&"+NetUtil.getBaseGetParams());
				}
				
			}
		}
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	private void gotoMoreActivity(){
		Intent intent = new Intent(context, MoreMenuActivity.class);
		// The cast requires getNewMenuItemList to return an ArrayList.
		intent.putParcelableArrayListExtra("newMenuItemList", (ArrayList<MenuItem>) myGridAdapter.getNewMenuItemList());
		context.startActivity(intent);
	}
	/**
	 * 判断是否需要登录 如果需要登陆就跳转到登陆页面 
	 */
	private boolean needLogin() {
		boolean flag = false;
		// A stored uid of "0", which is also the default when none is stored, counts as not logged
		// in.
		if("true".equals(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getNeedLogin())
				&& "0".equals(MobileUtil.getShareValue("base_info", "uid", "0"))){
			flag = true;
			context.startActivity(new Intent(context, LoginActivity.class));
		}
		return flag;
	}
	
	private boolean needBindLan() {
		// Requires binding only when the item asks for it and HomeActivity holds no lan id.
		boolean flag = false;
		if("true".equals(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getNeedBindLan())
				&& TextUtils.isEmpty(HomeActivity.getLanId())){
			flag = true;
			context.startActivity(new Intent(context, BindAccountActivity.class));
		}
		return flag;
	}

	/**
	 * 判断是否是建设中的功能，如果是就跳转
	 */
	private boolean isBuilding() {
		boolean flag = false;
		// Matches on the item's value, not its code.
		if("BUILDING".equals(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getValue())){
			flag = true;
			gotoBuilding();
		}
		return flag;
	}
	/**
	 * 进入建设中页面，未登录时先登录
	 */
	private void gotoBuilding() {
		//判断是否已经登录
		if("0".equals(MobileUtil.getShareValue("base_info", "uid", "0"))){
			// Not logged in leads to the login page instead of the building page.
			context.startActivity(new Intent(context, LoginActivity.class));
		}else{
			Intent intent = new Intent(context, BuildingActivity.class);
			intent.putExtra("title", myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getName());
			context.startActivity(intent);
		}
	}
	/**
	 * 打开社区 如果有昵称提示信息，会提示并跳转到修改昵称页面
	 */
	private void openCommunity(){
		// A non-empty stored nickEnable message is shown as a toast and sends the user to change
		// the nickname instead of opening the community.
		String nickEnableInfo = (String) MobileUtil.getShareValue("base_info", "nickEnable", "");
		if(TextUtils.isEmpty(nickEnableInfo)){
			context.startActivity(new Intent(context, CommunityActivity.class));
		}else{
			MobileUtil.showToast(nickEnableInfo);
			context.startActivity(new Intent(context, ModifyNickActivity.class));
		}
	}
	
	/**
	 * 不能删除
	 * @return
	 */
	private boolean notBeDel(){
		// Returns true, after showing a toast, when removal must be refused: the item is forced to
		// stay, or in delete mode it is the last normal item.
		boolean flag = false;
		//检查是否允许被移除
		if("true".equals(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getForceNotDel())){
			flag = true;
			MobileUtil.showToast("该项不能被移除");
		}else{
			if(getNormalItemNum() <= 1 && isDel){
				flag = true;
				MobileUtil.showToast("手下留情，只剩一个了");
			}
		}
		return flag;
	}
	
	/**
	 * 检测是否在删除按钮中间
	 * @param x
	 * @param y
     * @return
     */
	private boolean delete(int x, int y){
	
		// Hit-tests the delete button of the tile in delete state; x and y are content coordinates
		// from the press. Only the cell in delete state, with a normal item, qualifies.
		boolean flag1 = false;
		if(cur_index == -1 || clickAble || del_index == -1 
				|| del_index != cur_index
				|| myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getMenuType() != 0){
			return false;
		}
		
		if (adRow <= 0) {
			
			// col = cur_index % colNum and row = cur_index / colNum. With gridW 180, cur_index 2
			// and x 520, the distance to the right edge at 540 is 20, which is inside the box
			// whenever DEL_WIDTH exceeds 20.
			if((cur_index % colNum + 1) * gridW - x < DEL_WIDTH 
					&& y - (cur_index/colNum) * gridH < DEL_HEIGHT){
				flag1 = true;
				
				// A hit still counts only if notBeDel allows the removal.
				flag1 = !notBeDel();
			}
		}else {
			//广告前就去除了广告区
			if (cur_index < (adRow - 1) * colNum) {
				if((cur_index % colNum + 1) * gridW - x < DEL_WIDTH 
						&& y - (cur_index/colNum) * gridH < DEL_HEIGHT){
					flag1 = true;
					
					flag1 = !notBeDel();
				}
				
				//广告后要去除广告区
			}else if (cur_index > (adRow - 1) * colNum && getIndexInList(cur_index) < myGridAdapter.getMenuItemList().size()) {
				// Below the banner, columns count from the cell after the ad slot and rows start
				// below the band. With adRow 3 and colNum 4, cell 9 is column 0 and its top is
				// 2*gridH + adHeight.
				if(((cur_index - (adRow - 1) * colNum - 1) % colNum + 1) * gridW - x < DEL_WIDTH 
						&& y - ((adRow - 1) * gridH + adHeight + ((cur_index - (adRow - 1) * colNum - 1)/colNum) * gridH) < DEL_HEIGHT){
					flag1 = true;
					
					flag1 = !notBeDel();
				}
			}
			
		}
		
		return flag1;
	}
	
	/**
	 * 删除方法 
	 */
	private void delAnim(){

		// The index is captured now because cur_index can change before the animation ends.
		final int delPos = cur_index;
		final View view = myGridView.getChildAt(cur_index);
		View icon = myGridView.getChildAt(cur_index).findViewById(R.id.item_icon);
		View name = myGridView.getChildAt(cur_index).findViewById(R.id.item_name);
		View content = myGridView.getChildAt(cur_index).findViewById(R.id.item_content);

		// The tile's own content is hidden and the overlay copies item_icon/item_name are shown in
		// its place, so the animation does not disturb the grid child.
		item_icon.setImageBitmap(MobileUtil.getViewBitmap(icon));
		item_name.setText(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getName());
		item_icon.animate().translationX(view.getLeft() + icon.getLeft()).translationY(view.getTop() + icon.getTop()).setDuration(0).start();  
		item_name.animate().translationX(view.getLeft() + name.getLeft()).translationY(view.getTop() + name.getTop()).setDuration(0).start();
		content.setVisibility(View.GONE);
		item_icon.setVisibility(View.VISIBLE);
		item_name.setVisibility(View.VISIBLE);

		//淡出
		ObjectAnimator icon_alpha = ObjectAnimator.ofFloat(item_icon, "alpha", 1.0f, 0.0f);
		float moveX;
		//有广告
		if(adRow > 0 && cur_index > (adRow - 1) * colNum ){
			// (cur_index - 1) % colNum equals the column after the banner because the ad slot
			// shifts cells by one within multiples of colNum.
			moveX = MobileUtil.getScreenWidth()/2 
				- (float)((((cur_index - 1) % colNum) < colNum/2) ? 0.5f : 1f) * (float)view.getMeasuredWidth()/2.0f;
		}else{
			// The icon flies toward the bottom centre: left-half columns stop at screenWidth/2 -
			// width/4 and right-half columns at screenWidth/2 - width/2. With colNum 4, columns 0
			// and 1 use 0.5.
			moveX = MobileUtil.getScreenWidth()/2 
					- (float)(((cur_index % colNum) < colNum/2) ? 0.5f : 1f) * (float)view.getMeasuredWidth()/2.0f;
		}

		ObjectAnimator icon_translateX = ObjectAnimator.ofFloat(item_icon, "translationX", 
				view.getLeft() + icon.getLeft(), moveX);    
		ObjectAnimator icon_translateY = ObjectAnimator.ofFloat(item_icon, "translationY",
				view.getTop() + icon.getTop(), scrollView.getMeasuredHeight() - MobileUtil.dp2px(30));   
		
		AnimatorSet icon_set = new AnimatorSet();    
		icon_set.setDuration(DEL_DURATION);    
		icon_set.setInterpolator(new AccelerateInterpolator());
		icon_set.playTogether(icon_alpha, icon_translateX, icon_translateY);   
		icon_set.start();
		
		ObjectAnimator name_alpha = ObjectAnimator.ofFloat(item_name, "alpha", 1.0f, 0.0f);
		name_alpha.setDuration(DEL_DURATION);
		name_alpha.setInterpolator(new LinearInterpolator());
		name_alpha.start();

		// The listener is added after start(), but the end callback still runs because the set is
		// still running when it is added.
		icon_set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {

				//还原其在列表中的位置
				NetUtil.setDisplayPos(myGridAdapter.getMenuItemList().get(getIndexInList(delPos)), homeMenuList, isDel);
				MobileUtil.saveObject(homeMenuList, "file_homeMenuInfo", "homeMenuInfo");
				
				myGridAdapter.getMenuItemList().remove(getIndexInList(delPos));
				
				initId();
				// Rebuilding the adapter brings back the hidden content views and closes the gap
				// left by the removed item.
				myGridView.setGridAdapter(myGridAdapter);
				
				// In add mode (isDel false), removal from this grid marks the home menu for
				// refresh.
				if(!isDel){
					NetUtil.needRefreshHomeMenu(true);
					MobileUtil.showToast("已添加到主页");
				}

				item_icon.setVisibility(View.GONE);
				item_name.setVisibility(View.GONE);
				// `del` clears 200 ms after the rebuild, so touches land on the new layout.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						del = false;
					}
				}, 200);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
	}
	/**
	 * 设置动画 
	 */
	private void moveAnim(){
		
		// Nothing happens for invalid cells, when the target is the current cell, or when either
		// cell holds something other than a normal item.
		if(cur_index == -1 
				|| move_now_index == -1 
				|| move_now_index == cur_index
				|| myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getMenuType() != 0
				|| myGridAdapter.getMenuItemList().get(getIndexInList(move_now_index)).getMenuType() != 0){
			return;
		}
		
		moveable = false;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				moveable = true;
			}
		}, 200);
		
		// Moves the dragged tile's child to the target's position; children are found by item id,
		// which counts the ad slot.
		setLayout(cur_index, 
				myGridView.getChildAt(myGridAdapter.getMenuItemList().get(getIndexInList(move_now_index)).getId()).getLeft()
				- myGridView.getChildAt(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getId()).getLeft(),
				myGridView.getChildAt(myGridAdapter.getMenuItemList().get(getIndexInList(move_now_index)).getId()).getTop()
				- myGridView.getChildAt(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)).getId()).getTop());
		
		if(move_now_index > cur_index){//向后移
			// Moving forward, every cell between the source and the target shifts back one cell.
			// Without ads and colNum 4, dragging 1 to 5 moves 2 and 3 left, moves 4 from column 0
			// to column 3 one row up, and moves 5 left.
			for (int i = cur_index + 1; i <= move_now_index; i++) {
				if (adRow <= 0) {
					// Column 0 wraps to the last column of the previous row.
					if (i % colNum == 0) {
						setLayout(i, (int)(gridW * (colNum - 1)), (int)(-gridH));
					} else {
						setLayout(i, -gridW, 0);
					}
				}else {
					
					//广告位 不用移了
					if (i == (adRow - 1) * colNum) {
						// The ad slot never moves.
						continue;
					}
					
					//位于广告位之前
					if (i < (adRow - 1) * colNum) {
						if (i % colNum == 0) {
							setLayout(i, (int)(gridW * (colNum - 1)), (int)(-gridH));
						} else {
							setLayout(i, -gridW, 0);
						}
					}else {
						// Past the banner, column 0 is where (i - 1) % colNum == 0, because the ad
						// slot shifts cells by one.
						if ((i - 1) % colNum == 0) {
							//广告位 高度不一样
							if (i == (adRow - 1) * colNum + 1) {
								// The first cell after the banner climbs over it as well: the row
								// above is gridH + adHeight higher.
								setLayout(i, (int)(gridW * (colNum - 1)), (int)(-gridH - adHeight));
							}else {
								setLayout(i, (int)(gridW * (colNum - 1)), (int)(-gridH));
							}
							
						} else {
							setLayout(i, -gridW, 0);
						}
					}
				}
				
			}
		}else if(move_now_index < cur_index){//向前移
			// Moving backward, every cell from the target up to the source shifts forward one
			// cell; the last column wraps to column 0 of the next row.
			for (int i = move_now_index; i < cur_index; i++) {
				
				if (adRow <= 0) {
					
					if ((i + 1) % colNum == 0) {
						setLayout(i, -gridW * (colNum - 1), gridH);
					} else {
						setLayout(i, gridW, 0);
					}
				}else {
					
					//广告位 不用移了
					if (i == (adRow - 1) * colNum) {
						continue;
					}
					
					//位于广告位之前
					if (i < (adRow - 1) * colNum) {
						if ((i + 1) % colNum == 0) {
							
							//广告位 高度不一样
							if (i == (adRow - 1) * colNum - 1) {
								// The last cell before the banner wraps below it, so it drops
								// gridH + adHeight.
								setLayout(i, -gridW * (colNum - 1), gridH + adHeight);
							}else {
								setLayout(i, -gridW * (colNum - 1), gridH);
							}
						} else {
							setLayout(i, gridW, 0);
						}
					}else {
						// Past the banner, i % colNum == 0 marks the last column.
						if (i % colNum == 0) {
							setLayout(i, -gridW * (colNum - 1), gridH);
						} else {
							setLayout(i, gridW, 0);
						}
					}
				}
			}
		}
		changeChildPosition(cur_index, move_now_index);
		// The drag continues from the new cell, so the next swap is measured from here and
		// del_index follows the tile.
		cur_index = move_now_index;
		del_index = cur_index;
	}
	/**
	 * 设置移动位置 
	 */
	private void setLayout(final int index, int moveX, int moveY){
		
		// Animates a grid child from its current position by (moveX, moveY) over MOVE_DURATION
		// through direct layout calls. The adapter is not told, so a later adapter reset replaces
		// these positions.
		final View view = myGridView.getChildAt(myGridAdapter.getMenuItemList().get(getIndexInList(index)).getId());
		ValueAnimator captureAnim = ValueAnimator.ofObject(new PointEvaluator(), 
				new Point(view.getLeft(), view.getTop()), 
				new Point(view.getLeft() + moveX, view.getTop() + moveY));
		captureAnim.setDuration(MOVE_DURATION);
		captureAnim.setInterpolator(new LinearInterpolator());
		captureAnim.start();
		
		captureAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {   
            @Override   
            public void onAnimationUpdate(ValueAnimator animation) {  
            	// Keeps the child's measured size and moves only its origin on every frame.
            	view.layout(((Point)animation.getAnimatedValue()).getX(), ((Point)animation.getAnimatedValue()).getY(),
            			((Point)animation.getAnimatedValue()).getX()+view.getMeasuredWidth(), ((Point)animation.getAnimatedValue()).getY()+view.getMeasuredHeight());  
            }   
        });
	}
	/**
	 * 初始化位置ID 
	 */
	private void initId(){
		
		// Stamps each item with its grid child index: items before the ad slot keep their list
		// index and the rest shift by one. With adRow 3 and colNum 4, list item 8 gets id 9,
		// leaving child 8 for the banner.
		if(myGridAdapter == null || myGridAdapter.getMenuItemList() == null){
			return ;
		}
		
		for(int i = 0; i < myGridAdapter.getMenuItemList().size(); i ++){

			if (adRow <= 0) {
				myGridAdapter.getMenuItemList().get(i).setId(i);
			}else {
				if (i < (adRow - 1) * colNum) {
					myGridAdapter.getMenuItemList().get(i).setId(i);
				}else {
					
					//预留广告位
					myGridAdapter.getMenuItemList().get(i).setId(i + 1);
				}
			}
			
		}
	}
	/**
	 * 在item内 
	 */
	private boolean isTouchInItem(View dragView, int x, int y){  
		
		// Returns true when (x, y) lies within the view's bounds, edges included, in its parent's
		// coordinates.
		if(dragView == null){
			return false;
		}

		int leftOffset = dragView.getLeft();
		int topOffset = dragView.getTop();
		boolean flag = false;
		if(x < leftOffset || x > leftOffset + dragView.getWidth()
				|| y < topOffset || y > topOffset + dragView.getHeight()){
			flag = false;
		}else{
			flag = true;
		}
		return flag;
	} 
	/**
	 * 获取位置 
	 */
	private int getIndex(int x, int y){
		
		// Converts content coordinates to a cell index, or -1 for no tile.
		int lastIndex = -1;
		if(adRow <= 0){
			lastIndex = getIndexNoAd(x, y);
		}else{
			lastIndex = getIndexHasAd(x, y);
		}
		return lastIndex;
	}
	/**
	 * 没有广告时获取点击位置
	 * @param x
	 * @param y
     * @return
     */
	private int getIndexNoAd(int x, int y){
		
		// Cell = row * colNum + col. With gridW 180, gridH 200 and colNum 4, point (400, 450)
		// gives row 2, column 2, cell 10. Cells past the list end or holding a type other than 0
		// or 1 give -1.
		int lastIndex = -1;

		if(gridH == 0 || gridW == 0 
				|| myGridAdapter == null
				|| myGridAdapter.getMenuItemList() == null
				){
			return lastIndex;
		}
		
		int actualY = y;
		int row = actualY / gridH;
		int col = x / gridW;
		lastIndex = row * colNum + col;

		//点击区域超过了
		if(getIndexInList(lastIndex) > myGridAdapter.getMenuItemList().size()-1){
			lastIndex = -1;
		}else if(myGridAdapter.getMenuItemList().get(getIndexInList(lastIndex)).getMenuType() != 0
				&& myGridAdapter.getMenuItemList().get(getIndexInList(lastIndex)).getMenuType() != 1){
			lastIndex = -1;
		}
		return lastIndex;
	}
	/**
	 * 有广告时获取点击位置
	 * @param x
	 * @param y
     * @return
     */
	private int getIndexHasAd(int x, int y){

		// Above the banner the plain grid math applies, points in the banner band return -1, and
		// below it the band is subtracted first.
		int lastIndex = -1;
		if(gridH == 0 || gridW == 0
				|| myGridAdapter == null
				|| myGridAdapter.getMenuItemList() == null
				){
			return lastIndex;
		}
		
		if(y < (adRow - 1) * gridH){
			if(y > 0){
				lastIndex = getIndexNoAd(x, y);
			}else{
				lastIndex = -1;
			}
		}else if(y > (adRow - 1)*gridH && y < (adRow - 1)*gridH+adHeight){
			lastIndex =-1;
		}else{
			
			// With adRow 3, gridH 200 and adHeight 300, y 750 gives 750 - 400 - 300 = 50, which is
			// row 0 below the banner.
			int actualY = y - (adRow - 1)*gridH - adHeight;
			int row = actualY / gridH;
			int col = x / gridW;
			// The offset skips the cells above the banner plus the ad slot. With colNum 4 and
			// column 1 this gives 0 + 1 + 8 + 1 = 10, list index 9.
			lastIndex = row * colNum + col + (adRow - 1) * colNum + 1;
			//点击区域超过了
			if(getIndexInList(lastIndex) > myGridAdapter.getMenuItemList().size()-1){
				lastIndex = -1;
			}else if(myGridAdapter.getMenuItemList().get(getIndexInList(lastIndex)).getMenuType() != 0
					&& myGridAdapter.getMenuItemList().get(getIndexInList(lastIndex)).getMenuType() != 1){
				lastIndex = -1;
			}
		}
		return lastIndex;
	}
	/**
	 * 长按时效果
	 */
	private void longClickAnim(){

		// Restores any tile still in delete state before the new one enters it.
		if(!clickAble){//当前处于删除状态
			initLastView();
		}
		// The pressed cell shows only its background while moveView floats a snapshot of its
		// content.
		setChildView(cur_index, true);
		moveView.setVisibility(View.VISIBLE);
		
		// MARGIN is negative, so the floating copy starts 5 dp up and left of the cell.
		long_click_x = (int) (myGridView.getChildAt(cur_index).getX() + MARGIN);
		long_click_y = (int) (myGridView.getChildAt(cur_index).getY() + MARGIN);
		
		moveView.animate().translationX(long_click_x).translationY(long_click_y).setDuration(0).start();
		moveView.setImg(MobileUtil.getViewBitmap(myGridView.getChildAt(cur_index).findViewById(R.id.item_container)));
		moveView.anim();
	}
	/**
	 * 切换item的背景、删除按钮和内容的显示
	 * @param index
	 * @param del
     */
	private void setChildView(int index, boolean del){
		// With del true the cell shows only its background; with false it shows its content and
		// delete button, which is the delete state left after a drag.
		myGridView.getChildAt(index).findViewById(R.id.bg_img).setVisibility(del ? View.VISIBLE : View.GONE);
		myGridView.getChildAt(index).findViewById(R.id.delete_img).setVisibility(del ? View.GONE : View.VISIBLE);
		myGridView.getChildAt(index).findViewById(R.id.item_container).setVisibility(del ? View.GONE : View.VISIBLE);
	}
	/**
	 * 还原上一个处于删除状态的view 
	 */
	private void initLastView(){
		// Puts the tile in delete state back to normal and ends drag/delete mode; it does nothing
		// when no cell is in that state.
		if(del_index != -1){
			//将当前状态初始化
			myGridView.getChildAt(del_index).findViewById(R.id.bg_img).setVisibility(View.GONE);
			myGridView.getChildAt(del_index).findViewById(R.id.delete_img).setVisibility(View.GONE);
			myGridView.getChildAt(del_index).findViewById(R.id.item_container).setVisibility(View.VISIBLE);
			clickAble = true;
			del_index = -1;
		}
	}
	/**
	 * 移动moveView
	 */
	private void moveView(float x, float y){

		// Moves only in drag/delete mode, relative to the position captured by longClickAnim.
		if(!clickAble){//当前处于删除状态
			moveView.animate().translationX(long_click_x + x)
			.translationY(long_click_y + y).setDuration(0).start();
		}
	}
	/**
	 * 恢复状态
	 */
	private void showDelImg(int cur_index){
		// Ends the drag visuals: the cell shows content plus delete button and the floating copy
		// disappears.
		if(cur_index != -1){
			setChildView(cur_index, false);
			moveView.setVisibility(View.GONE);
		}
	}
	private void changeChildPosition(int cur_index, int move_now_index){
		
		if(cur_index == -1 || move_now_index == -1 || cur_index == move_now_index){
			return;
		}
		// The stored list is reordered first, while both list indices still refer to the original
		// items.
		NetUtil.changePosition(myGridAdapter.getMenuItemList().get(getIndexInList(cur_index)), 
				myGridAdapter.getMenuItemList().get(getIndexInList(move_now_index)), homeMenuList);
		MenuItem menuItem = myGridAdapter.getMenuItemList().get(getIndexInList(cur_index));
		// Remove, then insert at the target list index: [A,B,C,D] moving 0 to 2 gives [B,C,A,D].
		myGridAdapter.getMenuItemList().remove(getIndexInList(cur_index));
		myGridAdapter.getMenuItemList().add(getIndexInList(move_now_index), menuItem);
	}
	
	/**
	 * 获取可菜单中普通item的个数
	 * @return
     */
	private int getNormalItemNum(){
		// Counts normal items (menu type 0); notBeDel uses this to keep at least one.
		int num = 0;
		if(myGridAdapter.getMenuItemList() == null || myGridAdapter.getMenuItemList().isEmpty()){
			return num;
		}
		for (int i = 0; i < myGridAdapter.getMenuItemList().size(); i ++){
			if(myGridAdapter.getMenuItemList().get(i).getMenuType() == 0){
				num ++;
			}
		}
		return num;
	}
	/**
	 * 处理广告占一定行用到的
	 */
	private int getIndexInList(int cur_index){
		
		// Cells at or after the ad slot map one lower in the list. With adRow 3 and colNum 4, cell
		// 7 is list item 7 and cell 9 is list item 8.
		if (adRow <= 0) {
			return cur_index;
		}else {
			if (cur_index >= (adRow - 1) * colNum) {
				return cur_index - 1;
			}else {
				return cur_index;
			}
		}
	}
	/**
	 * 删除点击回调接口 
	 */
	public interface OnDelClickListener {  
	  
	    /**
	     * 点击删除时回调
	     * 
	     * @param itemView
	     * @param position
	     */  
	    public void onDelClick(View itemView, int position);  
	}
	
	/**
	 * 关闭dialog窗体，防止窗体溢出
	 */
	public void closeDialog() {
		// Dismisses only a dialog that is currently shown.
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
	}

	/**
	 * 广告图状态发生改变的回调 
	 */
	@Override
	public void adInfoChanged(List<ADInfo> adInfoList, String adPosId, Activity activity) {
		// Ads are forwarded only when the banner is shown.
		if (adRow > 0) {
			adLayout.setAdList(adInfoList, adPosId, activity);
		}
	}
	
	/**
	 * Does nothing while offline, so the dialog stays open; online it closes, and a positive
	 * answer opens the stored share link (or the default one) as a web page.
	 */
	@Override
	public void confirm(View view, boolean isNo) {
		//判断是否有网
		if(MobileUtil.checkNet()){
			updateDialog.dismiss();
			if(!isNo){
				gotoWebActivity(context.getResources().getString(R.string.app_name), 
						(String) MobileUtil.getShareValue("base_info", "shareLink", "http://www.download.example/app/ip.htm"),"Update");
			}
		}
	}
	
	/**
	 * 开始轮播
	 */
	public void startTurning(){
		if (adLayout != null) {
			adLayout.startTurning();
		}
	}

	/**
	 * 停止轮播
	 */
	public void stopTurning(){
		if (adLayout != null) {
			adLayout.stopTurning();
		}
	}
	
	/**
	 * 设置广告位置
	 */
	public void setAdRow(int adRow) {
		// Reloads the stored menu through setGridAdapter with the adapter already held, then
		// redoes the banner margin for the new row.
		this.adRow = adRow;
		myGridView.setAdRow(adRow);
		setGridAdapter(myGridAdapter);
		showAd();
	}
	
	/**
	 * 判断是否打开smart gateway
	 * @return
	 */
	private boolean isOpenSmartGateway() {
		
		// Opens the gateway page and returns true only for a native item whose code is GATEWAY.
		boolean isOpen = false;

		MenuItem menuItem = myGridAdapter.getMenuItemList().get(getIndexInList(cur_index));

		if ("native".equals(menuItem.getType()) && "GATEWAY".equals(menuItem.getCode())) {
			
			isOpen = true;

			//打开
			openSmartGateway();
			
		}
		
		return isOpen;
	}
	
	private void openSmartGateway() {
		
		Intent intent = new Intent(context, SmartGatewayHomeActivity.class);
		context.startActivity(intent);
	}
}
