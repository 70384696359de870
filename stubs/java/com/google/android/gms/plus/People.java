/*
 * Stand-in for Google+ people results (the sign-in service is not rebuilt here).
 */
package com.google.android.gms.plus;

public interface People {
	interface LoadPeopleResult {
	}
}
