/*
 * Loading scene that works in two steps: the first call to step draws the loading image fitted to
 * the screen, and the next call loads the scripts, every resource they list and the saved star and
 * level settings, then sets the done flag that isDone reads. calculateScale runs from the
 * constructor and maps the 480x320 design area onto the screen. step uses the resulting scales and
 * offsets to place the image.
 */
package com.elvavel.SaveBirds.gamescenes.scenes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.resource.ResourceEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameResource;
import com.jallerio.game.engines.singletonengine.sound.SoundEngine;
import com.jallerio.game.exception.GameException;
import com.jallerio.game.gamescene.SceneInterface;
import com.elvavel.SaveBirds.contants.Contants;
import com.elvavel.SaveBirds.gamescenes.GamingScenes;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 游戏的LoadingScreen,请尽可能的减少其中加载的内容 本场景必须尽可能的小 尽可能的加载快
 * 
 * 资源加载项 读取脚本中的RESOURCE对象，然后按照配置加载各种资源 如果需要图片拉伸，请修改此处的配置，可以选择是否拉伸
 * 
 * 适配的拉伸与扭曲，根据游戏底层动态修改
 * 
 * 这个场景是用于预加载游戏的资源，贯穿整个游戏过程
 */
public class GameLoad implements SceneInterface {
	private GameApplication mApp = null;
	private boolean mIsOver = false;
	private boolean mIsFirst = true;
	private float mScreenWidth = 0.0f;
	private float mScreenHeight = 0.0f;
	private float mResolutionWidth = 0.0f;
	private float mResolutionHeight = 0.0f;
	/**
	 * Stays false here, so calculateScale letterboxes the longer axis instead of stretching each
	 * axis on its own.
	 */
	private boolean mExtrude = false;
	private float mScaleX = 0.0f;
	private float mScaleY = 0.0f;
	private float mScaleOffsetX = 0.0f;
	private float mScaleOffsetY = 0.0f;

	/**
	 * The design size is set before calculateScale runs, since each scale is screen size divided
	 * by design size.
	 */
	public GameLoad(GameApplication app, int screenWidth, int screenHeight) {
		mApp=app;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		mResolutionWidth = 480.0f;
		mResolutionHeight = 320.0f;
		calculateScale();
	}

	/**
	 * 第一帧绘制加载画面，之后加载全部资源和本地配置
	 */
	public void step() {
		if (mIsFirst) {
			// For an 800x480 screen the scale is 1.5 and the x offset is 40, so the centre is
			// 400,240 and the image is 720x480.
			float centerX = 240.0f * mScaleX + mScaleOffsetX;
			float centerY = 160.0f * mScaleY + mScaleOffsetY;
			float scaledWidth = mScaleX * mResolutionWidth;
			float scaledHeight = mScaleY * mResolutionHeight;
			float x = centerX - scaledWidth / 2.0f;
			// centerY counts up from the bottom edge, so the top-left y is taken from the screen
			// height: here 480-240-240 = 0, and x is 400-360 = 40.
			float y = mScreenHeight - centerY - scaledHeight / 2.0f;
			try {
				InputStream is = mApp.getAssets().open("data/background/loading.jpg");
				Bitmap bmp = BitmapFactory.decodeStream (is);
				is.close();
				
				Matrix matrix=new Matrix();
				if(scaledWidth!=bmp.getWidth()||scaledHeight!=bmp.getHeight())
					matrix.postScale(scaledWidth/bmp.getWidth(),scaledHeight/ bmp.getHeight());
				// Translating after scaling keeps x and y in screen pixels; in the other order the
				// offset would be scaled too.
				matrix.postTranslate(x, y);
				
				Canvas canvas=mApp.getCanvasGraphic().getCanvas();
				canvas.drawBitmap(bmp, matrix, null);
			} catch (Exception e) {
			}
			// Drawing errors are swallowed above, so the flag clears either way and the next step
			// goes on to loading.
			mIsFirst = false;
		} else {
			try {
				// Scripts load before the resource map is read. Each resource kind then gets its
				// own pass over all entries, and bitmaps are bulk-loaded only after every path
				// list has been registered.
				ScriptsEngine.getInstance().LoadScripts();
				for (GameResource gr : ScriptsEngine.getInstance().getGameResourceMap().values()) {
					ResourceEngine.getInstance().LoadBitMapResource(gr.ResourcePathList);
				}
				for (GameResource gr : ScriptsEngine.getInstance().getGameResourceMap().values()) {
					ResourceEngine.getInstance().LoadFontResource(gr.ResourceFontsList);
				}
				for (GameResource gr : ScriptsEngine.getInstance().getGameResourceMap().values()) {
					SoundEngine.getInstance().LoadSoundResource(gr.ResourceSoundList);
				}
				for (GameResource gr : ScriptsEngine.getInstance().getGameResourceMap().values()) {
					SoundEngine.getInstance().LoadMusicResource(gr.ResourceMusicList);
				}

				ResourceEngine.getInstance().loadAllBitmap();

				// 此处加载游戏本地配置
				try {
					String star = GamingScenes
							.ReadSettings(mApp, Contants.STAR_FILE, 19);
					String level = GamingScenes.ReadSettings(mApp,
							Contants.LEVEL_FILE, 2);
					if (star == null || star.trim().length() == 0) {
						// Writes one 0 per level in the level map, joined by commas with the
						// trailing comma cut off; three levels give 0,0,0.
						String s = "";
						for (int i = 0; i < ScriptsEngine.getInstance()
								.getGameLevelMap().size(); i++) {
							s += "0,";
						}
						GamingScenes.WriteSettings(mApp, Contants.STAR_FILE,
								s.substring(0, s.length() - 1));
					}
					if (level == null || level.trim().length() == 0) {
						GamingScenes.WriteSettings(mApp, Contants.LEVEL_FILE,
								String.valueOf(1));
					}
				} catch (GameException ge) {

				}
				// Reached even if the settings code threw a GameException. If script or resource
				// loading throws instead, this line is skipped; because mIsFirst is already false,
				// the next step retries the loading.
				mIsOver = true;
			} catch (GameException exp) {
				Log.e(exp.function, exp.message);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 垃圾回收
	 */
	public void dispose() {
		Log.d("GameLoad", "dispose");
	}

	/**
	 * 判断加载是否完成
	 * 
	 * @return 加载完成标志
	 */
	public boolean isDone() {
		return mIsOver;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer) {
		return true;
	}

	@Override
	public void sensorChanged(float x, float y, float z) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * 适配计算底层Method
	 */
	public void calculateScale() {
		// Same aspect ratio: one uniform scale and no offset. For example, 960x640 gives 960/480 =
		// 2 on both axes. The test is exact float equality.
		if (mScreenWidth / mScreenHeight == mResolutionWidth / mResolutionHeight) {
			mScaleX = mScreenWidth / mResolutionWidth;
			mScaleY = mScaleX;
			mScaleOffsetX = 0;
			mScaleOffsetY = 0;
			return;
		}
		// Screen narrower than 3:2, e.g. 800x600: the width fits with a scale of about 1.667, and
		// the height is centred with an offset of (600-533.3)/2 ≈ 33.3.
		if (mScreenWidth / mScreenHeight < mResolutionWidth / mResolutionHeight) {
			mScaleX = mScreenWidth / mResolutionWidth;
			mScaleOffsetX = 0;
			if (mExtrude) {
				mScaleY = mScreenHeight / mResolutionHeight;
				mScaleOffsetY = 0;
			} else {
				mScaleY = mScaleX;
				mScaleOffsetY = (mScreenHeight - mResolutionHeight * mScaleX) / 2;
			}
		} else {
			mScaleY = mScreenHeight / mResolutionHeight;
			mScaleOffsetY = 0;
			if (mExtrude) {
				mScaleX = mScreenWidth / mResolutionWidth;
				mScaleOffsetX = 0;
			} else {
				mScaleX = mScaleY;
				mScaleOffsetX = (mScreenWidth - mResolutionWidth * mScaleY) / 2;
			}
		}
	}
}
