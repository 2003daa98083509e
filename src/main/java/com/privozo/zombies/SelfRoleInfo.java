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
	 * Every key is required; a missing one stops parsing, so later fields keep values from the
	 * previous call, and the exception is only printed.
	 */
	public void init(String data)
	{
		try
		{
			JSONObject roleJson = new JSONObject(data);
			role_id = roleJson.getString("ucid");
			level = roleJson.getString("level");
			role_name = roleJson.getString("userName");
			serverId = roleJson.getString("serverId");
			serverName = roleJson.getString("serverName");
			guildName = roleJson.getString("guildName");
			vip = roleJson.getString("vip");
			create_time = roleJson.getString("createTime");
			account_id = roleJson.getString("accountId");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
