/*
 * Declares an empty listener interface nested in an empty class.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkExamination;

public class WifiExaminationControl {
	public interface OnExamniationNotify {
	}
}
