/*
 * Tests Google Play Games through SdkBridge. Sign-in depends on whether Harness gave the device a
 * Google account. Unlocks and scores are checked through the "Games" log, and the achievement and
 * leaderboard screens through their started intents. Login results reach the game as
 * GPLoginCallback lines, counted after drainGl.
 */
package com.calnovik.realmofmyths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.example.games.basegameutils.GameHelper;

import java.util.List;

import net.evdetix.SdkBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Google Play Games sign-in, achievements and leaderboards. */
public class GoogleTest extends Harness
{
	@Test
	public void withoutAccountSignInFailsAndNothingUnlocks() throws InterruptedException
	{
		// Both flags are static and set before launch, so the test can see how a failed sign-in
		// changes them: ready becomes true and the Google link becomes false.
		SdkBridge.SetIsLinkGoogle(true);
		SdkBridge.setReadyState(false);
		launchApp();
		GameActivity game = launchGame();
		drainGl(game);
		assertTrue(SdkBridge.isReady());
		assertFalse(SdkBridge.isLinkGoogle());
		assertEquals(1, count(gameLog(), "GPLoginCallback"));
		assertTrue(game.hasSignInError());
		// With no account on the device, the error is SIGN_IN_REQUIRED.
		assertEquals(GameHelper.SIGN_IN_REQUIRED, game.getSignInError().getServiceErrorCode());
		game.showAlert("Sign in to keep your kingdom");
		assertEquals("Sign in to keep your kingdom", message(shownDialog()));

		SdkBridge.unlockAchivement(1);
		// Without a sign-in, the unlock logs nothing at all.
		assertTrue(logs("Games").isEmpty());
	}

	@Test
	public void accountSignsInAndOut() throws InterruptedException
	{
		launchApp(1024, "hero@example.com");
		GameActivity game = launchGame();
		SdkBridge.GPLogin();
		drainGl(game);
		assertEquals("hero@example.com", SdkBridge.getAccountName());
		assertNotNull(SdkBridge.getGoogleId());
		assertTrue(SdkBridge.isLinkGoogle());
		// There are two callbacks: one from the sign-in at launch and one from GPLogin.
		assertEquals(2, count(gameLog(), "GPLoginCallback"));

		// signs out, then starts a new sign-in, which the device's account passes
		SdkBridge.GPLogout();
		drainGl(game);
		assertTrue(game.isSignedIn());
		assertEquals(3, count(gameLog(), "GPLoginCallback"));
		game.reconnectClient();
		drainGl(game);
		// Each sign-in pass adds one callback, so reconnectClient brings the count to four.
		assertEquals(4, count(gameLog(), "GPLoginCallback"));
		assertFalse(game.hasSignInError());
	}

	@Test
	public void achievementsAndLeaderboards()
	{
		launchApp(1024, "ace@example.com");
		GameActivity game = launchGame();
		SdkBridge.unlockAchivement(38);
		SdkBridge.unlockAchivement(39);
		// Only the unlock of 38 is logged. The unlocks of 39 and 0 add no line.
		SdkBridge.unlockAchivement(0);
		SdkBridge.submitScoreByType(6, 500);
		// A lower score still logs the best score of 500, so the best value is kept, not the last
		// one submitted.
		SdkBridge.submitScoreByType(6, 300);
		// Type 9 is logged under leaderboard 7, so the type number is not the number in the id.
		SdkBridge.submitScoreByType(9, 70);
		List<String> games = logs("Games");
		assertEquals("unlocked ace@example.com [YOUR_ACHIEVEMENT_ID_38]", games.get(0));
		assertEquals("best ace@example.com YOUR_LEADERBOARD_ID_6 500", games.get(1));
		assertEquals("best ace@example.com YOUR_LEADERBOARD_ID_6 500", games.get(2));
		assertEquals("best ace@example.com YOUR_LEADERBOARD_ID_7 70", games.get(3));
		assertEquals(4, games.size());

		SdkBridge.showAchivement();
		ShadowActivity.IntentForResult achievements = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
		// The achievements screen uses request code 1 and the leaderboards screen uses request
		// code 2.
		assertEquals(1, achievements.requestCode);
		SdkBridge.showAllLeaderboard();
		ShadowActivity.IntentForResult leaderboards = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
		assertEquals(2, leaderboards.requestCode);
	}
}
