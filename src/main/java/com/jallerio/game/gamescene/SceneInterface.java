/*
 * Callbacks one game scene implements: key, touch and sensor input, pause and resume, a per-frame
 * step, and isDone and dispose for ending the scene.
 */
package com.jallerio.game.gamescene;

public interface SceneInterface {
	public boolean keyDown(int keycode);

	public boolean keyTyped(char character);

	public boolean keyUp(int keycode);

	public boolean touchDown(int x, int y, int pointer);

	public boolean touchDragged(int x, int y, int pointer);

	public void sensorChanged(float x, float y, float z);

	public boolean touchUp(int x, int y, int pointer);

	public void pause();

	public void resume();

	public boolean isDone();

	public void dispose();
	
	public void step();

}
