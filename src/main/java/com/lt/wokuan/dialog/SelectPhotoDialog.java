/*
 * Shows a bottom sheet with take-photo, gallery and cancel options that slides in and out at the
 * bottom. Each tap is passed to the optional SelectPhoto listener as the tapped view's id. Only
 * cancel also closes the sheet, so for the other two choices the sheet stays open unless the
 * listener closes it.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.lt.wokuan.R;

public class SelectPhotoDialog extends BottomBaseDialog<SelectPhotoDialog> implements
        View.OnClickListener {
    private TextView takePhoto;
    private TextView gallery;
    private TextView cancel;

    private SelectPhoto selectPhoto;

    public SelectPhotoDialog(Context context) {
        super(context);
    }

    public SelectPhotoDialog(Context context, SelectPhoto selectPhoto) {
        super(context);
        this.selectPhoto = selectPhoto;
    }

    public void setSelectPhoto(SelectPhoto selectPhoto) {
        this.selectPhoto = selectPhoto;
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.dialog_select_photo, null);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        gallery = (TextView) inflate.findViewById(R.id.gallery);
        cancel = (TextView) inflate.findViewById(R.id.cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        takePhoto.setOnClickListener(this);
        gallery.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses first and then, like the other buttons, reaches the listener call
        // below.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
        if (selectPhoto != null) {
            selectPhoto.selectPhoto(v.getId());
        }

    }

    /**
     * Gets the tapped view's id, for example R.id.gallery, rather than a separate code.
     */
    public interface SelectPhoto {
        void selectPhoto(int flag);
    }
}
