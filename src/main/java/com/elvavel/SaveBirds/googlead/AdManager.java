package com.elvavel.SaveBirds.googlead;

import android.view.View;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

import java.util.Random;

/**
 * Owns one GoogleAdView and issues AdSense requests for it, each with one randomly chosen keyword.
 */
public class AdManager {
	public static final String COMPANY_NAME = "Example Games";
	public static final String APP_NAME = "Save The Birds";

	public static final String CLIENT_ID = "YOUR_ADSENSE_CLIENT_ID";

	public static final String CHANNEL_ID = "YOUR_ADSENSE_CHANNEL_ID";

	/* Here are some keywords that are likely to match ad content */
	public static final String[] KEYWORDS = { "Android action game",
			"Free game", "Free Arcade game", "entertainment",
			"intellectual challenge", "classic games" };

	private static Random _randomSrc = new Random();

	private GoogleAdView mAdView = null;
	private boolean mBottom;

	public AdManager() {
	}

	/**
	 * Returns false for a null view and stays unbound, so show and disappear then do nothing.
	 */
	public boolean init(GoogleAdView adView, boolean adViewAtBottom) {
		boolean isSuccess = false;
		if (adView != null) {
			mAdView = adView;
			mBottom = adViewAtBottom;

			/* Make sure it is hidden before loading it with ads */
			mAdView.setVisibility(View.INVISIBLE);
			// nextInt(length) yields 0 to length-1, so KEYWORDS must be non-empty.
			String keyword = KEYWORDS[_randomSrc.nextInt(KEYWORDS.length)];

			// Create the ad request with a randomly chosen keyword
			AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID)
					.setCompanyName(COMPANY_NAME).setAppName(APP_NAME)
					.setKeywords(keyword)
					.setAdType(AdSenseSpec.AdType.TEXT_IMAGE).setChannel(
							CHANNEL_ID).setExpandDirection(
							mBottom ? AdSenseSpec.ExpandDirection.TOP
									: AdSenseSpec.ExpandDirection.BOTTOM);

			// Attach spec to view, which loads and begins showing ads
			if (adSenseSpec == null) {
				return false;
			}
			adSenseSpec.setAdTestEnabled(false);
			// The ad refreshes every 180 seconds, which is three minutes.
			mAdView.setAutoRefreshSeconds(180);
			mAdView.showAds(adSenseSpec);

			isSuccess = true;
		}
		return isSuccess;
	}

	public void show() {
		if (mAdView != null) {
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the view and reissues the request with a fresh keyword, so the next show has a new ad
	 * loading.
	 */
	public void disappear() {
		if (mAdView != null) {
			mAdView.setVisibility(View.GONE);
			String keyword = KEYWORDS[_randomSrc.nextInt(KEYWORDS.length)];

			AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID)
					.setCompanyName(COMPANY_NAME).setAppName(APP_NAME)
					.setKeywords(keyword)
					.setAdType(AdSenseSpec.AdType.TEXT_IMAGE).setChannel(
							CHANNEL_ID).setExpandDirection(
							mBottom ? AdSenseSpec.ExpandDirection.TOP
									: AdSenseSpec.ExpandDirection.BOTTOM);

			// Attach spec to view, which loads and begins showing ads
			if (adSenseSpec != null) {
				adSenseSpec.setAdTestEnabled(false);
				mAdView.setAutoRefreshSeconds(180);
				mAdView.showAds(adSenseSpec);
			}
		}
	}
}
