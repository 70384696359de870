/*
 * Reports game events to the AppsFlyer SDK. Each public method builds the event's value, which is
 * empty, a number as text, or a JSON object as text, and hands it with the event name to send.
 * send forwards it on the static context that init stored, so init must run first. An event sent
 * earlier is logged as dropped and is not kept for later.
 */
package com.calnovik.sdk;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's AppsFlyer events. init keeps the context that every later event is sent on; an event
 * sent before init is dropped.
 */
public class AppsFlyer 
{
	private static Context s_context = null;
	
	public static void init(Context context_)
	{
		s_context = context_;
	}
	
	public static void login(String server_id_, String user_id_, String fbemail, String gmail)
	{
		// The user id reaches the SDK even when send later drops the event because there is no
		// context yet.
		AppsFlyerLib.setAppUserId(user_id_);
		try
		{
			JSONObject values = new JSONObject();
			values.put("server_id", server_id_);
			values.put("user_id", user_id_);
			values.put("fb_email", fbemail);
			values.put("gmail", gmail);
			send("login", values.toString());
		}
		catch (JSONException ex)
		{
			// If building the JSON fails, this event is not sent at all and only a warning is
			// logged.
			Log.w("AppsFlyer", ex.getMessage());
		}
	}
	
	public static void install()
	{
		send("install", "");
	}
	
	public static void level_hero(int level_)
	{
		// The level goes out as its decimal text, so 12 is sent as "12".
		send("level_hero", "" + level_);
	}
	
	public static void level_building(int level_)
	{
		send("level_building", "" + level_);
	}
	
	public static void tutorial()
	{
		send("tutorial", "");
	}
	
	public static void purchase(String order_id_, float value_)
	{
		try
		{
			JSONObject values = new JSONObject();
			values.put("order_id", order_id_);
			// Revenue is stored as a quoted string, so 3.99f appears as "revenue":"3.99" in the
			// JSON.
			values.put("revenue", "" + value_);
			send("purchase", values.toString());
		}
		catch (JSONException ex)
		{
			Log.w("AppsFlyer", ex.getMessage());
		}
	}
	
	public static void online()
	{
		send("online", "");
	}
	
	private static void send(String event_, String value_)
	{
		// This null check is the only guard against events sent before init.
		if(s_context == null)
		{
			Log.w("AppsFlyer", event_ + " dropped before init");
			return;
		}
		AppsFlyerLib.sendTrackingWithEvent(s_context, event_, value_);
	}
}
