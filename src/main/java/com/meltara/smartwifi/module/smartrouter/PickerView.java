/*
 * Builds its number list from the pickerMax attribute (59 when absent) in the constructor. It
 * adapts the base view's text callback into an onSelectListener that also passes the picker
 * itself.
 */
package com.meltara.smartwifi.module.smartrouter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.meltara.smartwifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway module's time wheel: the app's PickerView with the numbers 0 to pickerMax (XML,
 * two digits: 00-23 hours, 00-59 minutes) as its data until setData, reporting each selection to
 * its onSelectListener.
 */
public class PickerView extends com.lt.wokuan.view.PickerView {

    public interface onSelectListener {
        void onSelect(PickerView pv, String text);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePickerView);
        int max = a.getInt(R.styleable.TimePickerView_pickerMax, 59);
        a.recycle();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            // %02d pads to two digits: 5 becomes 05, and 23 stays 23.
            numbers.add(String.format("%02d", i));
        }
        setData(numbers);
    }

    public void setOnSelectListener(final onSelectListener listener) {
        // Replaces any earlier listener on the base view; it fires only when a drag or fling
        // changes the selection, not on setSelected.
        setOnNumChangedListener(text -> listener.onSelect(this, text));
    }

    public String getSelectedString() {
        return getSelectedText();
    }
}
