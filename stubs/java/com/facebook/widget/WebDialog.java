/*
 * Stand-in for the Facebook SDK's feed dialog (Facebook sharing is not rebuilt here): shown, it
 * posts the story for an open session, with a new post id, and fails for one that is not open.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	private static int s_postCount = 0;
	private final Session m_session;
	private final Bundle m_parameters;
	private final OnCompleteListener m_listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		m_session = session;
		m_parameters = parameters;
		m_listener = listener;
	}

	public void show() {
		if (m_session == null || !m_session.isOpened()) {
			m_listener.onComplete(null, new FacebookException("Attempted to post with a session that is not open"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("post_id", "post_" + System.currentTimeMillis() + "_" + (++s_postCount));
		Log.i("WebDialog", "feed " + m_parameters.getString("name") + " " + values.getString("post_id"));
		m_listener.onComplete(values, null);
	}

	public static class FeedDialogBuilder {
		private final Session m_session;
		private final Bundle m_parameters;
		private OnCompleteListener m_listener = null;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			m_session = session;
			m_parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			m_listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(m_session, m_parameters, m_listener);
		}
	}
}
