/*
 * Builds and shows a dialog with hour and minute wheels bounded by a total minute budget,
 * reporting the chosen duration to a MainSpeed_HN.TimeListener. ShowTimePicker fills the lists
 * through initTimerPicker, inflates the layout and wires the buttons. The confirm handler keeps
 * the dialog open when the listener rejects the value by toggling the dialog's private mShowing
 * flag through SetDlgCanClose.
 */
package com.melsanor.wokuan.speed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.lt.wokuan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TimePicker_HN
{
	private PickerView_HN	hourWheel;
	private PickerView_HN	minuteWheel;
	View					view;
	List<String>			hourContent		= new ArrayList<String>();
	List<String>			minuteContent	= new ArrayList<String>();
	List<String>			minuteContent2	= new ArrayList<String>();

	/**
	 * Hours run from 0 to totalMinute / 60, capped at 23; minutes run 0 to 59 once totalMinute
	 * reaches 60, else 0 to totalMinute. E.g. 125 gives hours 0 to 2 and minutes 0 to 59, and 45
	 * gives hour 0 and minutes 0 to 45. The lists are never cleared, so a second call on the same
	 * instance appends.
	 */
	public void initTimerPicker(int totalMinute)
	{
		int hour = totalMinute / 60 + 1;
		if (hour>24)
		{
			hour=24;
		}
		for (int i = 0; i < hour; i++)
		{
			hourContent.add(String.valueOf(i));
		}
		int minute;
		if (totalMinute >= 60)
		{
			minute = 60;
		}
		else
		{
			minute = totalMinute % 60 + 1;
		}
		for (int i = 0; i < minute; i++)
		{
			String str = String.valueOf(i);
			if (str.length() < 2)
			{
				str = "0" + str;
			}
			minuteContent.add(String.valueOf(i));
		}
		for (int i = 0; i < 60; i++)
		{
			String str = String.valueOf(i);
			if (str.length() < 2)
			{
				str = "0" + str;
			}
			minuteContent2.add(String.valueOf(i));
		}
	}

	public void ShowTimePicker(Activity activity, int totalMinute, final MainSpeed_HN.TimeListener callback)
	{
		initTimerPicker(totalMinute);
		view = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.scrollpicker_hn, null);
		final int curHour = 0;
		final int curMinute = 0;

		hourWheel = (PickerView_HN) view.findViewById(R.id.hour_pv);
		minuteWheel = (PickerView_HN) view.findViewById(R.id.minute_pv);
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				layout_wheel();
			}
		}, 100);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);

		// 添加选择器
		hourWheel.setData(hourContent);
		minuteWheel.setData(minuteContent);
		// default 选中
		hourWheel.setSelected(curHour);
		hourWheel.setOnSelectListener(new PickerView_HN.onSelectListener()
		{

			@Override
			public void onSelect(String text)
			{

			}
		});
		minuteWheel.setSelected(curMinute);
		minuteWheel.setOnSelectListener(new PickerView_HN.onSelectListener()
		{

			@Override
			public void onSelect(String text)
			{

			}
		});

		// This button and a back-key cancel both restore closability before reporting OnCancel, so
		// the dialog can close even after an earlier rejected pick.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				SetDlgCanClose(dialog, true);
				callback.OnCancel();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Converts the picks to total minutes, e.g. 2 and 5 give 125; if OnSelectTime
				// returns false, the dialog is marked not showing so it stays open for another
				// pick.
				int hour = Integer.parseInt(hourWheel.getSelected());
				int minute = Integer.parseInt(minuteWheel.getSelected());
				minute += hour * 60;

				if (callback.OnSelectTime(minute))
				{
					SetDlgCanClose(dialog, true);
					dialog.dismiss();
				}
				else
				{
					SetDlgCanClose(dialog, false);
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				SetDlgCanClose(dialog, true);
				callback.OnCancel();
			}
		});
		builder.show();
	}

	// 控制对话框能否关闭
	void SetDlgCanClose(DialogInterface dialog, boolean can)
	{
		// The dialog's dismissal does nothing while mShowing, declared on the dialog class's
		// superclass, is false, so clearing it keeps the dialog up after the click and setting it
		// true lets dismiss close it; reflection failures are only printed.
		try
		{
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			// 通过mShowing变量控制按钮点击后对话框是否关闭
			field.set(dialog, can);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void layout_wheel()
	{
	}
}
