/*
 * Describes the "notice" request, which sends coreUser, sessionId and postType; the reply data
 * holds an id and a content block with popUpmode, overtime, title and text.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdSendMsg extends BaseCmd<CmdSendMsg.Params, CmdSendMsg.Results> {

	public CmdSendMsg() {
		super("notice", Results.class);
	}

	public static class Params extends CommonParams {
		public String coreUser, sessionId, postType;
	}

	public static class Results {
		public String code, message;
		public Data data;
	}

	public static class Data {
		public String id;
		public Content content;
	}

	public static class Content {
		public String popUpmode, overtime, title, content;
	}
}
