/*
 * Tests the game activity's screen. The GL view comes first and a LinearLayout container sits over
 * it, and OpenWebView adds announcement pages to that container. The tests also cover the exit
 * dialogs for back and restart, the mail and link intents, and a trainer found at game start.
 * Calls that answer the game are read from the gameshared log after drainGl.
 */
package com.calnovik.realmofmyths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Arrays;

import net.evdetix.SdkBridge;

import org.junit.Test;

/** The game screen: its views, exit, the announcement web view and the small calls of the game. */
public class GameScreenTest extends Harness
{
	@Test
	public void startsWithGlViewAndWebContainerOverIt()
	{
		launchApp();
		GameActivity game = launchGame();
		ViewGroup content = game.findViewById(android.R.id.content);
		// The order of the children matters: index 1 is the container that the announcement test
		// reads pages from.
		assertSame(game.m_glSurfaceView, content.getChildAt(0));
		assertTrue(content.getChildAt(1) instanceof LinearLayout);
		assertSame(game, SdkBridge.GetCurrentContext());

		SdkBridge.TestJava();
		// The call is expected to reach the game and come back as a "TestCpp" line in its log.
		assertEquals("TestCpp", gameLog().get(gameLog().size() - 1));
	}

	@Test
	public void backAndRestartAskBeforeExit()
	{
		// A Google account is given so that the game starts signed in. The exit below is then
		// expected to sign it out.
		launchApp(1024, "hero@example.com");
		GameActivity game = launchGame();
		assertTrue(game.isSignedIn());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Your majesty, are you sure to exit the game?", message(shownDialog()));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertFalse(game.isSignedIn());

		GameActivity again = launchGame();
		SdkBridge.restartGame();
		// restartGame asks its own question. Only its positive button finishes the activity.
		assertEquals("如果注销，则退出游戏?", message(shownDialog()));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(again.isFinishing());
		SdkBridge.restartGame();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(again.isFinishing());
	}

	@Test
	public void announcementOpensClosesAndGoesBack() throws InterruptedException
	{
		launchApp();
		GameActivity game = launchGame();
		// From the layout check below, the arguments map to left margin 20, bottom margin 30,
		// width 1000 and height 600.
		SdkBridge.OpenWebView("https://news.example.com/a", 20, 30, 1000, 600);
		ViewGroup container = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
		View page = container.getChildAt(0);
		LinearLayout.LayoutParams pageParams = (LinearLayout.LayoutParams) page.getLayoutParams();
		assertEquals(Arrays.asList(1000, 600, 20, 30), Arrays.asList(pageParams.width, pageParams.height, pageParams.leftMargin, pageParams.bottomMargin));
		WebView webView = page.findViewById(R.id.webview);
		assertEquals("https://news.example.com/a", shadowOf(webView).getLastLoadedUrl());
		// The web view stays hidden until its page has finished loading.
		assertEquals(View.GONE, webView.getVisibility());
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) page.findViewById(R.id.close_btn).getLayoutParams();
		assertEquals(Arrays.asList(40, 40), Arrays.asList(closeParams.rightMargin, closeParams.topMargin));

		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://news.example.com/a");
		assertEquals(View.VISIBLE, webView.getVisibility());
		// After loading, the web view is 700 by 360, which is 70% of the page's width of 1000 and
		// 60% of its height of 600.
		assertEquals(Arrays.asList(700, 360), Arrays.asList(webView.getLayoutParams().width, webView.getLayoutParams().height));

		// the page's links, as the web engine keeps them
		for (String url : Arrays.asList("https://news.example.com/a", "https://news.example.com/b", "https://news.example.com/c"))
			shadowOf(webView).pushEntryToHistory(url);
		game.WebViewGoBack();
		// After the three pushed entries, going back leaves the first URL as the last one loaded.
		assertEquals("https://news.example.com/a", shadowOf(webView).getLastLoadedUrl());

		// a close within 2 s of opening is ignored
		SdkBridge.closeWebView();
		assertEquals(1, container.getChildCount());
		// Sleeping 2100 ms passes the 2 s window by 100 ms, so the click on the close button is
		// honoured.
		sleep(2100);
		page.findViewById(R.id.close_btn).performClick();
		assertEquals(0, container.getChildCount());
		drainGl(game);
		// drainGl runs before counting, because the close is reported to the game on the GL
		// thread, and only once.
		assertEquals(1, count(gameLog(), "CloseWebViewAnnouncement"));
	}

	@Test
	public void alertMailAndLinkCalls()
	{
		launchApp();
		GameActivity game = launchGame();
		game.popAlertDialog("Not enough gold");
		assertEquals("Not enough gold", message(shownDialog()));
		// The alert's negative button only dismisses it; the game keeps running.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		SdkBridge.SendEmail("support@example.com");
		// SendEmail wraps an ACTION_SENDTO mailto intent in a chooser, so the mail intent is read
		// from EXTRA_INTENT.
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:support@example.com", mail.getDataString());
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());

		SdkBridge.OpenUri("https://www.example.com/forum");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.example.com/forum", view.getDataString());
	}

	@Test
	public void trainerAtGameStartClosesTheGame()
	{
		launchApp();
		// pkgList is null, so TaskInfoProvider names this process by its processName. The app
		// flags that name as a trainer, which is expected to raise the hacking dialog at launch;
		// its positive button closes the game.
		shadowOf(app.m_ActivityManager).setProcesses(Arrays.asList(new RunningAppProcessInfo("com.cyjh.mobileanjian", 1200, null)));
		GameActivity game = launchGame();
		waitFor(() -> shownDialog() != null);
		assertEquals("Program for hacking purpose is detected. Please clear it before logging in.", message(shownDialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
