/*
 * String constants naming plugin operation states, compared by value, with FALSE holding the plain
 * string "false".
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

class DoingType {
	static public final String ENABLING = "enabling";
	static public final String DISABLING = "disabling";
	static public final String UPGRATING = "upgrating";
	static public final String UNINSTALLING = "uninstalling";
	static public final String INSTALLING = "installing";
	static public final String FALSE = "false";
}
