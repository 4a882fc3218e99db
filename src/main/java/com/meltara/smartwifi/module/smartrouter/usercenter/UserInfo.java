/*
 * Immutable pair of a phone number and a super-user flag, both fixed at construction and only read
 * afterwards.
 */
package com.meltara.smartwifi.module.smartrouter.usercenter;

/**
 * A user bound to the gateway, as the permission list shows it: the phone, and whether the user is its super
 * user.
 */
public class UserInfo {
	private final String mPhone;
	private final boolean mSuper;

	public UserInfo(String phone, boolean isSuper) {
		mPhone = phone;
		mSuper = isSuper;
	}

	public String getPhone() {
		return mPhone;
	}

	public boolean isSuper() {
		return mSuper;
	}
}
