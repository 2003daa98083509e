package com.privozo.zombies;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRoleInfo
{
	public String role_id;  
	public String role_name;
	public String serverId;
	public String serverName;
	public String guildName;
	public String vip;
	public String level;
	public String create_time;
	public String account_id;	
	
	/**
	 * A missing key gives an empty value; text that isn't JSON leaves the fields as they were, and
	 * the exception is only printed.
	 */
	public void init(String data)
	{
		try
		{
			JSONObject roleJson = new JSONObject(data);
			role_id = roleJson.optString("ucid");
			level = roleJson.optString("level");
			role_name = roleJson.optString("userName");
			serverId = roleJson.optString("serverId");
			serverName = roleJson.optString("serverName");
			guildName = roleJson.optString("guildName");
			vip = roleJson.optString("vip");
			create_time = roleJson.optString("createTime");
			account_id = roleJson.optString("accountId");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
