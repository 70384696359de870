/*
 * Stand-in for the Testin agent's device facts of a crash record.
 */
package com.testin.agent.entry;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
	private final JSONObject m_json = new JSONObject();

	public d(String model, String manufacturer, String release, int sdk, String abi) {
		try {
			m_json.put("model", model).put("manufacturer", manufacturer).put("release", release)
					.put("sdk", sdk).put("abi", abi);
		} catch (JSONException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public JSONObject O() {
		return m_json;
	}
}
