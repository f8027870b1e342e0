/*
 * Menu scene that builds SaveBridsMenuEngine on the main menu and forwards frames, pause, resume
 * and revive to it. Touch callbacks fill one shared TouchEvent and set a flag, and step hands that
 * event to the engine once before clearing it, otherwise stepping with null. isDone and
 * getClickedCode report the engine's state, and drags and sensor input are ignored.
 */
package com.elvavel.SaveBirds.gamescenes.scenes;

import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.events.TouchEvent;
import com.jallerio.game.exception.GameException;
import com.jallerio.game.gamescene.SceneInterface;
import com.elvavel.SaveBirds.menuengine.SaveBridsMenuEngine;

/**
 * 菜单场景 用于实现菜单、Title
 */
public class GameMenu implements SceneInterface {

	SaveBridsMenuEngine mSBMenuEngine = null;
	TouchEvent te;
	boolean mIstouched;

	public GameMenu(GameApplication app) throws GameException {
		Log.d("GameMenu", "new GameMenu");

		te = new TouchEvent();

		mSBMenuEngine = new SaveBridsMenuEngine(app);
		// The engine is initialised with the menu_main entry right after it is built, before any
		// step.
		mSBMenuEngine.Initialize("menu_main");
	}

	/**
	 * 菜单引擎步调
	 */
	public void step() {
		if (mIstouched) {
			mIstouched = false;
			mSBMenuEngine.Step(te, null);
		} else
			mSBMenuEngine.Step(null, null);
	}

	/**
	 * 菜单场景的垃圾回收
	 */
	public void dispose() {
		Log.d("GameMenu", "dispose");
		mSBMenuEngine.doDispose();
	}

	/**
	 * 判断游戏是否结束
	 */
	public boolean isDone() {
		return mSBMenuEngine.isOver();
	}

	/**
	 * 菜单场景的恢复
	 */
	public void revive() {
		mSBMenuEngine.revive();
	}

	public String getClickedCode() {
		return mSBMenuEngine.getClickedCode();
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

	/**
	 * Lets the caller overwrite the clicked code held by the engine.
	 */
	public void setClickCode(String code) {
		mSBMenuEngine.setClickedCode(code);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		te.IsTouchDown = true;
		te.IsTouchUp = false;
		te.IsTouchDragged = false;
		te.TouchX = x;
		te.TouchY = y;
		// Only the latest touch before a step reaches the engine, because down and up overwrite
		// the same event.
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
		mSBMenuEngine.pause();
	}

	@Override
	public void resume() {
		mSBMenuEngine.resume();
	}
}
