/*
 * Stand-in for the store app's billing service (billing is not rebuilt here), which a phone binds
 * for the intent com.android.vending.billing.InAppBillingService.BIND. It holds the store's price
 * list of the game's sixteen products and answers getSkuDetails from it.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {
	private static final Map<String, String> s_prices = new LinkedHashMap<String, String>();

	static {
		s_prices.put("gold_500", "USD 0.99");
		s_prices.put("gold_1000", "USD 1.99");
		s_prices.put("gold_2000", "USD 3.99");
		s_prices.put("gold_5000", "USD 9.99");
		s_prices.put("gold_10000", "USD 19.99");
		s_prices.put("god_loki", "USD 4.99");
		s_prices.put("god_vali", "USD 4.99");
		s_prices.put("god_fulla", "USD 4.99");
		s_prices.put("gold_member_1m", "USD 2.99");
		s_prices.put("gold_member_3m", "USD 7.99");
		s_prices.put("gold_member_6m", "USD 14.99");
		s_prices.put("gold_member_12m", "USD 24.99");
		s_prices.put("platinum_member_1m", "USD 4.99");
		s_prices.put("platinum_member_3m", "USD 12.99");
		s_prices.put("platinum_member_6m", "USD 24.99");
		s_prices.put("platinum_member_12m", "USD 44.99");
	}

	/** RESPONSE_CODE 0 and a DETAILS_LIST entry for each requested product that the store lists. */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (!s_prices.containsKey(sku))
				continue;
			try {
				details.add(new JSONObject().put("productId", sku).put("price", s_prices.get(sku)).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
}
