/*
 * Shows a bottom sheet with a picker wheel and a save button. The dialog listens to the PickerView
 * and keeps the latest value it reports; save passes that value to the optional OnSelectedText
 * listener and then closes. The picker data and selection setters only work once onCreateView has
 * created the picker.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.lt.wokuan.R;
import com.lt.wokuan.view.PickerView;

import java.util.List;

public class SelectTimeDialog extends BottomBaseDialog<SelectTimeDialog> implements
        PickerView.OnNumChangedListener {
    private PickerView pickerView;
    private TextView save;

    private OnSelectedText onSelectedText;

    /**
     * Latest value reported by the picker. It stays null until onNumChanged is called, so saving
     * before any reported change passes null.
     */
    private String selectedText;

    public SelectTimeDialog(Context context) {
        super(context);
    }

    public SelectTimeDialog(Context context, OnSelectedText selectedText) {
        super(context);
        this.onSelectedText = selectedText;
    }

    public void setOnSelectedText(OnSelectedText onSelectedText) {
        this.onSelectedText = onSelectedText;
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.speedup_record_select_time, null);
        save = (TextView) inflate.findViewById(R.id.save);
        pickerView = (PickerView) inflate.findViewById(R.id.pickerView);
        // Registered as soon as the picker exists, so every reported change is tracked.
        pickerView.setOnNumChangedListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap still closes the sheet and the choice is dropped.
                if (onSelectedText != null) {
                    onSelectedText.selectedText(selectedText);
                }
                dismiss();
            }
        });
    }

    public void initPickerData(List<String> list) {
        if (pickerView != null) {
            pickerView.setData(list);
        }
    }

    /**
     * These overloads select by position or by text; neither sets selectedText here, which changes
     * only through onNumChanged.
     */
    public void setPickerSelected(int position) {
        if (pickerView != null) {
            pickerView.setSelected(position);
        }
    }

    public void setPickerSelected(String str) {
        if (pickerView != null) {
            pickerView.setSelected(str);
        }
    }

    @Override
    public void onNumChanged(String selectedText) {
        this.selectedText = selectedText;
    }


    public interface OnSelectedText {
        void selectedText(String selectedText);
    }
}
