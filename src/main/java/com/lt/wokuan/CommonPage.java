/*
 * A page unit that lives inside a CommonActivity. InitPage loads the layout named by layoutID,
 * hides it through ShowPage(false) and attaches it to the container. InitPage2 adopts an existing
 * view without attaching it. ShowPage calls the onActive or onDeactive hook that subclasses
 * override.
 */
package com.lt.wokuan;

import android.view.View;
import android.view.ViewGroup;

import com.quarador.share.CommonActivity;

public class CommonPage
{
	public int layoutID;
	public View viewThis;
	ViewGroup viewOwner;
	public CommonActivity ownerActivity;

	public CommonPage()
	{
	}

	public void InitPage(CommonActivity activity, ViewGroup viewRoot)
	{
		ownerActivity = activity;
		viewOwner = viewRoot;
		// layoutID must already be set, normally by the subclass constructor, before InitPage
		// runs.
		viewThis = activity.LoadView(layoutID);

		this.ShowPage(false);
		viewRoot.addView(viewThis);
	}

	public void InitPage2(CommonActivity activity, View viewRoot)
	{
		ownerActivity = activity;
		viewThis = viewRoot;
	}

	public void ShowPage(boolean blShow)
	{
		if (blShow)
			onActive();
		else
			onDeactive();
	}

	public void onActive()
	{
	}

	public void onDeactive()
	{
	}
	public boolean OnTouch(int touch, float x, float y)
	{
		return false;
	}
}
