/*
 * Returns either the layout that layoutID names or, while layoutID is still 0, an empty
 * FrameLayout built on the hosting activity.
 */
package com.lt.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page of a CommonFragActivity: shows the layout that a subclass sets in layoutID (a blank page
 * without one).
 */
public class CommonFragment extends Fragment {
	public int layoutID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (layoutID == 0)
			return new FrameLayout(getActivity());
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(layoutID, container, false);
	}
}
