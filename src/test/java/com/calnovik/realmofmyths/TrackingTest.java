/*
 * Checks that the game's tracking calls, made through SdkBridge, reach the stubbed SDKs by
 * matching the lines those stubs write to the log under their own tags. Each test first launches
 * the app through the inherited harness, and the event tests also launch the game before calling
 * the bridge. The expected strings follow each stub's own format, such as AppsFlyerLib's
 * "sendTrackingWithEvent <name> <value> user=<id>". The lifecycle test drives GameActivity through
 * a controller and idles the main looper before reading the counts for the closing side.
 */
package com.calnovik.realmofmyths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.List;

import net.evdetix.SdkBridge;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The install event, the game's tracking calls and the sessions of the activities. */
public class TrackingTest extends Harness
{
	@Test
	public void installIsSentOncePerAppData()
	{
		launchApp();
		assertEquals(1, count(logs("AppsFlyerLib"), "sendTrackingWithEvent install"));
		// Calling the application's onCreate again over the same app data must not add a second
		// install event, so the count stays at 1.
		app.onCreate();
		assertEquals(1, count(logs("AppsFlyerLib"), "sendTrackingWithEvent install"));
	}

	@Test
	public void gameEventsReachTheirSdks()
	{
		launchApp();
		launchGame();
		// The AppsFlyerLib stub keeps this id and appends it as user= to every later event line.
		SdkBridge.AppsFlyer_SetUserId("player-7");
		SdkBridge.AppsFlyer_TrackEvent("open_chest", "3");
		SdkBridge.AppsFlyer_Login("s2", "player-7", "fb@example.com", "g@example.com");
		SdkBridge.AppsFlyer_Level_Player(12);
		SdkBridge.AppsFlyer_Tutorial();
		SdkBridge.AppsFlyer_Purchase(4.99f, "order-9");
		SdkBridge.AppsFlyer_Online();
		List<String> appsFlyer = logs("AppsFlyerLib");
		assertTrue(appsFlyer.contains("sendTrackingWithEvent open_chest 3 user=player-7"));
		// Login's four arguments arrive as one JSON object, with its keys in the order server_id,
		// user_id, fb_email, gmail.
		assertTrue(appsFlyer.contains("sendTrackingWithEvent login {\"server_id\":\"s2\",\"user_id\":\"player-7\",\"fb_email\":\"fb@example.com\",\"gmail\":\"g@example.com\"} user=player-7"));
		assertTrue(appsFlyer.contains("sendTrackingWithEvent level_hero 12 user=player-7"));
		// Tutorial and online carry an empty value, which is why two spaces come before user=.
		assertTrue(appsFlyer.contains("sendTrackingWithEvent tutorial  user=player-7"));
		assertTrue(appsFlyer.contains("sendTrackingWithEvent purchase {\"order_id\":\"order-9\",\"revenue\":\"4.99\"} user=player-7"));
		assertTrue(appsFlyer.contains("sendTrackingWithEvent online  user=player-7"));
		assertTrue(logs("Appsflyer login").isEmpty()); // no account or email in a release build's log

		SdkBridge.MAT_SetUserId("mat-1");
		SdkBridge.MAT_TrackEvent("login");
		SdkBridge.Flurry_TrackEvent("flurry-1", "shop_button");
		SdkBridge.Umeng_TrackEvent_Button("battle");
		SdkBridge.Umeng_TrackEvent_Request("pay");
		assertTrue(logs("MobileAppTracker").contains("measureAction login user=mat-1"));
		// The FlurryAgent stub writes logEvent lines only after setLogEvents(true), so this line
		// also proves that logging was switched on. The first bridge argument became the user and
		// the second the event name.
		assertTrue(logs("FlurryAgent").contains("logEvent shop_button user=flurry-1"));
		assertTrue(logs("MobclickAgent").contains("onEvent MainButtonClick {button=battle}"));
		assertTrue(logs("MobclickAgent").contains("onEvent RequestFailed {request=pay}"));
	}

	@Test
	public void facebookAppEventsCarryTheirParameters()
	{
		launchApp();
		launchGame();
		SdkBridge.FB_Level(8);
		SdkBridge.FB_Activated_App();
		SdkBridge.FB_Tutorial("3", "1");
		SdkBridge.FB_Purchased(1.99f, 2, "gold", "gold_500");
		SdkBridge.FB_Spend_Credits(50f, "hero", "loki");
		List<String> events = logs("AppEventsLogger");
		// The AppEventsLogger stub prefixes every event line with the package name of the context
		// it was made with. This local shadows the harness field used earlier.
		String app = "com.calnovik.realmofmyths logEvent ";
		assertTrue(events.contains(app + "fb_mobile_level_achieved {fb_level=8}"));
		assertTrue(events.contains(app + "fb_mobile_activate_app"));
		assertTrue(events.contains(app + "fb_mobile_tutorial_completion {fb_content_id=3, fb_success=1}"));
		// The 1.99f float, widened to double, prints its exact value 1.9900000095367432 and not
		// 1.99. The stub lists the parameters sorted by key.
		assertTrue(events.contains(app + "fb_mobile_purchase 1.9900000095367432 {fb_content_id=gold_500, fb_content_type=gold, fb_currency=USD, fb_num_items=2}"));
		// 50f widens to exactly 50.0.
		assertTrue(events.contains(app + "fb_mobile_spent_credits 50.0 {fb_content_id=loki, fb_content_type=hero, fb_currency=USD}"));
	}

	@Test
	public void activityLifecycleOpensAndClosesSessions()
	{
		launchApp();
		ActivityController<GameActivity> game = startGame();
		assertEquals(1, count(logs("FlurryAgent"), "onStartSession YOUR_FLURRY_API_KEY"));
		assertEquals(1, count(logs("MobclickAgent"), "onResume GameActivity"));
		assertEquals(1, count(logs("AppEventsLogger"), "activateApp"));
		game.pause().stop();
		// Idling runs whatever pausing and stopping left queued on the main looper, so the
		// close-side events are logged before they are counted.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count(logs("MobclickAgent"), "onPause GameActivity"));
		assertEquals(1, count(logs("AppEventsLogger"), "deactivateApp"));
		assertEquals(1, count(logs("FlurryAgent"), "onEndSession"));
		// The restart is not asserted on; it only shows that a second start and resume go through
		// after a session has ended.
		game.start().resume();
	}
}
