/*
 * Main game scene that hands each frame to SaveBridsLogicEngine, which also decides when the scene
 * is done and supplies the scores and the clicked code. touchDown and touchUp write into one
 * shared TouchEvent and raise a flag. step passes that event to the engine once and clears the
 * flag, or passes null when nothing was touched.
 */
package com.elvavel.SaveBirds.gamescenes.scenes;

import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.events.TouchEvent;
import com.jallerio.game.exception.GameException;
import com.jallerio.game.gamescene.SceneInterface;
import com.elvavel.SaveBirds.logicengine.SaveBridsLogicEngine;

import java.util.HashMap;

/**
 * 主游戏场景 主要由游戏引擎构成，核心
 */
public class GameLoop implements SceneInterface {
	SaveBridsLogicEngine mLogicEngine = null;
	TouchEvent te;
	/**
	 * Set by the touch callbacks and cleared by step. If a down and an up both arrive between
	 * steps, the engine sees only the later one, since both fill the same event.
	 */
	boolean mIstouched;
	
	public GameLoop(GameApplication app) throws GameException{
		Log.d("GameLoop", "new GameLoop");
		te=new TouchEvent();
		mLogicEngine = new SaveBridsLogicEngine(app);
	}
	
	/**
	 * Starts a new game in the engine with the chosen level, the running total score and the high
	 * score.
	 */
	public void Initialize(int level, int totalsorce,int highscore){
		mLogicEngine.StartNewGame(level, totalsorce,highscore);
	}
	public void step() {	
		if (mIstouched) {
			mIstouched = false;
			mLogicEngine.Step(te, null);
		} else
			mLogicEngine.Step(null, null);
	}

	/**
	 * 游戏场景的垃圾回收
	 */
	public void dispose() {
		mLogicEngine.Dispose();
		Log.d("GameLoop", "dispose");
	}

	/**
	 * 判断游戏是否结束
	 */
	public boolean isDone() {
		return mLogicEngine.isOver();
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
		te.IsTouchDown=true;
		te.IsTouchUp=false;
		te.IsTouchDragged=false;
		te.TouchX=x;
		te.TouchY=y;
		mIstouched = true;
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer) {
		te.IsTouchUp=true;
		te.IsTouchDown=false;
		te.IsTouchDragged=false;
		te.TouchX=x;
		te.TouchY=y;
		mIstouched = true;
		return true;
	}

	@Override
	public void sensorChanged(float x, float y, float z) {

	}

	@Override
	public void pause() {
		mLogicEngine.pause();
	}

	@Override
	public void resume() {
		mLogicEngine.resume();
	}
	
	public HashMap<String,Integer> getSorces(){
		return mLogicEngine.getSorces();
	}
	public String getClickedCode(){
		return mLogicEngine.getClickedCode();
	}
}
