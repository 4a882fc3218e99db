/*
 * Holds the views of the connected-terminal list screen: a pie-style scan progress with a looping
 * image and percentage text, a description and a list. init fills the fields, and setTerminalInfo
 * then binds a list of ArpBean entries. registerClickListener is empty, so no clicks are wired
 * through it.
 */
package com.lt.wokuan.vu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.smartwifi.module.smartrouter.BindGateway.view.PieProgressView;
import com.lt.wokuan.R;
import com.lt.wokuan.adapter.TerminalItemAdapter;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.mode.ArpBean;
import com.lt.wokuan.view.ActionBar;

import java.util.List;

public class TerminalListVu implements Vu {

    public View view;
    public ActionBar actionBar;
    public PieProgressView bgdScanProgress;
    public ImageView bgdScanLoop;
    public TextView bgdScanPercent;
    public TextView desc;
    public ListView terminalListView;
    public TerminalItemAdapter terminalItemAdapter;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_terminal_list, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        bgdScanProgress = (PieProgressView) view.findViewById(R.id.bgdScanProgress);
        bgdScanLoop = (ImageView) view.findViewById(R.id.bgdScanLoop);
        bgdScanPercent = (TextView) view.findViewById(R.id.bgdScanPercent);
        desc = (TextView) view.findViewById(R.id.desc);
        terminalListView = (ListView) view.findViewById(R.id.terminalListView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }

    /**
     * Creates a new TerminalItemAdapter on every call and sets it on the list, replacing the
     * previous adapter rather than updating it. init must have run first so that terminalListView
     * is set.
     */
    public void setTerminalInfo(Context context, List<ArpBean> arpBeanList) {
        terminalItemAdapter = new TerminalItemAdapter(context, arpBeanList);
        terminalListView.setAdapter(terminalItemAdapter);
    }
}
