/*
 * Shows the plugin mall as a list with two tabs: featured shows the whole PluginInfoBean catalogue
 * and mine shows the ordered plugins. onCreate binds the views, builds a QuickAdapter over the
 * catalogue and calls queryPluginList. That method fetches the plugin list and then the ordered
 * list while a waiting dialog is shown. Switching tabs swaps the adapter contents and toggles the
 * empty-list label. Tapping a row opens the buy screen, or the option screen on the mine tab,
 * passing the id as "mId". A "mine" extra equal to "true" selects the mine tab on resume.
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lt.wokuan.Lru.DiskLruImageCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.net.PlugMall.ModOrderedPluginList;
import com.meltara.smartwifi.net.PlugMall.ModPlugList;
import com.meltara.smartwifi.net.PlugMall.PluginMallAPI;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.jalneto.httpcore.OnHttpListener;

import java.util.List;

public class PluginMallActivity extends BaseWifiActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	RadioGroup mRadioGroup;
	TextView mLineLeft;
	TextView mLineRight;
	ListView mListView;
	TextView mNoPluginData;

	QuickAdapter<PluginInfoBean.PluginItemInfo> mAdapter;
	RequestQueue mQuery;
	ImageLoader mImageLoader;
	WaitingDialog mWait;

	int mQueryBackCount = 0;

	int pluginImgId[] = {
			R.mipmap.cjsc_icon_mb,
			R.mipmap.cjsc_icon_mbb,
			R.mipmap.cjsc_icon_sdn,
			R.mipmap.cjsc_icon_app,
			R.mipmap.cjsc_icon_icloud
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin_mall);

		MobileUtil.setToolbarsColor(this, 0);
		mRadioGroup = (RadioGroup) findViewById(R.id.pmRadioGroup);
		mListView = (ListView) findViewById(R.id.pmList);
		mLineLeft = (TextView) findViewById(R.id.pmLineLeft);
		mLineRight = (TextView) findViewById(R.id.pmLineRight);
		mNoPluginData = (TextView) findViewById(R.id.noPluginData);
		initPluginItems();
		mRadioGroup.setOnCheckedChangeListener(this);

		mQuery = Volley.newRequestQueue(this);
		mImageLoader = new ImageLoader(mQuery, DiskLruImageCache.getInstance());
		mWait = WaitingDialog.buildDialog(getFragmentManager());

		// Starts from the catalogue as it is now, which may be empty until the list request
		// succeeds.
		mAdapter = new QuickAdapter<PluginInfoBean.PluginItemInfo>(this, R.layout.plugin_item,
				PluginInfoBean.stGetAllPlugins()) {
			@Override
			protected void convert(BaseAdapterHelper helper, PluginInfoBean.PluginItemInfo item) {

				helper.setText(R.id.piContent, item.mSummary);
				helper.setText(R.id.piTitle, item.mName);

				NetworkImageView img = (NetworkImageView) helper.getView(R.id.piImage);
				// The sdn icon is shown until the remote icon loads and stays if loading fails.
				img.setDefaultImageResId(R.mipmap.cjsc_icon_sdn);
				img.setErrorImageResId(R.mipmap.cjsc_icon_sdn);
				img.setImageUrl(item.mIconImagePath, mImageLoader);
			}

		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		queryPluginList();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The two line views act as tab underlines. Exactly one is visible: the left one for
		// featured, the right one for any other checked id.
		mLineLeft.setVisibility(checkedId == R.id.pmFeatured ? View.VISIBLE : View.INVISIBLE);
		mLineRight.setVisibility(checkedId != R.id.pmFeatured ? View.VISIBLE : View.INVISIBLE);
		copyToShow(checkedId == R.id.pmFeatured
				? PluginInfoBean.stGetAllPlugins()
				: PluginInfoBean.stGetInstalPlugs());
	}

	void initPluginItems() {
	}

	void queryPluginList() {
		mQueryBackCount = 0;
		// On success the dialog stays up across both chained requests and is hidden in the inner
		// callback; on failure it is hidden in the else branch.
		mWait.show(true, "正在加载");
		PluginMallAPI.getPluginList(new OnHttpListener<ModPlugList>() {

			@Override
			public boolean onHttpResponse(boolean bHttpOk, ModPlugList mod) {

				if (bHttpOk && mod.isSuccess()) {
					mAdapter.replaceAll(PluginInfoBean.stGetAllPlugins());
					// The empty label shows only when the refreshed adapter has no rows.
					mNoPluginData.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);

					// 加入免费插件
					PluginInfoBean.PluginItemInfo info = new PluginInfoBean.PluginItemInfo();
					// Appends a free entry with id 1 and empty text fields to the catalogue after
					// the refresh above; mIsFree makes the buy screen order it directly.
					info.mIsFree = true;
					info.mId = 1;
					info.mProductImgPath = "";
					info.mPrice = 0.0;
					info.isEnable = false;
					info.mBundledId = "";
					info.mDesc = "";
					info.mIconImagePath = "";
					info.mName = "";
					info.mKind = "";
					info.mHost = "";
					PluginInfoBean.getInstance().addPlugin(info);

					// Runs only after the plugin list request succeeds. A failure here shows a
					// toast, with the error code and message when mod is present.
					PluginMallAPI.getOrderdPluginList(new OnHttpListener<ModOrderedPluginList>() {

						@Override
						public boolean onHttpResponse(boolean bHttpOk, ModOrderedPluginList mod) {
							if (!bHttpOk || !mod.isSuccess()) {
								if (mod != null) {
									MobileUtil.showToast("获取列表失败! code:" + mod.getErrorCode() + "msg:"
											+ mod.getErrorMsg());
								} else {
									MobileUtil.showToast("获取列表失败!");
								}
							}
							mWait.hide();

							return true;
						}

					});
				} else {
					mWait.hide();
					if (mod != null) {
						MobileUtil.showToast("获取列表失败! code:" + mod.getErrorCode() + "msg:"
								+ mod.getErrorMsg());
					} else {
						MobileUtil.showToast("获取列表失败!");
					}
				}
				return true;
			}

		});
	}

	void copyToShow(List<PluginInfoBean.PluginItemInfo> list) {
		// Shared by tab switching and the resume path, so the empty label always follows whichever
		// list is shown.
		mAdapter.replaceAll(list);
		mNoPluginData.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row from the adapter, so the id matches the list on screen.
		PluginInfoBean.PluginItemInfo info = mAdapter.getItem(position);

		Class<?> target = PluginBuyActivity.class;
		// The target depends on the tab checked at tap time: mine opens PluginOptionActivity, any
		// other tab opens the buy screen.
		if (R.id.pmMine == mRadioGroup.getCheckedRadioButtonId()) {
			target = PluginOptionActivity.class;
		}
		Intent intent = new Intent(this, target);
		intent.putExtra("mId", info.mId);
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume, which runs after onNewIntent, read the new extras.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		if (intent != null) {
			String strPlug = intent.getStringExtra("mine");
			if ("true".equals(strPlug)) {
				mRadioGroup.check(R.id.pmMine);
				// RadioGroup.check calls the listener only when the selection changes, so this
				// explicit call refreshes the list even if mine was already checked.
				onCheckedChanged(mRadioGroup, R.id.pmMine);
			}
			// Removing the extra stops later resumes with the same intent from forcing the mine
			// tab again.
			intent.removeExtra("mine");
		}
	}
}
