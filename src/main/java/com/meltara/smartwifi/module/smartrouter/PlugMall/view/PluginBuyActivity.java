/*
 * Shows one plugin's detail screen and lets the user order it. The id comes from the "mId" intent
 * extra, default 0, and is looked up in the shared PluginInfoBean catalogue to fill the title,
 * image and description. If no entry matches, the views keep their layout defaults. The button
 * orders a free plugin directly through PluginMallAPI and records it as ordered, while a paid
 * plugin opens PluginPayActivity with the same id.
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lt.wokuan.Lru.DiskLruImageCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.WifiActionBar;
import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.net.PlugMall.ModPluginOrder;
import com.meltara.smartwifi.net.PlugMall.PluginMallAPI;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.OnHttpListener;

public class PluginBuyActivity extends BaseWifiActivity {
	RequestQueue mQuery;
	ImageLoader mImageLoader;
	WaitingDialog mWait;
	TextView mPluginDesc;
	NetworkImageView mPluginImg;

	/**
	 * Set from the intent near the end of onCreate; the click listener reads it at click time, so
	 * it sees that value.
	 */
	int mPluginId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin_buy);

		MobileUtil.setToolbarsColor(this, 0);

		mPluginImg = (NetworkImageView) findViewById(R.id.pluginImg);
		mPluginDesc = (TextView) findViewById(R.id.plugDesc);
		mQuery = Volley.newRequestQueue(this);
		// Image loader built on this activity's own Volley queue plus the shared disk cache.
		mImageLoader = new ImageLoader(mQuery, DiskLruImageCache.getInstance());
		mWait = WaitingDialog.buildDialog(getFragmentManager());

		final Button btn = (Button) findViewById(R.id.piaBtnOk);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the plugin up again on each click and does nothing if the catalogue has no
				// entry for the id.
				PluginInfoBean.PluginItemInfo info = PluginInfoBean.getInstance().getPlugInfo(mPluginId);
				if (info == null) {
					return;
				}
				if (info.mIsFree) {
					mWait.show(true, MobileUtil.loadString(R.string.default_wait_msg));
					// The second argument is 0 on the free path; the waiting dialog shown above is
					// hidden in both branches of the response.
					PluginMallAPI.orderPlugin(mPluginId, 0, new OnHttpListener<ModPluginOrder>() {

						@Override
						public boolean onHttpResponse(boolean bHttpOk, ModPluginOrder mod) {
							// bHttpOk is tested first, so mod is read only after the request
							// itself succeeded.
							if (bHttpOk && mod.isSuccess()) {
								Button btn = (Button) findViewById(R.id.piaBtnOk);
								MobileUtil.showToast("订购成功");
								btn.setEnabled(false);
								btn.setText("已购买");
								// Recording the plugin as ordered makes isPluginOrdered true on
								// later visits to this screen and lists it under the mall's mine
								// tab.
								PluginInfoBean.PluginItemInfo info = PluginInfoBean.getInstance().getPlugInfo(mPluginId);
								if (info != null) {
									PluginInfoBean.getInstance().addOrderedPlugin(info);
								}

							} else {
								MobileUtil.showToast("订购失败");
							}
							mWait.hide();
							return true;
						}

					});
				} else {
					// Paid plugins go to the payment screen, which receives the id under the same
					// "mId" key.
					Bundle bundle = new Bundle();
					bundle.putInt("mId", mPluginId);
					MobileUtil.startActivity(PluginBuyActivity.this, PluginPayActivity.class, bundle, false);
				}
			}
		});

		mPluginId = getIntent().getIntExtra("mId", 0);
		PluginInfoBean.PluginItemInfo info = PluginInfoBean.getInstance().getPlugInfo(mPluginId);

		if (info != null) {
			// An ordered plugin gets a disabled button whatever its price; otherwise free plugins
			// get the free-order label and paid ones keep the layout text.
			if (PluginInfoBean.getInstance().isPluginOrdered(mPluginId)) {
				btn.setEnabled(false);
				btn.setText("已购买");
			} else if (info.mIsFree) {
				btn.setText("免费订购");
			}

			mPluginImg.setImageUrl(info.mProductImgPath, mImageLoader);

			WifiActionBar wifiActionBar = (WifiActionBar) findViewById(R.id.action_bar);
			wifiActionBar.setTitle(info.mName);

			mPluginDesc.setText(info.mDesc);

		}

	}

}
