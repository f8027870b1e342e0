/*
 * Level select scene wrapping SaveBridsLevelSelectEngine, which is initialised with the
 * application right after it is built. Each step delivers the touch stored since the previous
 * step, or null, and clears the flag so a touch is passed only once. The caller reads
 * getClickedCode and isDone from the engine and may overwrite the code with setClickCode. revive,
 * pause and resume drive the engine's state.
 */
package com.elvavel.SaveBirds.gamescenes.scenes;

import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.events.TouchEvent;
import com.jallerio.game.exception.GameException;
import com.jallerio.game.gamescene.SceneInterface;
import com.elvavel.SaveBirds.levelselectengine.SaveBridsLevelSelectEngine;

/**
 * 选关场景 主要用于选择不同的关卡，链接主游戏场景
 */
public class GameSelect implements SceneInterface {
	SaveBridsLevelSelectEngine mSBLevelSelectEngine = null;
	TouchEvent te;
	boolean mIstouched;

	public GameSelect(GameApplication app) throws GameException {
		Log.d("GameSelect", "new GameSelect");

		te = new TouchEvent();

		mSBLevelSelectEngine = new SaveBridsLevelSelectEngine(app);
		// Unlike the menu and result scenes, this engine is initialised with the application
		// instead of a named entry.
		mSBLevelSelectEngine.Initialize(app);
	}

	public void step() {
		if (mIstouched) {
			mIstouched = false;
			mSBLevelSelectEngine.Step(te, null);
		} else
			mSBLevelSelectEngine.Step(null, null);
	}

	/**
	 * 垃圾回收
	 */
	public void dispose() {
		Log.d("GameSelect", "dispose");
		mSBLevelSelectEngine.doDispose();
	}

	/**
	 * 判断游戏是否结束
	 */
	public boolean isDone() {
		return mSBLevelSelectEngine.isOver();
	}

	/**
	 * 选关场景的恢复
	 */
	public void revive() {
		mSBLevelSelectEngine.revive();
	}

	public String getClickedCode() {
		return mSBLevelSelectEngine.getClickedCode();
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

	public void setClickCode(String code) {
		mSBLevelSelectEngine.setClickedCode(code);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		te.IsTouchDown = true;
		te.IsTouchUp = false;
		te.IsTouchDragged = false;
		te.TouchX = x;
		te.TouchY = y;
		// Down and up both write the same TouchEvent, so between two steps only the later touch
		// survives.
		mIstouched = true;
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer) {
		te.IsTouchUp = true;
		te.IsTouchDown = false;
		te.IsTouchDragged = false;
		te.TouchX = x;
		te.TouchY = y;
		mIstouched = true;
		return true;
	}

	@Override
	public void sensorChanged(float x, float y, float z) {

	}

	@Override
	public void pause() {
		mSBLevelSelectEngine.pause();
	}

	@Override
	public void resume() {
		mSBLevelSelectEngine.resume();
	}
}
