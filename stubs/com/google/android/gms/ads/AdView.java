// Stand-in for the Google Mobile Ads banner view. Ads are not served here: this is a plain,
// empty View that takes the banner's settings and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Asks for no ad: the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
