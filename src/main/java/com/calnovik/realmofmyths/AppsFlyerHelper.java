/*
 * Wraps each AppsFlyer event call behind the MyApplication.m_isAFEnabled flag. When the flag is
 * false, the method only writes a debug log saying the call is not available. Otherwise it logs
 * the arguments and forwards them unchanged to the matching AppsFlyer method. The flag is read on
 * every call, so once the memory checks in MyApplication turn it off, all later events are
 * silenced without any extra state here.
 */
package com.calnovik.realmofmyths;

import android.content.Context;
import android.util.Log;

import com.calnovik.sdk.AppsFlyer;

public class AppsFlyerHelper 
{
	/**
	 * MyApplication.onCreate calls this right after renewAFStatusByMemory, so a device already
	 * judged short of memory never initialises the SDK.
	 */
	public static void init(Context context_)
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "init not available");
		}
		else
		{
			Log.d("AppsFlyer init", "");
			AppsFlyer.init(context_);
		}
	}
	public static void login(String server_id_, String user_id_, String fbemail, String gmail)
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "login not available");
		}
		else
		{
			// the account and the emails reach the log of a debuggable build only
			if(MyApplication.s_bDebuggable)
			{
				Log.d("Appsflyer login", server_id_);
				Log.d("Appsflyer login", user_id_);
				Log.d("Appsflyer login", fbemail);
				Log.d("Appsflyer login", gmail);
			}
			AppsFlyer.login(server_id_, user_id_, fbemail, gmail);
		}
	}
	public static void install()
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "install not available");
		}
		else
		{
			Log.d("Appsflyer install", "");
			AppsFlyer.install();
		}
	}
	public static void level_hero(int level_)
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "level_hero not available");
		}
		else
		{
			Log.d("Appsflyer level_hero", "" + level_);
			AppsFlyer.level_hero(level_);
		}
	}
	public static void level_building(int level_)
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "level_building not available");
		}
		else
		{
			Log.d("Appsflyer level_building", "" + level_);
			AppsFlyer.level_building(level_);
		}
	}
	public static void tutorial()
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "tutorial not available");
		}
		else
		{
			Log.d("Appsflyer tutorial", "");
			AppsFlyer.tutorial();
		}
	}
	/**
	 * The order id and amount are logged in every build, unlike the login details, which only a
	 * debuggable build logs.
	 */
	public static void purchase(String order_id_, float value_)
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "purchase not available");
		}
		else
		{
			Log.d("Appsflyer purchase", order_id_);
			Log.d("Appsflyer purchase", "" + value_);
			AppsFlyer.purchase(order_id_, value_);
		}
	}
	public static void online()
	{
		if(!MyApplication.m_isAFEnabled)
		{
			Log.d("AppsFlyer", "online not available");
		}
		else
		{
			Log.d("Appsflyer online", "");
			AppsFlyer.online();
		}
	}
}
