/*
 * Describes the "loginPop" request, which sends only the common params; the reply nests title,
 * link, linkTaxomony and an image URL under data.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdLoginPop extends BaseCmd<CommonParams, CmdLoginPop.Results> {

	public CmdLoginPop() {
		super("loginPop", Results.class);
	}

	public static class Results {
		public String code, message;
		public Data data;
	}

	public static class Data {
		public String linkTaxomony, link, title;
		public ImageUrlArr imageUrlArr;
	}

	public static class ImageUrlArr {
		public String imageUrlImg;
	}
}
