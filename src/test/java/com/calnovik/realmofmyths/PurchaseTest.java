/*
 * Tests in-app purchases through SdkBridge against a local InAppBillingService bound in place of
 * the store. The store's purchase screen is answered by hand. The result is then traced to the
 * game's callback, the consumed inventory, and the price reports to MobileAppTracker and
 * AppsFlyer. IabHelper.setPaid decides whether an OK answer counts as paid, and Harness resets it
 * before each test.
 */
package com.calnovik.realmofmyths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.google.util.IabHelper;
import com.google.util.Purchase;

import net.evdetix.SdkBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** In-app purchase through SdkBridge, and the price report of the bought product. */
public class PurchaseTest extends Harness
{
	private GameActivity launchGameWithStore()
	{
		launchApp();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Binding the billing intent to this component makes every IabHelper in the test talk to
		// the local service instead of the store app.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", InAppBillingService.class.getName()), new InAppBillingService());
		return launchGame();
	}

	/** The store's purchase screen that the flow started, answered. */
	private static ShadowActivity.IntentForResult answerPurchaseScreen(GameActivity game, int resultCode)
	{
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(IabHelper.ACTION_PURCHASE, screen.intent.getAction());
		shadowOf(game).receiveResult(screen.intent, resultCode, new Intent());
		return screen;
	}

	@Test
	public void unpaidPurchaseIsCanceled() throws InterruptedException
	{
		GameActivity game = launchGameWithStore();
		SdkBridge.PayGooglePlay("80001", 80001, "order-1");
		// The flow starts its screen with RC_REQUEST. A canceled answer is reported as
		// PaymentCanceled and gives no CallBackPay.
		assertEquals(SdkBridge.RC_REQUEST, answerPurchaseScreen(game, Activity.RESULT_CANCELED).requestCode);
		drainGl(game);
		assertTrue(gameLog().contains("PaymentCanceled"));
		assertEquals(0, count(gameLog(), "CallBackPay"));
	}

	@Test
	public void paidPurchaseCallsBackConsumesAndReportsItsPrice() throws InterruptedException
	{
		GameActivity game = launchGameWithStore();
		IabHelper.setPaid(true);
		// Product "80003" is expected to buy gold_2000, as the purchase JSON below shows.
		SdkBridge.PayGooglePlay("80003", 80003, "order-1");
		answerPurchaseScreen(game, Activity.RESULT_OK);
		drainGl(game);
		assertTrue(gameLog().contains("CallBackPay order-1"));
		assertTrue(SdkBridge.getPurchase().contains("\"productId\":\"gold_2000\""));
		// The developer payload is the app's package name.
		assertTrue(SdkBridge.getPurchase().contains("\"developerPayload\":\"com.calnovik.realmofmyths\""));
		assertTrue(SdkBridge.getSignature().length() > 0);
		assertNotNull(SdkBridge.getGoogleOrderId_());
		// An inventory query that finds no gold_2000 shows that the paid copy was consumed.
		new IabHelper(game, "").queryInventoryAsync(false, (result, inventory) -> assertNull(inventory.getPurchase("gold_2000")));

		// the price of the bought product alone, "USD 3.99" in the store's list
		waitFor(() -> count(logs("MobileAppTracker"), "measureAction Purchase") > 0);
		assertEquals(1, count(logs("MobileAppTracker"), "measureAction Purchase"));
		assertTrue(logs("MobileAppTracker").get(0).startsWith("measureAction Purchase 3.99 USD"));
		assertEquals(1, count(logs("AppsFlyerLib"), "sendTrackingWithEvent purchase"));
		// This is the value that AppsFlyer.purchase builds: Google's order id, and the price alone
		// as revenue.
		assertEquals(1, count(logs("AppsFlyerLib"), "sendTrackingWithEvent purchase {\"order_id\":\"" + SdkBridge.getGoogleOrderId_() + "\",\"revenue\":\"3.99\"}"));
		// The purchase ends with a dialog that shows the product id.
		waitFor(() -> shownDialog() != null && message(shownDialog()).equals("gold_2000"));
	}

	@Test
	public void leftoverPurchaseIsConsumedBeforeBuyingAgain()
	{
		GameActivity game = launchGameWithStore();
		IabHelper.setPaid(true);
		IabHelper store = new IabHelper(game, "");
		// The payload matches the app's own, so this paid but unconsumed god_loki stays in the
		// inventory as a leftover.
		store.launchPurchaseFlow(game, "god_loki", 7, (result, purchase) -> { }, "com.calnovik.realmofmyths");
		store.handleActivityResult(7, Activity.RESULT_OK, new Intent());
		// Taking the first flow's screen off the queue means the next
		// getNextStartedActivityForResult returns the screen of the new purchase.
		shadowOf(game).getNextStartedActivityForResult();

		SdkBridge.PayGooglePlay("80006", 1001, "order-2");
		// isBought is set because a leftover was found. The leftover is consumed, so the query
		// sees no god_loki.
		assertTrue(SdkBridge.isBought);
		Purchase[] left = new Purchase[1];
		store.queryInventoryAsync(false, (result, inventory) -> left[0] = inventory.getPurchase("god_loki"));
		assertNull(left[0]);
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		// The screen that follows is again for god_loki, under RC_REQUEST.
		assertEquals("god_loki", screen.intent.getStringExtra("sku"));
		assertEquals(SdkBridge.RC_REQUEST, screen.requestCode);

		// the new copy, paid and consumed, starts no second purchase
		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
