/*
 * Stand-in for the ad mediation SDK's banner view: an empty view that keeps the request it was
 * asked to load. It shows no ad and makes no network call.
 */
package com.ucweb.union.mediation;

import android.content.Context;
import android.view.View;

public class MediationAdView extends View {
	private MediationAdRequest loadedRequest;

	public MediationAdView(Context context) {
		super(context);
	}

	public void loadAd(MediationAdRequest request) {
		loadedRequest = request;
	}

	public MediationAdRequest getLoadedRequest() {
		return loadedRequest;
	}
}
