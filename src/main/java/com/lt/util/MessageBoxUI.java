/*
 * Shows an alert dialog on an activity's UI thread and lets a worker thread block until the user
 * answers. PopupMessageBox posts MessageBox to the UI thread, then polls the volatile dlg and
 * answer fields every 100 ms until a button or cancel listener sets answer to MsgOk or MsgCancel.
 */
package com.lt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MessageBoxUI {
	/**
	 * Shared between the UI thread and the waiting thread, hence volatile; an answer of -1 means
	 * not answered yet.
	 */
	volatile AlertDialog dlg;
	volatile int answer=-1;
	Activity ownerActivity;
	public MessageBoxUI(Activity ownerActivity) {
		this.ownerActivity = ownerActivity;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * 放在新的派生出来的线程执行，阻塞返回执行结果  0 OK  1 Cancel
	 * @param title 标题
	 * @param Message 消息
	 * @param ok 确定按钮文字，不用可填""
	 * @param cancel 取消按钮文字，不用可填""
	 * @return 返回结果
	 */
	public int PopupMessageBox(final String title,final String Message,final String ok,final String cancel){
		// Must be called off the UI thread: there the dialog is shown, but the polling loop then
		// blocks the clicks it waits for.
		answer=-1;
		ownerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {		
				answer=-1;
				MessageBox(title,Message,ok,cancel);
			}
		});
		// Once the first popup sets dlg it stays non-null, so later calls wait only on answer; an
		// interrupt returns MsgCancel.
		try {
			while(dlg==null || answer==-1)Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
			answer=MsgCancel;
		}
		return answer;
	}

	/**
	 * 对话框结果之一  确定
	 */
	public static final int MsgOk=0;
	
	/**
	 * 对话框结果之一  取消
	 */
	public static final int MsgCancel=1;
	/**
	 * 弹出对话框
	 * @param title 对话框标题
	 * @param Message 对话框信息
	 * @param ok 要显示在按钮上的内容  不用可填""
	 * @param cancel 要显示在按钮上的内容  不用可填""
	 * @return 当前结果，对话框未关闭时为-1
	 */
	public int MessageBox(String title,String Message,String ok,String cancel){
		AlertDialog.Builder ab = new AlertDialog.Builder(ownerActivity );  
	    ab.setTitle(title);
	    ab.setMessage(Message);  
	    // An empty label leaves that button out.
	    if(!ok.equalsIgnoreCase(""))
	    	ab.setPositiveButton(ok, new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog, int which) {  
					answer=MsgOk;
					dialog.dismiss();  
				}
			});  
	    if(!cancel.equalsIgnoreCase(""))
	    	ab.setNegativeButton(cancel,new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog, int which) {  
					answer=MsgCancel;
					dialog.dismiss();  
				}
			});  
		// The back key or a touch outside the dialog counts as cancel.
		ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {  
				answer=MsgCancel;
				dialog.dismiss();  
			}
		});
		dlg=ab.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		// Returns -1 straight after show, because the answer arrives later through the listeners.
		return answer;
	}
}
