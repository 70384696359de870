/*
 * Stand-in for Google Play's in-app billing helper (billing is not rebuilt here). Setup succeeds;
 * the inventory holds the purchases that were paid and not consumed; the purchase flow starts the
 * store's purchase screen for a result, and that result is unpaid (a cancelled purchase, -1005)
 * unless a test's own call to setPaid(true) has made the store answer paid.
 */
package com.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
	private static final String TAG = "IabHelper";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	/** The store's owned purchases, which outlive any one helper, as on a device. */
	private static final Map<String, Purchase> s_owned = new LinkedHashMap<String, Purchase>();
	private static boolean s_paid = false;
	private static int s_orderCount = 0;

	private final Context m_context;
	private boolean m_debugLog = false;
	private int m_requestCode = -1;
	private String m_sku = null;
	private String m_payload = null;
	private OnIabPurchaseFinishedListener m_purchaseListener = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
		m_context = context.getApplicationContext();
	}

	/** Whether the store answers the next purchase screens paid; only a test sets this. */
	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public void enableDebugLogging(boolean enable) {
		m_debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		Inventory inventory;
		synchronized (s_owned) {
			inventory = new Inventory(s_owned);
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		m_requestCode = requestCode;
		m_sku = sku;
		m_payload = extraData;
		m_purchaseListener = listener;
		logDebug("launchPurchaseFlow " + sku);
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	/** Answers the purchase screen of the flow in progress; false for any other request. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != m_requestCode || m_purchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = m_purchaseListener;
		m_purchaseListener = null;
		if (!s_paid) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		Purchase purchase = newPurchase();
		synchronized (s_owned) {
			s_owned.put(m_sku, purchase);
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean owned;
		synchronized (s_owned) {
			owned = s_owned.remove(purchase.getSku()) != null;
		}
		logDebug("consume " + purchase.getSku() + " " + owned);
		listener.onConsumeFinished(purchase, owned ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(8, "Item not owned"));
	}

	private Purchase newPurchase() {
		String orderId = "GPA.0000-" + System.currentTimeMillis() + "-" + (++s_orderCount);
		try {
			String json = new JSONObject().put("orderId", orderId).put("packageName", m_context.getPackageName())
					.put("productId", m_sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", m_payload).put("purchaseToken", orderId).toString();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
			return new Purchase(m_sku, m_payload, orderId, json, Base64.encodeToString(digest, Base64.NO_WRAP));
		} catch (JSONException | NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void logDebug(String message) {
		if (m_debugLog)
			Log.d(TAG, message);
	}
}
