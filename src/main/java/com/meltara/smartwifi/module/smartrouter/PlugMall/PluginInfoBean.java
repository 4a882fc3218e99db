/*
 * Keeps an in-memory plugin catalogue for the plugin mall, shared across the process through the
 * lazily created getInstance singleton. It holds two lists. mPlugs is the full catalogue, filled
 * by addPlugin or initData. mOrderedPlugins holds the plugins the user has ordered and is filled
 * by addOrderedPlugin. Lookups by mId scan a list in order and return the first match or null. The
 * static st* helpers return either a live list or a filtered copy, while tariff packages and
 * payment ways are rebuilt from fixed arrays on each call.
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall;

import java.util.ArrayList;
import java.util.List;

public class PluginInfoBean {
	public final static int PAY_WOW = 0;
	public final static int PAY_WEIXIN = 1;
	public final static int PAY_ZHIFUBAO = 2;

	/**
	 * getPayType maps a payment-way index to a pay type through this table, using the values as
	 * they stand; for example, index 0 gives PAY_WEIXIN (1) and index 3 gives PAY_ZHIFUBAO (2).
	 */
	public final static int[] mPayWays = { PAY_WEIXIN, 5, 4, PAY_ZHIFUBAO, 3 };

	/**
	 * Mutable record for one plugin: mId is the key for every lookup here, bInstall splits the
	 * catalogue into installed and uninstalled views, and mIsFree decides in the buy screen
	 * whether ordering is direct or goes to payment.
	 */
	public static final class PluginItemInfo {
		public String mHost;
		public String mKind;
		public String mProductImgPath;
		public String mIconImagePath;
		public double mPrice;
		public String mName;
		public String mDesc;
		public int mId;
		public String mBundledId;
		public boolean mIsFree;
		public boolean isEnable;
		public String mSummary;
		public boolean isTry;
		public boolean bInstall;
	}

	public static final class TariffPackageInfo {
		public String title;
		public float money;
	}

	public static final class PaywayInfo {
		public String title;
		public int payWay;
	}

	/**
	 * Created on the first getInstance call and never reset, so both lists last as long as the
	 * process.
	 */
	private static PluginInfoBean mInstance = null;
	/**
	 * stGetInstalPlugs returns this list itself, so its callers share it and see later additions.
	 */
	protected List<PluginItemInfo> mOrderedPlugins = new ArrayList<PluginInfoBean.PluginItemInfo>();

	private List<PluginItemInfo> mPlugs = new ArrayList<PluginInfoBean.PluginItemInfo>();

	public static PluginInfoBean getInstance() {
		if (mInstance == null) {
			mInstance = new PluginInfoBean();
		}
		return mInstance;
	}

	public PluginInfoBean() {
	}

	/**
	 * Empties only the catalogue; ordered plugins are kept.
	 */
	public void clear() {
		mPlugs.clear();
	}

	public void clearOrderedPlugins() {
		mOrderedPlugins.clear();
	}

	public void addOrderedPlugin(PluginItemInfo info) {
		mOrderedPlugins.add(info);
	}

	/**
	 * Rebuilds the catalogue with five sample entries, ids 10 to 14. Descriptions alternate
	 * through i % 2, so entries 0, 2 and 4 get the first text and 1 and 3 the second. Only entry 0
	 * is marked isTry.
	 */
	void initData() {
		mPlugs.clear();

		String titleArray[] = {
				"联通宽带提速50M",
				"联通宽带提速100M",
				"SDN国际网络优化",
				"App Store定向加速",
				"icloud定向加速"
		};
		String conents[] = {
				"适用于北京地区联通宽带用户",
				"适用于北京地区联通宽带用户",
				"适用于北京地区联通宽带用户",
				"适用于北京地区联通宽带用户",
				"适用于北京地区联通宽带用户"
		};
		String detail[] = {
				"北京联通的推出宽带提速服务,用户订购\"联通宽带提速50M\"插件服务后,系统会自动为你宽带提速到50M",
				"北京联通的推出宽带提速服务,用户订购\"联通宽带提速100M\"插件服务后,系统会自动为你宽带提速到100M",
		};
		// The loop bound comes from titleArray, so conents must have at least as many entries.
		int nCount = titleArray.length;
		for (int i = 0; i < nCount; ++i) {
			PluginItemInfo info = new PluginItemInfo();
			info.mName = titleArray[i];
			info.mSummary = conents[i];
			info.mDesc = detail[i % 2];
			info.isEnable = true;
			info.bInstall = false;
			if (i == 0) {
				info.isTry = true;
			}
			info.mId = (10 + i);
			mPlugs.add(info);
		}

	}

	/**
	 * Returns a new list on each call, but the items in it are the catalogue's own objects.
	 */
	public static List<PluginItemInfo> stGetUninstalPlugs() {
		return getInstance().getUninstalPlugs();
	}

	/**
	 * Returns the live ordered list rather than a copy, and does not look at bInstall.
	 */
	public static List<PluginItemInfo> stGetInstalPlugs() {

		return getInstance().mOrderedPlugins;
	}

	public void addPlugin(PluginItemInfo info) {
		// add the Plugin to your list for the plugin list had recived.
		mPlugs.add(info);

	}

	public List<PluginItemInfo> getUninstalPlugs() {
		List<PluginItemInfo> list = new ArrayList<PluginInfoBean.PluginItemInfo>();
		for (PluginItemInfo item : mPlugs) {
			if (!item.bInstall) {
				list.add(item);
			}
		}
		return list;
	}

	public List<PluginItemInfo> getInstalPlugs() {
		List<PluginItemInfo> list = new ArrayList<PluginInfoBean.PluginItemInfo>();
		for (PluginItemInfo item : mPlugs) {
			if (item.bInstall) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Returns the catalogue list itself, so anyone holding it sees later addPlugin and clear
	 * calls.
	 */
	public static List<PluginItemInfo> stGetAllPlugins() {
		getInstance();
		if (mInstance.mPlugs.isEmpty()) {
		}
		return mInstance.mPlugs;
	}

	/**
	 * Returns the first entry with this id, or null when there is none, so callers must check for
	 * null.
	 */
	public PluginItemInfo getPlugInfo(int id) {
		for (PluginItemInfo item : mPlugs) {
			if (item.mId == id) {
				return item;
			}
		}
		return null;
	}

	public PluginItemInfo getOrderedPlugInfo(int id) {
		for (PluginItemInfo item : mOrderedPlugins) {
			if (item.mId == id) {
				return item;
			}
		}
		return null;
	}

	public List<TariffPackageInfo> getTariffPackageList() {
		List<TariffPackageInfo> list = new ArrayList<PluginInfoBean.TariffPackageInfo>();

		String title[] = {
				"一个月50元,宽带提速到100M",
				"三个月140元,宽带提速到100M",
				"12个月500元,宽带提速到100M"
		};

		int img[] = {
				50,
				(50 * 3 - 10),
				500,
		};

		// Taking the shorter length keeps the loop inside both arrays. The middle price is 50 * 3
		// - 10 = 140, stored as a float.
		int count = (int) Math.min(title.length, img.length);
		for (int i = 0; i < count; ++i) {
			TariffPackageInfo info = new TariffPackageInfo();
			info.money = img[i];
			info.title = title[i];
			list.add(info);
		}

		return list;
	}

	public List<PaywayInfo> getPaywayList() {
		List<PaywayInfo> list = new ArrayList<PluginInfoBean.PaywayInfo>();

		String title[] = {
				"沃支付",
				"微信支付",
				"支付宝",
		};

		int count = (int) (title.length);
		for (int i = 0; i < count; ++i) {
			PaywayInfo info = new PaywayInfo();
			// payWay is the array index, so 0, 1 and 2 equal PAY_WOW, PAY_WEIXIN and PAY_ZHIFUBAO
			// by value.
			info.payWay = i;
			info.title = title[i];
			list.add(info);
		}

		return list;
	}

	public boolean isPluginOrdered(int pluginID) {
		for (PluginItemInfo item : mOrderedPlugins) {
			if (item.mId == pluginID)
				return true;
		}

		return false;
	}

	/**
	 * payIndex must be 0 to 4, or the array access throws ArrayIndexOutOfBoundsException.
	 */
	public int getPayType(int payIndex) {
		return mPayWays[payIndex];
	}
}
