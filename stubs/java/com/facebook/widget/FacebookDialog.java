/*
 * Stand-in for the Facebook SDK's native dialogs (Facebook is not rebuilt here): only the result
 * callback types that an activity hands to UiLifecycleHelper.
 */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
	public static class PendingCall {
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}
}
