/*
 * Holds one payment request parsed from a JSON string whose short keys map to named fields, and
 * gives raw access to any key of the last parsed object. A single instance can be reused, because
 * init overwrites only what it reads.
 */
package com.privozo.zombies;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfPayInfo 
{
	public String product_id;
	public String order_id;
	public String productName;
	public String productDesc;
	public String role_id;
	public String role_name;
	public String serverId;
	public String serverName;
	public String level;
	public String vip;
	public String amt;
	public String ext;
	public String notice_url;
	//h,i 两个额外字段
	public String i;
	public String h;
	
	private JSONObject payJson;
	
	public void init(String data)
	{
		try
		{
	    	// payJson is replaced first, so getValue sees the new object even when a later
	    	// required key is missing.
	    	payJson = new JSONObject(data);
	    	// getString throws JSONException for an absent key; the catch leaves every field after
	    	// it unchanged, and optional keys absent from this data keep their values from an
	    	// earlier call.
	    	product_id = payJson.getString("a");
	    	//充值Id，可以为空
	    	if(payJson.has("c"))
	    		order_id = payJson.getString("c");
	    	productName = payJson.getString("productName");
	    	productDesc = payJson.getString("productDesc");
	    	role_id = payJson.getString("ucid");
	    	role_name = payJson.getString("userName");
	    	level = payJson.getString("level");
	    	vip = payJson.getString("vip");
	    	amt = payJson.getString("d");
	    	serverId = payJson.getString("serverId");
	    	serverName = payJson.getString("serverName");

                     //额外字段
	    	if(payJson.has("e"))
	    		ext = payJson.getString("e");
	    	//回调地址字段
	    	if(payJson.has("f"))
	    		notice_url = payJson.getString("f");
                      //h，i 两个字段
	    	if(payJson.has("h"))
	    		h = payJson.getString("h");
	    	if(payJson.has("i"))
	    		i = payJson.getString("i");
			Log.d("Unity", "payData:" + data);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	public String getValue(String key) {
		try {
			if (payJson != null && payJson.has(key)) {
				return payJson.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns an empty string when nothing has been parsed yet or the key is absent.
		return "";
	}
}
