/*
 * Result scene driven by SaveBridsResultEngine, which is set up on the menu_result entry. The
 * caller passes the numbers in with setScore. Each step then feeds the engine the touch stored
 * since the last step, or null. getClickedCode and isDone read the engine's state, and pause,
 * resume and dispose are passed straight through.
 */
package com.elvavel.SaveBirds.gamescenes.scenes;

import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.events.TouchEvent;
import com.jallerio.game.exception.GameException;
import com.jallerio.game.gamescene.SceneInterface;
import com.elvavel.SaveBirds.menuengine.SaveBridsResultEngine;

/**
 * 游戏结果场景 用于展示一关结束之后的结果或者整个游戏结束之后的结果
 */
public class GameResult implements SceneInterface {
	SaveBridsResultEngine mSBRssultEngine = null;
	TouchEvent te;
	boolean mIstouched;

	public GameResult(GameApplication app) throws GameException {
		Log.d("GameResult", "new GameResult");
		te = new TouchEvent();

		mSBRssultEngine = new SaveBridsResultEngine(app);
		mSBRssultEngine.Initialize("menu_result");
	}

	/**
	 * 结果场景的步调
	 */
	public void step() {
		// The flag is cleared before stepping, so each stored touch is delivered only once.
		if (mIstouched) {
			mIstouched = false;
			mSBRssultEngine.Step(te, null);
		} else
			mSBRssultEngine.Step(null, null);
	}

	/**
	 * 垃圾回收
	 */
	public void dispose() {
		mSBRssultEngine.doDispose();
		Log.d("GameResult", "dispose");
	}

	/**
	 * 判断游戏是否结束
	 */
	public boolean isDone() {
		return mSBRssultEngine.isOver();
	}

	/**
	 * 这条消息用于通知，结果集传递
	 */
	public void setScore(int level, int food, int time, int total,int highscore) {
		// Forwards level, food, time, total and high score unchanged to the engine.
		mSBRssultEngine.setScore(level, food, time, total,highscore);
	}

	/**
	 * 获取当前点击按钮的code
	 */
	public String getClickedCode() {
		return mSBRssultEngine.getClickedCode();
	}

	/**
	 * 回调方法
	 */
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
		te.IsTouchDown = true;
		te.IsTouchUp = false;
		te.IsTouchDragged = false;
		te.TouchX = x;
		te.TouchY = y;
		// Touch down and up share one event, so a down followed by an up before the next step
		// reaches the engine as the up alone.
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
		mSBRssultEngine.pause();
	}

	@Override
	public void resume() {
		mSBRssultEngine.resume();
	}
}
