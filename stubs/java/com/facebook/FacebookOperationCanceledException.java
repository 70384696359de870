/*
 * Stand-in for the Facebook SDK's cancelled operation (Facebook login is not rebuilt here).
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
