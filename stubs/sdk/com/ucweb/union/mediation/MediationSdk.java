/*
 * Stand-in for the ad mediation SDK's entry point, which no registry serves: it only records that
 * the SDK was started, so that ad requests can be built. It shows no ad and makes no network call.
 */
package com.ucweb.union.mediation;

import android.content.Context;

public class MediationSdk {
	static boolean started;

	public static void start(Context context) {
		started = true;
	}
}
