/*
 * Stand-in for the billing helper's inventory (billing is not rebuilt here): the purchases that
 * were paid and not consumed, by sku.
 */
package com.google.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> m_purchases;

	Inventory(Map<String, Purchase> purchases) {
		m_purchases = new HashMap<String, Purchase>(purchases);
	}

	public Purchase getPurchase(String sku) {
		return m_purchases.get(sku);
	}
}
