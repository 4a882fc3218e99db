/*
 * Holds one check row: its label, its result text and its state, where 0 means not checked, 1
 * checking and 2 done, matching ControlNetworkExamination's STATU_ values.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkExamination;

public class NetworkExaminationItemInfo {

	/* 体检项名称 */
	private String ItemInfo;
	/* 体检结果描述信息*/
	private String ItemResult;
	/* 当前item在体检的状态*/
	private int iState = 0;
	public String getItemInfo() {
		return ItemInfo;
	}
	public void setItemInfo(String itemInfo) {
		ItemInfo = itemInfo;
	}
	public String getItemResult() {
		return ItemResult;
	}
	public void setItemResult(String itemResult) {
		ItemResult = itemResult;
	}
	public int getiState() {
		return iState;
	}
	public void setiState(int iState) {
		this.iState = iState;
	}
}
