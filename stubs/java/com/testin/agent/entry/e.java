/*
 * Stand-in for the Testin agent's network facts of a crash record.
 */
package com.testin.agent.entry;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
	private final JSONObject m_json = new JSONObject();

	public e(boolean connected, String type) {
		try {
			m_json.put("connected", connected).put("type", type);
		} catch (JSONException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public JSONObject O() {
		return m_json;
	}
}
