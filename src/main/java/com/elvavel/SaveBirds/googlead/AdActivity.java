/*
 * Keeps one banner AdView in static fields that the whole process shares, built with this activity
 * instance as its context. onCreate records the instance and builds the banner on Gingerbread or
 * later. It then either simply finishes, when launched with the "restart" extra, or starts
 * SaveBirds and finishes. getAdContext launches the activity in that restart mode, so callers
 * elsewhere can get adActivity set before they reuse the banner.
 */
package com.elvavel.SaveBirds.googlead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elvavel.SaveBirds.SaveBirds;

public class AdActivity extends Activity
{
	/**
	 * Ad unit id given to the banner when getAdView first creates it.
	 */
	public static final String AD_ID = "ca-app-pub-0000000000000000/0000000000";
	
	public static AdActivity adActivity = null;
	public static AdView adView = null;
	
	public AdActivity()
	{
		// Set here as well as in onCreate, so getAdView has a context from the moment the instance
		// exists.
		adActivity = this;
	}
	
	//创建广告区域
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		adActivity = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			try
			{
				if (adView == null)
				{
					// Goes through the static getAdView, so the banner is created once and later
					// launches reuse it.
					adView = this.getAdView();
				}
			}
			catch (VerifyError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		Intent intent = this.getIntent();
		
		// A restart launch only needs this instance registered, so it closes without starting the
		// game again.
		if (intent != null && intent.getBooleanExtra("restart", false))
		{
			this.finish();
		}
		else
		{
			Intent intent1 = new Intent(this, SaveBirds.class);
	        this.startActivity(intent1);
	        this.finish();
		}
	}
	
	public static AdView getAdView()
	{
		try
		{
			if (adView == null)
			{
				// Built only while the field is null; later calls return this same view, which
				// callers move between layouts.
				adView = new AdView(adActivity);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AD_ID);
			}
		}
		catch (VerifyError e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Null if creation threw before the field was assigned.
		return adView;
	}
	
	public static void getAdContext(Context context)
	{
		Intent i = new Intent();
		i.putExtra("restart", true);
		i.setComponent(new ComponentName(context.getApplicationContext(), AdActivity.class));
        
		context.startActivity(i);
	}
}
