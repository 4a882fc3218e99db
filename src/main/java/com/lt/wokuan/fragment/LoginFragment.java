/*
 * Presenter for the login form held in LoginFgVu. It hands the phone number, the password and the
 * form check to callers, reports "fgLogin" page start and end to Umeng, and clears the framework
 * Fragment's private child fragment manager by reflection after detach.
 */
package com.lt.wokuan.fragment;

import android.app.Fragment;
import android.view.View;

import com.lt.wokuan.base.BasePresenterFragment;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.vu.LoginFgVu;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class LoginFragment extends BasePresenterFragment<LoginFgVu> {
    public static final String TAG = LoginFragment.class.getSimpleName();

    @Override
    protected Class<LoginFgVu> getVuClass() {
        return LoginFgVu.class;
    }

    @Override
    public void onClick(View v) {

    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();

    }

    public boolean checkInfo() {
        // Validation is delegated to the bound view, so this must not be called before onBindVu.
        return vu.checkInfo();
    }

    public String getPhone() {
        // Returns the raw field text with no trimming. There is no null guard, so the view must be
        // bound.
        return ((LoginFgVu) vu).phoneNum.getText().toString();
    }

    public String getPasswd() {
        return ((LoginFgVu) vu).password.getText().toString();
    }

    //通过反射清空 mChildFragmentManager，避免 detach 后继续使用旧的子 Fragment 管理器
    @Override
    public void onDetach() {
        // super.onDetach() runs first so the framework finishes detaching before the private field
        // is touched.
        super.onDetach();
        try {
            // The lookup targets android.app.Fragment because the field is declared there. If the
            // field is missing or cannot be accessed, the error is only logged and detach still
            // completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            LogManager.log(LogType.E, TAG, "[onDetach] NoSuchFieldException->" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogManager.log(LogType.E, TAG, "[onDetach] IllegalAccessException->" + e.getMessage());
        }
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        MobclickAgent.onPageStart("fgLogin"); //统计页面
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        MobclickAgent.onPageEnd("fgLogin");
    }
}
