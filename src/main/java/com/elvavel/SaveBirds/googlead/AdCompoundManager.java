/*
 * Shows an AdMob banner and falls back to an AdSense view when AdMob fails to fetch its first ad.
 * Both views sit in one holder; createAdView builds them in code and also creates the holder,
 * which showAd and hideAd use, so it must run before either. initAdViewFromXml instead looks up
 * existing views. An AdMob failure callback calls switchToAdsense, which hides AdMob and shows
 * AdSense. showAd hides AdSense and requests a fresh AdMob ad.
 */
package com.elvavel.SaveBirds.googlead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.google.ads.GoogleAdView;

public class AdCompoundManager {
	private AdManager _adsenseManager;
	/**
	 * Ensures AdManager.init, which attaches the ad request and starts auto-refresh, runs only on
	 * the first fallback.
	 */
	private boolean _isAdsenseInited;

	private RelativeLayout _adHolder;

	private AdView _admobView;
	private AdListener _admobListener = new AdListener() {

		@Override
		public void onFailedToReceiveAd(AdView adView) {
			System.err.print("Admob faild to receive ad");
			// Only a failed first fetch triggers the fallback; a failed refresh below keeps the
			// current view.
			switchToAdsense();
		}

		@Override
		public void onFailedToReceiveRefreshedAd(AdView adView) {
			System.err.print("Admob faild to refresh ad");
		}

		@Override
		public void onReceiveAd(AdView adView) {

		}

		@Override
		public void onReceiveRefreshedAd(AdView adView) {
		}

	};

	private GoogleAdView _adsenseView;

	private Activity _activity;

	private boolean _isAdAtBottom;

	/**
	 * Starts true and is cleared by hideAd, so an AdMob failure that arrives while ads are hidden
	 * does not reveal AdSense.
	 */
	private boolean _isShowAd;

	public AdCompoundManager(Activity activity, boolean isAdAtBottom) {
		_activity = activity;
		_isAdAtBottom = isAdAtBottom;

		_adsenseManager = new AdManager();

		_isShowAd = true;
	}

	/**
	 * Creates the ad views and adds their holder to the given layout at the
	 * specified index.
	 * 
	 * @param linearLayout
	 * @param index
	 */
	public void createAdView(LinearLayout linearLayout, int index) {
		initAdViewByCode(_activity);

		linearLayout.addView(_adHolder, index);
	}

	public void createAdView(RelativeLayout relativeLayout,
			RelativeLayout.LayoutParams params) {

		initAdViewByCode(_activity);

		if (relativeLayout != null) {
			relativeLayout.addView(_adHolder, params);
		} else {
			// With no layout given, the holder is added straight to the activity's content.
			_activity.addContentView(_adHolder, params);
		}
	}

	public void initAdViewFromXml(int admobViewId, int adsenseViewId) {
		_admobView = (AdView) _activity.findViewById(admobViewId);
		_adsenseView = (GoogleAdView) _activity.findViewById(adsenseViewId);

		_admobView.setAdListener(_admobListener);
		_adsenseView.setVisibility(View.GONE);
	}

	private void initAdViewByCode(Activity activity) {
		_admobView = new AdView(activity);
		_admobView.setKeywords(null);
		_admobView.setGoneWithoutAd(false);

		_adsenseView = new GoogleAdView(activity);

		_adHolder = new RelativeLayout(activity);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		_adHolder.addView(_admobView, params);
		_adHolder.addView(_adsenseView, params);

		_admobView.setAdListener(_admobListener);
		// AdSense starts hidden so only AdMob shows until a failure.
		_adsenseView.setVisibility(View.GONE);
	}

	public synchronized void showAd() {
		_adHolder.setVisibility(View.VISIBLE);

		// If ads were showing, AdSense may be the visible one, so it is hidden before AdMob is
		// requested again.
		if (_isShowAd) {
			_adsenseManager.disappear();
		}

		_admobView.setVisibility(View.VISIBLE);
		_admobView.requestFreshAd();
		_isShowAd = true;

		System.err.println("show admob here");
	}

	public synchronized void hideAd() {
		_adHolder.setVisibility(View.GONE);
		_adsenseManager.disappear();
		_admobView.setVisibility(View.GONE);

		_isShowAd = false;
	}

	private synchronized void switchToAdsense() {
		if (_isShowAd == false)
			return;
		_admobView.setVisibility(View.GONE);
		if (_isAdsenseInited == false) {
			_adsenseManager.init(_adsenseView, _isAdAtBottom);
			_isAdsenseInited = true;
		}

		_adsenseManager.show();
	}
}
