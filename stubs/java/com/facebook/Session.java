/*
 * Stand-in for the Facebook SDK's login session (Facebook login is not rebuilt here): opening a
 * session opens it at once, as if the user had accepted, and closing it closes it. Each change
 * calls the session's callbacks and, for the active session, the callbacks that UiLifecycleHelper
 * registers while its activity is resumed.
 */
package com.facebook;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
	private static Session s_activeSession = null;
	static final List<StatusCallback> s_activeSessionCallbacks = new CopyOnWriteArrayList<StatusCallback>();

	private SessionState m_state = SessionState.CREATED;
	private final List<StatusCallback> m_callbacks = new CopyOnWriteArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback m_callback = null;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			m_callback = callback;
			return this;
		}
	}

	public static Session getActiveSession() {
		return s_activeSession;
	}

	public static void setActiveSession(Session session) {
		s_activeSession = session;
	}

	/** A new session, made active and opened, as after the login UI. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public boolean isOpened() {
		return m_state.isOpened();
	}

	public boolean isClosed() {
		return m_state.isClosed();
	}

	public void openForRead(OpenRequest openRequest) {
		open(openRequest.m_callback);
	}

	public void closeAndClearTokenInformation() {
		setState(SessionState.CLOSED);
	}

	private void open(StatusCallback callback) {
		if (m_state != SessionState.CREATED)
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that has a pending request.");
		if (callback != null)
			m_callbacks.add(callback);
		setState(SessionState.OPENED);
	}

	private void setState(SessionState state) {
		m_state = state;
		for (StatusCallback callback : m_callbacks)
			callback.call(this, state, null);
		if (this == s_activeSession)
			for (StatusCallback callback : s_activeSessionCallbacks)
				callback.call(this, state, null);
	}
}
