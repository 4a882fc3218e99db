/*
 * Lets the user pick a broadband account before moving on to SelectTimeFragment. Row 0 of the list
 * is the current Wi-Fi's account, or an unselectable placeholder that carries the error message.
 * The remaining rows are the accounts saved under "file_accountInfo". The fragment arguments
 * supply the current account, the speed-up type, and the current district code and name. Clicking
 * a row updates selectedBBAccount, distCode and dist. The next button passes these values, with
 * the speed-up type, to SelectTimeFragment, which replaces this fragment in stepLayout. Each row
 * is stored as "label,account", and the account is read back by splitting the row on the comma.
 */
package com.lt.wokuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.BroadbandAdapter;
import com.lt.wokuan.base.BasePresenterFragment;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.AccountInfo;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.vu.SelectBbFgVu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectBbFragment extends BasePresenterFragment<SelectBbFgVu> {
    public static final String TAG = SelectBbFragment.class.getSimpleName();

    /**
     * Each entry has the form "label,account". The adapter shows these strings, and the click
     * handler parses them.
     */
    private List<String> broadbandList;
    /**
     * Holds the saved accounts in row order, offset by one from broadbandList. Null accounts are
     * skipped in both lists, so the indexes stay aligned.
     */
    private List<AccountInfo.Account> savedAccounts;
    private AccountInfo accountInfo;
    private String bbAccount;
    private String selectedBBAccount;
    private String distCode;
    private String cur_distCode;
    private String dist;
    private String cur_dist;
    private int speedupType;
    private String getAccount_err_msg;

    private BroadbandAdapter broadbandAdapter;
    /**
     * -1 means no row is highlighted. It becomes 0 when a current account exists, and the adapter
     * receives this value as its initial selection.
     */
    private int selectedBBIndex = -1;
    /**
     * The placeholder row text. Any row equal to this string is treated as not selectable.
     */
    private String has_no_account;

    @Override
    protected Class<SelectBbFgVu> getVuClass() {
        return SelectBbFgVu.class;
    }


    public static SelectBbFragment newInstance() {
        return new SelectBbFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();

        initData();
        ((SelectBbFgVu) vu).broadbandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //当不可选时返回
                if (has_no_account.equals(broadbandList.get(position))) return;
                // The adapter is told first so the highlight moves to the clicked row before the
                // fields are updated.
                broadbandAdapter.setSelectedBBIndex(position);
                selectedBBIndex = position;
                // Takes the text after the first comma. For example, "Home(当前宽带),abc" gives "abc".
                selectedBBAccount = broadbandList.get(position).split(",")[1];
                // Row 0 is the current broadband and row n maps to savedAccounts[n - 1]. An index
                // out of range keeps the previous distCode and dist.
                if (position > 0) {
                    if (position - 1 < savedAccounts.size()) {
                        distCode = savedAccounts.get(position - 1).getDistCode();
                        dist = savedAccounts.get(position - 1).getDist();
                    }
                } else {//当前连接的宽带
                    distCode = cur_distCode;
                    dist = cur_dist;
                }
                LogManager.log(LogType.E, TAG, "selectedBBAccount=" + selectedBBAccount + "    ,     distCode=" + distCode + "    ,    dist=" + dist);
            }
        });
    }

    private void initData() {
        broadbandList = new ArrayList<String>();
        savedAccounts = new ArrayList<AccountInfo.Account>();
        accountInfo = (AccountInfo) MobileUtil.readObject("file_accountInfo", "accountInfo");

        // getArguments() must not be null. A missing string key yields null, and a missing
        // "speedup_type" yields 0.
        bbAccount = getArguments().getString("bbAccount");
        speedupType = getArguments().getInt("speedup_type");
        cur_distCode = getArguments().getString("distCode");
        getAccount_err_msg = getArguments().getString("getAccount_err_msg");
        cur_dist = getArguments().getString("dist");
        // These default to the current district, so pressing next without tapping a row passes the
        // current values.
        distCode = cur_distCode;
        dist = cur_dist;

        // Built in the same "label,account" form as the other rows, with the error message in the
        // account position.
        has_no_account = MobileUtil.getWifiSsid() + "(当前宽带)," + getAccount_err_msg;
        addCurBbAccount();
    }


    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.next://下一步
                // TextUtils.isEmpty also catches null, which happens when no current account was
                // passed and no row has been tapped.
                if (TextUtils.isEmpty(selectedBBAccount)) {
                    MobileUtil.showToast(getActivity(), "请选择联通宽带账号");
                    return;
                }
                LogManager.log(LogType.E, TAG, "selectedBBAccount=" + selectedBBAccount);
                SelectTimeFragment selectTimeFragment = SelectTimeFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("bbAccount", selectedBBAccount);
                bundle.putInt("speedup_type", speedupType);
                bundle.putString("distCode", distCode);
                bundle.putString("dist", dist);
                selectTimeFragment.setArguments(bundle);

                // getFragmentManager() is the manager that holds this fragment, so stepLayout must
                // be a container in that host. The four animators are the enter, exit, pop-enter
                // and pop-exit animations.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit,
                                R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit)
                        .replace(R.id.stepLayout, selectTimeFragment)
                        .commit();
                break;
            default:

                break;
        }
    }

    /**
     * 填充宽带账号列表：当前连接的宽带在首位，其后是已保存的宽带账号。
     */
    private void addCurBbAccount() {
        //如果连接当前的wifi未登录宽带账号，则不可选中
        if (!TextUtils.isEmpty(bbAccount)) {
            broadbandList.add(MobileUtil.getWifiSsid() + "(当前宽带)," + bbAccount);//有宽带账号列表中添加"当前连接宽带账号"
            selectedBBIndex = 0;
        } else {
            broadbandList.add(has_no_account);
        }
        // May be null or empty. In that case the placeholder row is shown, and next is refused
        // until a saved row is tapped.
        selectedBBAccount = bbAccount;
        // Saved accounts are appended in their stored order after row 0.
        if (accountInfo != null && !accountInfo.getAccountList().isEmpty()) {
            for (AccountInfo.Account account : accountInfo.getAccountList()) {
                if (account != null) {
                    broadbandList.add(account.getSsid() + "," + account.getBbAccount());
                    savedAccounts.add(account);
                }
            }
        }

        // The adapter gets the same list instance, so the rows added above are the rows displayed.
        broadbandAdapter = new BroadbandAdapter(getActivity(), broadbandList, selectedBBIndex);
        ((SelectBbFgVu) vu).broadbandList.setAdapter(broadbandAdapter);
    }


    @Override
    public void afterResume() {
        MobclickAgent.onPageStart("fgSelectBb"); //统计页面
    }

    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("fgSelectBb");
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        ((SelectBbFgVu) vu).loadingView.dismiss();

    }

}
