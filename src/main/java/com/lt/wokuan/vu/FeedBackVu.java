/*
 * Builds the feedback screen with two card entries, one for a forum and one for a hotline call,
 * plus text views the controller fills. init must run before registerClickListener, which sends
 * taps on both cards to one listener. The action bar gets no listener here.
 */
package com.lt.wokuan.vu;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;

public class FeedBackVu implements Vu {
    public View view;
    public ActionBar actionBar;
    public CardView  forumLayout;
    public CardView callLayout;
    /**
     * forumInfo and hotCallInfo are public so the controller can set their text; nothing in this
     * class writes to them.
     */
    public TextView   forumInfo;
    public TextView   hotCallInfo;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_feed_back, container, false);
        actionBar = (ActionBar)view.findViewById(R.id.actionBar);
        forumLayout = (CardView)view.findViewById(R.id.forumLayout);
        callLayout = (CardView)view.findViewById(R.id.callLayout);
        forumInfo = (TextView)view.findViewById(R.id.forumInfo);
        hotCallInfo = (TextView)view.findViewById(R.id.hotCallInfo);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        forumLayout.setOnClickListener(listener);
        callLayout.setOnClickListener(listener);
    }
}
