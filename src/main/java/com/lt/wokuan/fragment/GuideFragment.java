/*
 * Hosts the guide screen. Once its view is bound, it swaps a new CustomPresentationPagerFragment
 * into R.id.contentLayout, and it reports page start and end for "fgGuide" to Umeng analytics on
 * resume and before pause.
 */
package com.lt.wokuan.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cleveroad.slidingtutorial.SimplePagerFragment;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterV4Fragment;
import com.lt.wokuan.vu.GuideFgVu;
import com.umeng.analytics.MobclickAgent;

public class GuideFragment extends BasePresenterV4Fragment<GuideFgVu> {
    public static final String TAG = GuideFragment.class.getSimpleName();

    @Override
    protected Class<GuideFgVu> getVuClass() {
        return GuideFgVu.class;
    }

    @Override
    public void onClick(View v) {

    }

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();

        replaceTutorialFragment();
    }

    public void replaceTutorialFragment() {
        // This uses the activity's support fragment manager, not a child manager, so contentLayout
        // must exist in the activity's view tree and getActivity() must be non-null when the view
        // is bound.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each bind creates a new tutorial fragment, which sends its own ad position request when
        // it is created.
        SimplePagerFragment fragment = new CustomPresentationPagerFragment();
        fragmentTransaction.replace(R.id.contentLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void afterResume() {
        super.afterResume();
        MobclickAgent.onPageStart("fgGuide"); //统计页面
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        // Paired with onPageStart in afterResume so that Umeng can measure how long the page was
        // shown.
        MobclickAgent.onPageEnd("fgGuide");
    }
}
