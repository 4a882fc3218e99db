/*
 * Positions and updates the speed screen's views on an absolute layout, scaling design-unit
 * rectangles from the speedpos integer array to the measured frame size. Init must run first: it
 * loads pos, computes the sx/sy scale (retrying every 100 ms until the frame has a width), looks
 * up and wires the views, and then RelayoutControl places them. ShowStatusOnline and
 * ShowStatusOffline draw speeds and remaining time as bitmaps built from per-digit drawables by
 * MakeNumImage. They also switch the status image and pass speed and connection state to the
 * shared Dashboard_HN.
 */
package com.melsanor.wokuan.speed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lt.util.KImage;
import com.lt.wokuan.R;

public class LayoutSpeed_HN
{
	/**
	 * Snapshot passed to ShowStatusOnline; online defaults to ONLINE_NOTCONNECTED and leftHour to
	 * "0", so parsing it succeeds when unset, while both speed strings start null.
	 */
	public class SpeedInfo_HNLT
	{
		int		online		= ONLINE_NOTCONNECTED;
		String	strSpeed;
		String	strUpSpeed;
		String	leftHour	= "0";
	}

	MainSpeed_HN	avtivity;
	KImage			imgNumBase;

	/**
	 * Flat list of rectangles, four ints (x, y, width, height in design units) per IDX_ constant;
	 * entry IDX_BKGND's width and height, pos[2] and pos[3], are the reference size the scale
	 * factors divide by.
	 */
	int[]			pos				;
	/**
	 * Pixels per design unit; e.g. a 1080-pixel-wide frame with pos[2] = 540 gives sx = 2.0, so a
	 * design x of 10 lands at 20 px.
	 */
	float			sx;
	float			sy;
	int				bodType;
	
	/**
	 * Last strSpeed drawn into ivSpeed1; it lets ShowStatusOnline skip redrawing an unchanged
	 * value and stops ShowStatusOffline from zeroing ivSpeed1 once any online speed has been
	 * shown.
	 */
	String			preSpeed1;

	// ===============================
	final int		IDX_BKGND		= 0;
	final int		IDX_DASHBOARD	= 1;
	final int		IDX_FRFRESH		= 2;
	final int		IDX_SPEEDOLD	= 3;
	final int		IDX_SPEEDNEW	= 4;
	final int		IDX_LEFTHOUR	= 5;
	final int		IDX_STATUS		= 6;
	final int		IDX_READLIC		= 7;
	final int		IDX_MB			= 8;
	final int		IDX_KQSX		= 9;

	Dashboard_HN	dashboard;

	public LayoutSpeed_HN(MainSpeed_HN avtivity)
	{
		super();
		this.avtivity = avtivity;
		dashboard = new Dashboard_HN(avtivity);

		imgNumBase = new KImage(R.drawable.speed3);
	}

	public void Init(int bodTyp)
	{
		dashboard.setRunType(bodTyp);
		bodType=bodTyp;

		// pos must be loaded before InitScaleInfo, which divides by pos[2] and pos[3].
		pos = avtivity.getResources().getIntArray(R.array.speedpos);

		boolean blScaleInit = InitScaleInfo();

		// False means the frame has not been measured yet; scaling and RelayoutControl are then
		// left to the Handler callback, and the dashboard below receives the provisional
		// display-based scale.
		if (!blScaleInit)
		{
			DelayRunInitScaleInfo();
		}

		dashboard.InitDashboardView(pos, sx, sy);
		
		ivSpeed1 = (ImageView) avtivity.findViewById(R.id.ivSpeed1);
		ivSpeed2 = (ImageView) avtivity.findViewById(R.id.ivSpeed2);
		ivLeftHour = (ImageView) avtivity.findViewById(R.id.ivLeftHour);
		ivStatus = (ImageView) avtivity.findViewById(R.id.ivStatus);
		ivReadLic = (ImageView) avtivity.findViewById(R.id.ivReadLic);
		ivMB = (ImageView) avtivity.findViewById(R.id.ivMB);
		ivKQSX = (ImageView) avtivity.findViewById(R.id.ivToSX);

		ivReadLic.setVisibility(View.GONE);
		ivMB.setVisibility(View.GONE);
		ivKQSX.setVisibility(View.GONE); 
		if (ivKQSX!=null)
		{
			Bitmap img;
			// bodTyp 1 shows one toggle image and any other value the other; a click asks the
			// activity to toggle the run type.
			if (bodTyp==1)
			{
				img = KImage.loadImage(R.drawable.kaiqixiaxing);
				ivKQSX.setImageBitmap(img);
			}
			else
			{
				img = KImage.loadImage(R.drawable.kaiqishangxing);
				ivKQSX.setImageBitmap(img);
			}
			
			ivKQSX.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					avtivity.ToggleRunType();
				}
			});
		}		

		// Relayout now only when the real frame scale is known; otherwise the delayed callback
		// does it.
		if (blScaleInit)
		{
			RelayoutControl();
		}
	}

	/**
	 * Shows the toggle button when the flag matching the current bodType is set: hasXX for bodType
	 * 1, hasSX for any other value.
	 */
	void showSpeedBagInfo(boolean hasSX, boolean hasXX)
	{
		if (bodType==1)
		{
			if (hasXX)
			{
				ivKQSX.setVisibility(View.VISIBLE);
			}
			else
			{
				ivKQSX.setVisibility(View.GONE);
			}
		}
		else
		{
			if (hasSX)
			{
				ivKQSX.setVisibility(View.VISIBLE);
			}
			else
			{
				ivKQSX.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets a provisional scale from the whole display size, then after 100 ms retries
	 * InitScaleInfo and relayouts; since InitScaleInfo schedules this again while the frame width
	 * is still 0, the retry repeats until layout has measured the frame.
	 */
	void DelayRunInitScaleInfo()
	{
		// 获取手机的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		avtivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int vw = dm.widthPixels;
		int vh = dm.heightPixels;

		sx = (float) vw / pos[2];
		sy = (float) vh / pos[3];

		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				InitScaleInfo();
				RelayoutControl();
			}
		}, 100);
	}

	/**
	 * Returns true and copies the scale into the dashboard only once the frame has a nonzero
	 * width; the height is not checked.
	 */
	boolean InitScaleInfo()
	{
		boolean ret;

		{
			View frame = avtivity.findViewById(R.id.layout_SpeedFrame);
			int vw = frame.getWidth();
			int vh = frame.getHeight();

			if (vw == 0)
			{
				DelayRunInitScaleInfo();
				ret = false;
			}
			else
			{
				sx = (float) vw / pos[2];
				sy = (float) vh / pos[3];

				dashboard.sx = sx;
				dashboard.sy = sy;
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * The three dashboard layers share the IDX_DASHBOARD rectangle, with the overlay shrunk by
	 * SetControlPosBtnOver; ending with ShowStatusOffline resets the displayed values after every
	 * relayout.
	 */
	void RelayoutControl()
	{
		SetControlPos(IDX_FRFRESH, R.id.btnrefresh);
		SetControlPos(IDX_SPEEDOLD, R.id.ivSpeed1);
		SetControlPos(IDX_SPEEDNEW, R.id.ivSpeed2);
		SetControlPos(IDX_LEFTHOUR, R.id.ivLeftHour);
		SetControlPos(IDX_STATUS, R.id.ivStatus);
		SetControlPos(IDX_READLIC, R.id.ivReadLic);
		SetControlPos(IDX_MB, R.id.ivMB);
		SetControlPos(IDX_KQSX, R.id.ivToSX);
		SetControlPos(IDX_DASHBOARD, Dashboard_HN.ID_DASHBOARD_BKGND);
		SetControlPos(IDX_DASHBOARD, Dashboard_HN.ID_DASHBOARD_ROUND);
		SetControlPos(IDX_DASHBOARD, Dashboard_HN.ID_DASHBOARD_BTN);
		SetControlPosBtnOver(IDX_DASHBOARD, Dashboard_HN.ID_DASHBOARD_BTNOVER);

		ShowStatusOffline();
	}

	void EnableSpeedButton(boolean blEnable)
	{
		avtivity.findViewById(Dashboard_HN.ID_DASHBOARD_BTN).setEnabled(blEnable);
	}

	/**
	 * Speeds use the blBlack digit set right-aligned, while ivLeftHour is drawn centred in the
	 * other set and only when the activity's useType is 1.
	 */
	void ShowStatusOffline()
	{
		if (preSpeed1==null)
		{
			SetSpeedImage(ivSpeed1, "0", true, false);
		}
		SetSpeedImage(ivSpeed2, "0", true, false);
		if (avtivity.useType==1)
		{
			SetSpeedImage(ivLeftHour, "0:0", false, true);
		}
		
		SetStatusImage(R.drawable.tssc0sx);
		dashboard.SetSpeed("0");
		dashboard.SetOnline(ONLINE_NOTCONNECTED);
	}

	final static int	ONLINE_NOTCONNECTED	= -1;
	final static int	ONLINE_SPEED		= 4;
	final static int	ONLINE_X			= 0;

	void ShowStatusOnline(SpeedInfo_HNLT info)
	{
		// Redraws ivSpeed1 only when the text changed, compared ignoring case; info.strSpeed must
		// be non-null here or toString throws.
		if (preSpeed1==null || !preSpeed1.equalsIgnoreCase(info.strSpeed))
		{
			preSpeed1 = info.strSpeed.toString();
			SetSpeedImage(ivSpeed1, info.strSpeed, true, false);
		}
		
		SetSpeedImage(ivSpeed2, info.strUpSpeed, true, false);
		
		// leftHour is a minute count and must be a decimal integer string or parseInt throws; e.g.
		// "125" is shown as 2:05, the added "0" keeping two minute digits.
		int leftHour = Integer.parseInt(info.leftHour);
		if (avtivity.useType==1)
		{
			SetSpeedImage(ivLeftHour, (leftHour / 60) + ":" + (((leftHour%60 < 10) ? "0" : "") + (leftHour % 60)), false, true);
		}
		
		// online above 0 enables the speed button and drives the dial with strUpSpeed; 0 enables
		// it with strSpeed; below 0 disables it and still shows strSpeed.
		if (info.online > 0)
		{
			SetStatusImage(R.drawable.tssc2sx);

			EnableSpeedButton(true);
			dashboard.SetSpeed(info.strUpSpeed);
		}
		else if (info.online == 0)
		{
			SetStatusImage(R.drawable.tssc1sx);

			EnableSpeedButton(true);
			dashboard.SetSpeed(info.strSpeed);
		}
		else
		{
			SetStatusImage(R.drawable.tssc1sx);

			EnableSpeedButton(false);
			dashboard.SetSpeed(info.strSpeed);
		}
		dashboard.SetOnline(info.online);
	}

	/**
	 * Scales the quad at index in pos by sx/sy into absolute layout params; views not found in the
	 * activity are skipped.
	 */
	void SetControlPos(int index, int vid)
	{
		View v = avtivity.findViewById(vid);
		if (v != null)
		{
			int[] location = new int[4];
			v.getLocationInWindow(location);

			int x = (int) (pos[index * 4 + 0] * sx);
			int y = (int) (pos[index * 4 + 1] * sy);
			int w = (int) (pos[index * 4 + 2] * sx);
			int h = (int) (pos[index * 4 + 3] * sy);

			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, x, y);
			v.setLayoutParams(lp);
		}
	}

	/**
	 * Same rectangle as SetControlPos but shrunk to two thirds about its centre: a 300 px width
	 * moves x right by 50 and becomes 200 wide, and height is treated likewise.
	 */
	void SetControlPosBtnOver(int index, int vid)
	{
		View v = avtivity.findViewById(vid);
		if (v != null)
		{
			int[] location = new int[4];
			v.getLocationInWindow(location);

			int x = (int) (pos[index * 4 + 0] * sx);
			int y = (int) (pos[index * 4 + 1] * sy);
			int w = (int) (pos[index * 4 + 2] * sx);
			int h = (int) (pos[index * 4 + 3] * sy);

			x += w / 6;
			w -= w / 3;

			y += h / 6;
			h -= h / 3;

			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, x, y);
			v.setLayoutParams(lp);
		}
	}

	// 数字图片
	final static int[] num =
	{
		R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4,
		R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9 };
	/**
	 * Both tables are indexed by digit value (ch - '0'), one table per digit set chosen by
	 * blBlack.
	 */
	final static int[] num_b =
	{
		R.drawable.num_0b, R.drawable.num_1b, R.drawable.num_2b, R.drawable.num_3b, R.drawable.num_4b,
		R.drawable.num_5b, R.drawable.num_6b, R.drawable.num_7b, R.drawable.num_8b, R.drawable.num_9b };
	ImageView	ivSpeed1;
	ImageView	ivSpeed2;
	ImageView	ivLeftHour;
	ImageView	ivStatus;
	ImageView	ivReadLic;
	ImageView	ivMB;
	ImageView	ivKQSX;

	/**
	 * Maps a digit, '.' or ':' to its drawable in the chosen set; any other character gives 0,
	 * which MakeNumImage skips without using space.
	 */
	int GetNumImageID(char ch, boolean blBlack)
	{
		int ret = 0;

		if (ch == '.')
		{
			ret = blBlack ? R.drawable.num_dotb : R.drawable.num_dot;
		}
		else if (ch == ':')
		{
			ret = blBlack ? R.drawable.num_colonh : R.drawable.num_colon;
		}
		else if (ch >= '0' && ch <= '9')
		{
			if (blBlack)
			{
				ret = num_b[ch - '0'];
			}
			else
			{
				ret = num[ch - '0'];
			}
		}

		return ret;
	}

	/**
	 * Uses at most the first six characters, placed right to left from the base image's right
	 * edge, each glyph's width moving the offset left; without centring they are joined in this
	 * first pass.
	 */
	Bitmap MakeNumImage(String strNum, boolean blBlack, boolean blCenter)
	{
		Bitmap img = imgNumBase.getBitmap();

		char[] c = strNum.toCharArray();
		int max = 6;
		if (c.length < 6)
		{
			max = c.length;
		}

		int offs = img.getWidth();
		for (int i = max - 1; i >= 0; i--)
		{
			int id = GetNumImageID(c[i], blBlack);
			if (id != 0)
			{
				Bitmap watermark = KImage.loadImage(id);
				offs -= watermark.getWidth();

				if (!blCenter)
				{
					img = imgNumBase.JoinBitmap(img, watermark, offs, 0);
				}
			}
		}

		// For centring, the first pass only measured: with a 200 px base and 80 px of glyphs, offs
		// ends at 120, becomes 200 - 60 = 140, and this pass places the glyphs from 60 to 140.
		if (blCenter)
		{
			offs = img.getWidth() - offs / 2;

			for (int i = max - 1; i >= 0; i--)
			{
				int id = GetNumImageID(c[i], blBlack);
				if (id != 0)
				{
					Bitmap watermark = KImage.loadImage(id);
					offs -= watermark.getWidth();

					img = imgNumBase.JoinBitmap(img, watermark, offs, 0);
				}
			}
		}

		return img;
	}

	/**
	 * Any exception while building or setting the bitmap, such as from a null strNum, is swallowed
	 * and v keeps its previous image.
	 */
	void SetSpeedImage(ImageView v, String strNum, boolean blBlack, boolean blCenter)
	{
		try
		{
			Bitmap img = MakeNumImage(strNum, blBlack, blCenter);
			v.setImageBitmap(img);
		}
		catch (Exception e)
		{
		}
	}

	void SetStatusImage(int imageID)
	{
		Bitmap img = KImage.loadImage(imageID);
		ivStatus.setImageBitmap(img);
	}

	/**
	 * Moves only the dashboard dial to the given speed; the digit images are untouched.
	 */
	public void GotoSeed(String speed)
	{
		dashboard.SetSpeed(speed);
	}

}
