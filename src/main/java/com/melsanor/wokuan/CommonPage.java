/*
 * Base for a page inside a CommonActivity: InitPage loads the layoutID view, deactivates it and
 * attaches it to the parent; ShowPage calls the onActive or onDeactive hooks that subclasses
 * override.
 */
package com.melsanor.wokuan;

import android.view.View;
import android.view.ViewGroup;

import com.quarador.share.CommonActivity;

public class CommonPage {
	public int layoutID;
	public CommonActivity ownerActivity;
	ViewGroup viewOwner;
	public View viewThis;

	public void InitPage(CommonActivity parentActivity, ViewGroup viewParent) {
		ownerActivity = parentActivity;
		viewOwner = viewParent;
		viewThis = ownerActivity.LoadView(layoutID);
		ShowPage(false);
		viewParent.addView(viewThis);
	}

	/**
	 * Adopts a ready view; nothing is loaded or attached, and viewOwner stays unset.
	 */
	public void InitPage2(CommonActivity parentActivity, View viewParent) {
		ownerActivity = parentActivity;
		viewThis = viewParent;
	}

	public void ShowPage(boolean blShow) {
		if (blShow) {
			onActive();
		} else {
			onDeactive();
		}
	}

	public void onActive() {

	}

	// onDeactive() 中，可以清理一些资源
	public void onDeactive() {

	}

	public boolean OnTouch(int action, float x, float y) {
		return false;
	}
}
