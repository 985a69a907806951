// Stand-in for Google Play services' ad callbacks (not served by the registries reached here).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
