/*
 * Tests SdkBridge's Facebook calls. Their work runs on the main looper, so each step idles the
 * looper before checking state. Answers to the game arrive on its GL thread, so drainGl runs
 * before the game log is read.
 */
package com.calnovik.realmofmyths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.evdetix.SdkBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Facebook login, logout, state and share through SdkBridge. */
public class FacebookTest extends Harness
{
	private static void onUiThread()
	{
		// This runs every task posted to the main looper so far, including the Facebook work
		// queued by SdkBridge.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginLogoutAndLoginAgain() throws InterruptedException
	{
		launchApp();
		GameActivity game = launchGame();
		SdkBridge.FB_Login();
		onUiThread();
		assertTrue(SdkBridge.FB_State());
		SdkBridge.FB_Logout();
		onUiThread();
		assertFalse(SdkBridge.FB_State());
		SdkBridge.FB_Login();
		onUiThread();
		assertTrue(SdkBridge.FB_State());
		drainGl(game);
		// Login, logout and login give three callbacks. Only the logout's callback is false, and
		// the last one is true.
		assertEquals(3, count(gameLog(), "FBLoginLogoutCallback"));
		assertEquals("FBLoginLogoutCallback true", gameLog().get(gameLog().size() - 1));
		assertEquals(1, count(gameLog(), "FBLoginLogoutCallback false"));
	}

	@Test
	public void shareNeedsALogin()
	{
		launchApp();
		launchGame();
		SdkBridge.FB_Login();
		// Share is queued right behind the login with no idle between them, so it runs after the
		// login in the same pass of the looper.
		SdkBridge.FB_Share();
		onUiThread();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Posted story, id: "));
		SdkBridge.FB_Logout();
		SdkBridge.FB_Share();
		onUiThread();
		// After logout, the same share call fails with a toast instead of posting.
		assertEquals("Error posting story", ShadowToast.getTextOfLatestToast());
	}
}
