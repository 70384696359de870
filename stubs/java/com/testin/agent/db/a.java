/*
 * Stand-in for the Testin agent's crash record: each setter fills one field, and utils.a turns the
 * record into the JSON that is uploaded or stored.
 */
package com.testin.agent.db;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
	private final Map<String, Object> m_fields = new LinkedHashMap<String, Object>();

	public Map<String, Object> getFields() {
		return m_fields;
	}

	public void c(int state) { m_fields.put("state", state); }
	public void d(String userInfo) { m_fields.put("user_info", userInfo); }
	public void e(String flag) { m_fields.put("flag", flag); }
	public void f(String time) { m_fields.put("time", time); }
	public void g(String kind) { m_fields.put("kind", kind); }
	public void h(String device) { m_fields.put("device", device); }
	public void i(String sdkVersion) { m_fields.put("sdk_version", sdkVersion); }
	public void j(String app) { m_fields.put("app", app); }
	public void l(String crashData) { m_fields.put("crash_data", crashData); }
	public void m(String network) { m_fields.put("network", network); }
	public void n(String packageName) { m_fields.put("package", packageName); }
	public void o(String stackTrace) { m_fields.put("stack", stackTrace); }
	public void p(String versionName) { m_fields.put("version", versionName); }
	public void q(String memory) { m_fields.put("memory", memory); }
}
