/*
 * Creates a GameSurface, installs it as the application's content view, and forwards
 * render-listener, holder, frame-time and FPS calls to it. It also holds a Canvas reference that
 * only setCanvas changes, so getCanvas returns null until a caller stores one.
 */
package com.jallerio.game.engines.singletonengine.draw.canvas;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.surface.CanvasRenderListener;
import com.jallerio.game.surface.GameSurface;

public class CanvasGraphic {
	private GameSurface surface = null;
	private Canvas canvas = null;
	public CanvasGraphic(GameApplication gapp)
	{
		surface = new GameSurface(gapp,null);
        
        // FILL_PARENT in both directions makes the surface cover the whole window.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        gapp.setContentView(surface, lp);

	}
	
	public void dispose() {
		 surface.setRenderListener(null);
		 surface.removeCallback();

	}
	public void setGameCanvasRenderListener(CanvasRenderListener listener)
	{
		 surface.setRenderListener(listener);
	}
	
	public SurfaceHolder getSurfaceHolder() {
		return surface.getSurfaceHolder();
	}

	public Canvas getCanvas() {
		return canvas;
	}
	
	public void  setCanvas(Canvas newCanvas)
	{
		canvas = newCanvas;
	}
	public float getDeltaTime() {
		return surface.getDeltaTime();
	}
	public int getFPS() {
		return surface.getFPS();
	}
	public void setExpectedFPS(int fps) {
		surface.setExpectedFPS(fps);
	}
}
