/*
 * Activity start-up for the game. It creates one GamingScenes object and registers it as both the
 * canvas render listener and the touch listener. It inflates the main layout on top of the
 * existing content, loads an ad into its ad_layout and initialises the score manager with one
 * mode. A handler bound to the main looper then lets messages HIDEAD and SHOWAD clear or reload
 * that ad area on the UI thread.
 */
package com.elvavel.SaveBirds;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.elvavel.SaveBirds.gamescenes.GamingScenes;
import com.elvavel.SaveBirds.googlead.BaseActivity;
import com.scoreloop.android.coreui.ScoreloopManager;

public class SaveBirds extends BaseActivity {
	public static final int HIDEAD = 1;
	public static final int SHOWAD = 2;

	public Handler myHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d("SaveBirds", "onCreate");
		super.onCreate(savedInstanceState);
		initGameApplication();
		GamingScenes gs = new GamingScenes(this);

		getCanvasGraphic().setExpectedFPS(100);
		getCanvasGraphic().setGameCanvasRenderListener(gs);

		setTouchListener(gs);

		LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
				R.layout.main, null);
		// addContentView adds this layout over the content already set, instead of replacing it.
		addContentView(ll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
		loadAd(ad_layout);

		
		String GAME_ID = "YOUR_GAME_ID";
	    String GAME_SECRET = "YOUR_GAME_SECRET";
	    ScoreloopManager.init(this, GAME_ID, GAME_SECRET);
	    ScoreloopManager.setNumberOfModes(1);

		// Bound to the main looper, so view changes made by handleMessage run on the UI thread
		// whichever thread sends the message.
		myHandler = new Handler(this.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 處理訊息
				switch (msg.what) {
				case HIDEAD:
					if (ad_layout != null) {
						ad_layout.removeAllViews();
					}

					break;
				case SHOWAD:
					loadAd(ad_layout);
					break;
				}

				super.handleMessage(msg);
			}
		};

	}

}
