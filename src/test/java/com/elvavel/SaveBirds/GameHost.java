package com.elvavel.SaveBirds;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavel.SaveBirds.googlead.AdActivity;
import com.jallerio.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.jallerio.game.engines.singletonengine.resource.ResourceEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.sound.SoundEngine;
import com.jallerio.game.surface.GameSurface;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android host's part for the game, and nothing of the game's: it starts the launcher
 * activity as a launcher would, follows its intent to SaveBirds, gives the game surface a 480x320
 * bitmap to draw on, tells it when it is created, changed and destroyed, delivers taps through the
 * activity, and idles the main looper while the game's own render thread runs.
 */
public class GameHost {

	public static final int WIDTH = 480;
	public static final int HEIGHT = 320;

	/** Robolectric's surface holder gives no canvas; this one gives a canvas over a bitmap. */
	@Implements(SurfaceView.class)
	public static class BitmapSurfaceShadow extends ShadowSurfaceView {
		private final BitmapHolder holder = new BitmapHolder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public static class BitmapHolder implements SurfaceHolder {
		final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
		final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private final Canvas canvas = new Canvas(bitmap);
		volatile int frames;
		/** What the first posted frame showed. */
		volatile Bitmap firstFrame;

		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Canvas lockCanvas() { return canvas; }
		@Override public Canvas lockCanvas(Rect dirty) { return canvas; }
		@Override public void unlockCanvasAndPost(Canvas c) {
			if (frames++ == 0) {
				firstFrame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
		@Override public Surface getSurface() { return null; }
	}

	public final SaveBirds game;
	public final GameSurface surface;
	public final BitmapHolder holder;
	private final AdActivity launcher;
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();

	/**
	 * Starts the app as the launcher does, in a fresh process: AdActivity, then the activity it
	 * opens. Files the app wrote earlier in the same test stay, as on a device.
	 */
	public GameHost() {
		freshProcess();
		// MediaPlayer under Robolectric needs to be told what a data source holds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		launcher = Robolectric.buildActivity(AdActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		game = (SaveBirds) Robolectric.buildActivity(SaveBirds.class, next).setup().get();
		// CanvasGraphic sets the game surface as the activity's content
		surface = (GameSurface) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		holder = (BitmapHolder) surface.getHolder();
	}

	/** A new process starts without the statics that the last one left in the test JVM. */
	public static void freshProcess() {
		AdActivity.adActivity = null;
		AdActivity.adView = null;
		try {
			for (Class<?> c : new Class<?>[] { ScriptsEngine.class, ResourceEngine.class, SoundEngine.class }) {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
			Field f = DrawEngine.class.getDeclaredField("sInstance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The render thread is stopped, as when the user leaves for good. */
	public void close() {
		surfaceDestroyed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to the given time for a condition; true if it came. */
	public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitMs(20);
		}
		return true;
	}

	/** How many of the game's log lines ("tag: message") contain the given text. */
	public static int logged(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if ((item.tag + ": " + item.msg).contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** Waits until the game has logged the text the given number of times in all. */
	public boolean waitForLog(String text, int times, long timeoutMs) {
		return waitFor(() -> logged(text) >= times, timeoutMs);
	}

	/**
	 * Waits for the log line of a new scene, then for the frames in which GamingScenes takes the
	 * scene on (taps before that still reach the old one).
	 */
	public boolean waitForScene(String text, int times, long timeoutMs) {
		boolean came = waitForLog(text, times, timeoutMs);
		waitFrames(3);
		return came;
	}

	public boolean musicPlaying() {
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	/** Surface created, loading done, main menu up. */
	public void startToMenu() {
		surfaceCreated();
		if (!waitForScene("new GameMenu", 1, 20000)) {
			throw new AssertionError("the main menu did not come up");
		}
	}

	/** Reads a field of one of the game's objects, for a test to look at. */
	public static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The scene that GamingScenes is running. */
	public Object scene() {
		return field(field(surface, "renderListener"), "mScene");
	}

	public AdActivity launcher() {
		return launcher;
	}

	/** The surface is created and sized, as the window system would do. */
	public void surfaceCreated() {
		for (SurfaceHolder.Callback cb : holder.callbacks) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
	}

	public void surfaceDestroyed() {
		for (SurfaceHolder.Callback cb : holder.callbacks) {
			cb.surfaceDestroyed(holder);
		}
	}

	/** Lets time pass while the main looper serves what the game posts to it. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		long last = System.currentTimeMillis();
		do {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// the main looper's clock follows the real one
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		} while (last < end);
	}

	/**
	 * Waits until the render thread has posted the given number of further frames, or two
	 * seconds (the game's thread waits while one of its dialogs is showing).
	 */
	public void waitFrames(int count) {
		int target = holder.frames + count;
		long end = System.currentTimeMillis() + 2000;
		while (holder.frames < target && System.currentTimeMillis() < end) {
			waitMs(10);
		}
	}

	/** A finger down at a screen pixel, through the activity. */
	public void press(int x, int y) {
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		waitFrames(3);
	}

	public void release(int x, int y) {
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		waitFrames(3);
	}

	/** A finger down and up at a screen pixel. */
	public void tap(int x, int y) {
		press(x, y);
		release(x, y);
	}

	/** A tap at a game position (y grows upward from the bottom of the 480x320 screen). */
	public void tapGame(int x, int y) {
		tap(x, HEIGHT - y);
	}

	public AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Presses a button of the dialog that is showing. */
	public void answer(int which) {
		dialog().getButton(which).performClick();
		waitMs(100);
	}

	public boolean adShown() {
		LinearLayout ad = game.findViewById(R.id.ad_layout);
		return ad.getChildCount() == 1 && ad.getChildAt(0) == AdActivity.adView;
	}

	public Intent lastStartedActivity() {
		return shadowOf(game).peekNextStartedActivity();
	}

	public void savePng(String path) throws IOException {
		Bitmap copy = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		try (FileOutputStream out = new FileOutputStream(path)) {
			copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public int pixel(int gameX, int gameY) {
		return holder.bitmap.getPixel(gameX, HEIGHT - 1 - gameY);
	}
}
