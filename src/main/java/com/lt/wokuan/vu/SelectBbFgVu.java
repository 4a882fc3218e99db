/*
 * Inflates the broadband-account selection fragment and holds its list, loading view, next button
 * and a fixed title. init fills the fields and sets the title, so it must run before
 * registerClickListener, which wires only the next button to the caller's listener.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.LoadingView;

public class SelectBbFgVu implements Vu {

    public View view;
    public ListView broadbandList;
    public Button next;
    public TextView title;
    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_select_bb, container, false);
        broadbandList = (ListView) view.findViewById(R.id.broadbandList);
        next = (Button) view.findViewById(R.id.next);
        title = (TextView) view.findViewById(R.id.title);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        setTitle();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        next.setOnClickListener(listener);
    }

    /**
     * Public, so the title can be reset to this fixed prompt after init.
     */
    public void setTitle() {
        title.setText("请选择希望提速的宽带账号");
    }

}
