/*
 * Checks, under Robolectric with the bitmap-backed surface shadow, how the app starts from its
 * launcher activity, how the game's render thread stops when the surface is destroyed and starts
 * anew when it is created again, and how the handler's ad messages move the single banner view.
 * Each test gets its own GameHost, which clears the engines' statics and launches both activities,
 * and the @After step destroys the surface so no render thread of one test goes on drawing into
 * the next.
 */
package com.elvavel.SaveBirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elvavel.SaveBirds.googlead.AdActivity;
import com.jallerio.game.surface.GameSurface;
import com.scoreloop.android.coreui.ScoreloopManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Launch, leaving and returning, and the ad banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = GameHost.BitmapSurfaceShadow.class)
public class LaunchTest {

	/**
	 * Built once per test, since JUnit creates a new instance of the class for every test method,
	 * so each test starts from a fresh process state.
	 */
	private final GameHost host = new GameHost();

	/**
	 * Destroys the surface and drains the main looper, so the render thread that a test started is
	 * stopped before the next test runs.
	 */
	@After
	public void close() {
		host.close();
	}

	@Test
	public void launcherBuildsTheBannerAndOpensTheGame() throws Exception {
		// AdActivity is expected to finish itself once it has started SaveBirds; the static adView
		// it built is what later fills ad_layout.
		assertTrue(host.launcher().isFinishing());
		assertNotNull(AdActivity.adView);
		SaveBirds game = host.game;
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The content frame holds the game surface first and the layout that contains ad_layout
		// second, so the banner is laid over the game.
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GameSurface);
		LinearLayout main = (LinearLayout) content.getChildAt(1);
		assertSame(main, game.findViewById(R.id.ad_layout).getParent());
		assertTrue(host.adShown());
		// Read by reflection; ScoreloopManager must hold the application context, not the
		// activity.
		Field context = ScoreloopManager.class.getDeclaredField("context");
		context.setAccessible(true);
		assertSame(game.getApplicationContext(), context.get(null));
	}

	@Test
	public void leavingStopsTheGameAndReturningGoesOn() {
		host.startToMenu();
		Thread first = host.surface.getGameThread();
		assertTrue(first.isAlive());
		assertTrue(host.waitFor(host::musicPlaying, 1500));

		// The destroy callbacks run synchronously, so the old thread must already be dead when
		// surfaceDestroyed returns, and the frame count must not move over the next 200 ms.
		host.surfaceDestroyed();
		assertFalse(first.isAlive());
		assertFalse(host.musicPlaying());
		int frames = host.holder.frames;
		host.waitMs(200);
		assertEquals(frames, host.holder.frames);

		// A new render thread is started rather than the old one resumed, and the music is
		// expected to play again.
		host.surfaceCreated();
		Thread second = host.surface.getGameThread();
		assertNotSame(first, second);
		assertTrue(second.isAlive());
		host.waitFrames(5);
		assertTrue(host.waitFor(host::musicPlaying, 1500));
		// the same main menu goes on: Start leads to level select
		host.tapGame(240, 110);
		assertTrue(host.waitForScene("new GameSelect", 1, 5000));
		// Counts of one show that returning neither rebuilt the menu nor reran loading: each line
		// is logged once over the whole test.
		assertEquals(1, GameHost.logged("new GameMenu"));
		assertEquals(1, GameHost.logged("GameLoad: dispose"));
	}

	@Test
	public void adMessagesMoveTheOneBanner() {
		// The message is handled only once the main looper is idled; HIDEAD must empty ad_layout.
		host.game.myHandler.sendEmptyMessage(SaveBirds.HIDEAD);
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout ad = host.game.findViewById(R.id.ad_layout);
		assertEquals(0, ad.getChildCount());
		assertFalse(host.adShown());
		// SHOWAD must put back the same static adView, which adShown compares by identity.
		host.game.myHandler.sendEmptyMessage(SaveBirds.SHOWAD);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ad.getChildCount());
		assertTrue(host.adShown());
	}
}
