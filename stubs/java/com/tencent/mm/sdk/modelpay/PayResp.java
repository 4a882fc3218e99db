package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's pay result.
 */
public class PayResp extends BaseResp {
	public String prepayId;

	@Override
	public int getType() {
		return PayReq.TYPE;
	}
}
