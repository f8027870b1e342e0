/*
 * Callbacks for drawing a frame, releasing resources, and surface creation and resizing.
 */
package com.jallerio.game.engines.interfaces;

public interface RenderInterface {
	public void render();
	public void dispose();
	public void surfaceCreated();
	public void surfaceChanged(int width, int height);
}
