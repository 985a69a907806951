// Stand-in for Google Play services' interstitial (not served by the registries reached here):
// it never loads, so isLoaded() answers false and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}

	/**
	 * The listener is dropped here, unlike Google's, which keeps it.
	 */
	public void setAdListener(AdListener listener) {
	}
}
