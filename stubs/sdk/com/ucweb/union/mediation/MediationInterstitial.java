/*
 * Stand-in for the ad mediation SDK's interstitial: it keeps the request it was asked to load. It
 * shows no ad and makes no network call.
 */
package com.ucweb.union.mediation;

import android.content.Context;

public class MediationInterstitial {
	private MediationAdRequest loadedRequest;

	public MediationInterstitial(Context context) {
	}

	public void loadAd(MediationAdRequest request) {
		loadedRequest = request;
	}

	public MediationAdRequest getLoadedRequest() {
		return loadedRequest;
	}
}
