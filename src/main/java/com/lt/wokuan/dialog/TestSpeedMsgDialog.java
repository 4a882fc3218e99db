/*
 * Shows a list of messages with one button that closes the dialog. onCreateView inflates the
 * layout and keeps the list and the button, setData fills the list through TestSpeedDescAdapter,
 * and setUiBeforShow makes the button dismiss the dialog.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;
import com.lt.wokuan.adapter.TestSpeedDescAdapter;

import java.util.List;

public class TestSpeedMsgDialog extends BaseDialog<TestSpeedMsgDialog> {
    private ListView msgListView;
    private Button sure;
    private Context context;

    public TestSpeedMsgDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * msgListView exists only after onCreateView, so this must be called once the view has been
     * created. Each call replaces the adapter with a new one over the given list.
     */
    public void setData(List<String> msgList) {
        msgListView.setAdapter(new TestSpeedDescAdapter(context, msgList));
    }

    @Override
    public View onCreateView() {
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.dialog_test_speed_msg, null);
        msgListView = (ListView) inflate.findViewById(R.id.msgListView);
        sure = (Button) inflate.findViewById(R.id.sure);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
