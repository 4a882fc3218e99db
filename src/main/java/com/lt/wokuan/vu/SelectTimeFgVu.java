/*
 * Inflates the fragment for choosing a speed-up duration, with day, hour and minute pickers, each
 * inside its own layout, plus order-time and remaining-time labels. init fills the fields, sets
 * the fixed title and loads the message, so it must run before registerClickListener, which wires
 * only the sure button to the caller.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.LoadingView;
import com.lt.wokuan.view.Picker;

public class SelectTimeFgVu implements Vu {

    public View view;
    public Picker minute_picker, hour_picker, day_picker;
    public TextView orderTime, leftTime;
    public View bottomLayout, min_layout, hour_layout, day_layout;
    public Button sure;
    public TextView title,msg;
    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_select_time, container, false);
        sure = (Button) view.findViewById(R.id.sure);
        orderTime = (TextView) view.findViewById(R.id.orderTime);
        leftTime = (TextView) view.findViewById(R.id.leftTime);
        day_layout = view.findViewById(R.id.day_layout);
        day_picker = (Picker) view.findViewById(R.id.day_picker);
        hour_layout = view.findViewById(R.id.hour_layout);
        hour_picker = (Picker) view.findViewById(R.id.hour_picker);
        min_layout = view.findViewById(R.id.min_layout);
        minute_picker = (Picker) view.findViewById(R.id.minute_picker);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        title = (TextView) view.findViewById(R.id.title);
        msg= (TextView) view.findViewById(R.id.msg);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        setTitle();
        // The message comes from key tiSuChooseWord in base_info via MobileUtil.getShareValue,
        // with an empty string as the third argument; the returned object is cast to String.
        msg.setText((String)MobileUtil.getShareValue("base_info","tiSuChooseWord",""));
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
    }

    /**
     * Public, so the fixed prompt can be applied again after init.
     */
    public void setTitle() {
        title.setText("请选择本次提速时长");
    }

}
