/*
 * Hooks called by GameSurface: on surface creation and resize, once per drawn frame, and on
 * destroy.
 */
package com.jallerio.game.surface;

import android.graphics.Canvas;

public interface CanvasRenderListener {

	public void surfaceChanged(int width, int height);

	public void surfaceCreated();

	public void dispose();

	public void render(Canvas canvas);

}
