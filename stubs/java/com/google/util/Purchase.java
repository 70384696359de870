/*
 * Stand-in for a Google Play purchase (billing is not rebuilt here): its sku, developer payload,
 * order id, JSON and signature.
 */
package com.google.util;

public class Purchase {
	private final String m_sku;
	private final String m_developerPayload;
	private final String m_orderId;
	private final String m_originalJson;
	private final String m_signature;

	public Purchase(String sku, String developerPayload, String orderId, String originalJson, String signature) {
		m_sku = sku;
		m_developerPayload = developerPayload;
		m_orderId = orderId;
		m_originalJson = originalJson;
		m_signature = signature;
	}

	public String getSku() {
		return m_sku;
	}

	public String getDeveloperPayload() {
		return m_developerPayload;
	}

	public String getOrderId() {
		return m_orderId;
	}

	public String getOriginalJson() {
		return m_originalJson;
	}

	public String getSignature() {
		return m_signature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + m_originalJson;
	}
}
