/*
 * A SurfaceView that draws on its own thread, which repeatedly locks the holder's canvas, passes
 * it to the CanvasRenderListener and posts it. surfaceCreated resets frame timing and starts the
 * thread. surfaceChanged records the size and forwards it. surfaceDestroyed stops and joins the
 * thread, then disposes the listener. The Run flag, the pause flag guarded by lock, and
 * lastFrameTime and deltaTime are shared between the UI thread and the render thread.
 */
package com.jallerio.game.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameSurface extends SurfaceView implements SurfaceHolder.Callback {

	protected boolean Run = false;
	protected final Object lock = new Object();
	protected boolean pause = false;
	protected SurfaceHolder holder = null;
	protected Canvas canvas = null;
	protected int CanvasWidth = 1;
	protected int CanvasHeight = 1;
	private int expectedFps = 200;
	Context context = null;
	private long lastFrameTime;
	private float deltaTime;
	private CanvasRenderListener renderListener = null;

	public GameSurface(Context context, AttributeSet attrs)

	{
		super(context, attrs);
		Log.d("andrew", "GameSurface");
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);

		// RenderThread ignores these arguments. stopDraw sets renderThread to null, so
		// surfaceCreated builds a fresh thread after the surface is recreated, because a Thread
		// can be started only once.
		renderThread = new RenderThread(holder, this.context, new Handler() {
			@Override
			public void handleMessage(Message m) {
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		CanvasWidth = width;
		CanvasHeight = height;
		Log.d("GameSurface", "surfaceChanged " + width + " " + height);

		if (renderListener != null) {

			renderListener.surfaceChanged(width, height);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("andrew", "GameSurface surfaceCreated");

		deltaTime = 0;
		lastFrameTime = System.currentTimeMillis();
		if (renderThread == null) {
			renderThread = new RenderThread(holder, this.context, new Handler() {
				@Override
				public void handleMessage(Message m) {
				}
			});
		}
		if (renderListener != null) {
			renderListener.surfaceCreated();
		}
		startDraw();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("andrew", "GameSurface surfaceDestroyed");
		stopDraw();
		if (renderListener != null) {
			renderListener.dispose();
		}
	}

	public Thread getGameThread() {
		return renderThread;
	}

	public int startDraw() {
		Log.d("andrew", "startDraw");
		if (renderThread != null) {
			Run = true;
			// Thread.start throws IllegalThreadStateException if this thread was already started.
			renderThread.start();
			Log.d("andrew", "start Draw done");
			return 0;
		} else {
			return -1;
		}
	}

	// 停止线程
	private void stopDraw() {
		Log.d("andrew", "stopDraw");
		boolean retry = true;
		if (renderThread != null) {
			Run = false;
			// Wakes a paused thread so that it sees Run as false and leaves its loop; without
			// this, join would block forever.
			resumeRun();
			// An interrupt is ignored and join is retried until the thread has really ended.
			while (retry) {
				try {
					renderThread.join();
					retry = false;
					renderThread = null;
				} catch (InterruptedException e) {
				}
			}
			Log.d("andrew", "stopDraw done");
		}
	}

	private void setPause(boolean pauseFlag) {
		pause = pauseFlag;
	}

	public void resumeRun() {
		Log.d("andrew", "resume");
		if (pause) {
			Log.d("andrew", "resume!");
			synchronized (lock) {
				setPause(false);
				lock.notify();
				Log.d("andrew", "resume done");
			}
		}
	}

	public void pauseRun() {
		Log.d("andrew", "pause");
		synchronized (lock) {
			setPause(true);
			Log.d("andrew", "pause done");
		}
	}

	class RenderThread extends Thread {
		public RenderThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {

		}

		@Override
		public void run() {
			while (Run) {
				try {
					sleep(5);
				} catch (Exception e) {
				}
				long preTime = System.currentTimeMillis();
				// Frame rate implied by the time since the last frame. For example, with
				// expectedFps 100, 8 ms gives 125, so the frame is skipped, while 12 ms gives
				// about 83, so it is drawn. Zero elapsed ms gives Infinity, which is also skipped.
				boolean limitFps = (1000f / (preTime - lastFrameTime) <= expectedFps);
				if (limitFps) {
					try {

						synchronized (holder) {
							canvas = holder.lockCanvas();
							if (renderListener != null)
								renderListener.render(canvas);
						}
					} catch (Exception e) {
						Log.e("GameSurface.render", "frame failed", e);
					} finally {
						// lockCanvas may return null when the surface is not ready, so the canvas
						// is posted only when one was obtained.
						if (canvas != null) {
							holder.unlockCanvasAndPost(canvas);
						}

						// Seconds since the previous drawn frame, including the sleep; for
						// example, 20 ms gives 0.02.
						deltaTime = (System.currentTimeMillis() - lastFrameTime) / 1000f;
						lastFrameTime = System.currentTimeMillis();
					}

				}

				// Checked after drawing; wait releases lock until resumeRun notifies. pause is read
				// again under lock, so a resume that comes first is not missed.
				if (pause) {

					Log.d("andrew", "pause in loop");
					synchronized (lock) {

						try {
							while (pause)
								lock.wait();
							Log.d("andrew", "pause lock.wait()");
						} catch (InterruptedException e) {
						}
					}
				}

			}// end while
		}
	}

	private RenderThread renderThread = null;

	/**
	 * Thread.sleep is static, so this pauses whichever thread calls it.
	 */
	protected void sleep(long l) throws InterruptedException {
		RenderThread.sleep(l);

	}

	public void setRenderListener(CanvasRenderListener arg_crl) {
		renderListener = arg_crl;

	}

	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	/**
	 * With deltaTime 0.02 this returns 50. Before the first frame deltaTime is 0, so 1f/0 is
	 * Infinity and the int cast yields Integer.MAX_VALUE.
	 */
	public int getFPS() {

		return (int) (1f / deltaTime);

	}

	public void setExpectedFPS(int fps) {
		expectedFps = fps;

	}

	public void removeCallback() {
	}

}
