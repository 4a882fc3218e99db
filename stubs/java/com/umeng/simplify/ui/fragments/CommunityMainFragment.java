package com.umeng.simplify.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;

/**
 * Stand-in for umeng's community UI (discontinued, not served here): the forum is not rebuilt;
 * the page says so and names the signed-in forum user.
 */
public class CommunityMainFragment extends Fragment {
    /** The stand-in page has no back button. */
    public void setBackButtonVisibility(int visibility) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        CommUser user = CommunityFactory.getCommSDK(getContext()).getLoginUser();
        text.setText("Community (stand-in)" + (user == null ? "" : ": " + user.name));
        return text;
    }
}
