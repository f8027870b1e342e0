/*
 * Base for game activities that show the shared banner owned by AdActivity. initAd targets the
 * R.id.ad_layout container and loadAd takes any ViewGroup; below Gingerbread both just hide that
 * area. If AdActivity has not been created yet, they launch it through getAdContext and attach
 * nothing on that call. checkAd retries initAd while ad_layout is null or empty. Otherwise the
 * banner is detached from its current parent, the target is cleared, a new AdRequest is loaded and
 * the banner is added.
 */
package com.elvavel.SaveBirds.googlead;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jallerio.game.application.GameApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elvavel.SaveBirds.R;

public abstract class BaseActivity extends GameApplication
{
	protected LinearLayout ad_layout;
	protected AdView adView = null;
	@SuppressLint("NewApi")
	protected void initAd()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
			if (ad_layout != null)
			{
				ad_layout.setVisibility(View.GONE);
			}
		}
		else
		{
			try
			{
				if (AdActivity.adActivity == null)
				{
					// Nothing is attached on this pass; a later checkAd call finds the layout
					// empty and tries again.
					AdActivity.getAdContext(this);
				}
				else
				{
					adView = AdActivity.getAdView();
					
					if (adView != null)
					{
						ViewGroup parent_view = (ViewGroup)adView.getParent();
						if (parent_view != null)
						{
							// A view may have only one parent, so the banner is removed from its
							// previous holder before addView. This also removes every other child
							// of that holder.
							parent_view.removeAllViews();
						}
						
						ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
						
						if (ad_layout != null)
						{
							ad_layout.removeAllViews();
							// Each attach sends a fresh request, so moving the banner to another
							// screen reloads the ad.
							adView.loadAd(new AdRequest.Builder().build());
							ad_layout.addView(adView);
						}
					}
				}
			}
			catch (VerifyError e)
			{
				// Only this activity's reference is cleared; the static AdActivity.adView stays
				// and is reused next time.
				if (adView != null)
				{
					adView = null;
				}
				
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (adView != null)
				{
					adView = null;
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void loadAd(ViewGroup viewGroup)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			if (viewGroup != null)
			{
				viewGroup.setVisibility(View.GONE);
			}
		}
		else
		{
			try
			{
				if (AdActivity.adActivity == null)
				{
					AdActivity.getAdContext(this);
				}
				else
				{
					adView = AdActivity.getAdView();
					
					if (adView != null)
					{
						ViewGroup parent_view = (ViewGroup)adView.getParent();
						if (parent_view != null)
						{
							parent_view.removeAllViews();
						}
						
						if (viewGroup != null)
						{
							viewGroup.removeAllViews();
							adView.loadAd(new AdRequest.Builder().build());
							viewGroup.addView(adView);
						}
					}
				}
			}
			catch (VerifyError e)
			{
				if (adView != null)
				{
					adView = null;
				}
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (adView != null)
				{
					adView = null;
				}
			}
		}
	}
	
	/**
	 * Clears only ad_layout; a banner placed through loadAd in another ViewGroup stays where it
	 * is.
	 */
	public void removeAd()
	{
		if (ad_layout != null)
		{
			ad_layout.removeAllViews();
		}
	}
	// 广告区域不存在或为空时重新加载广告
	protected void checkAd()
	{
		// Null means initAd has not yet found the layout.
		if (ad_layout == null)
		{
			Log.e("checkAd", "checkAd");
			initAd();
		}
		else if (ad_layout != null)
		{
			// Zero children covers the case where the banner was never attached or was moved to
			// another screen.
			if (ad_layout.getChildCount() <= 0)
			{
				Log.e("checkAd", "checkAd");
				initAd();
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
