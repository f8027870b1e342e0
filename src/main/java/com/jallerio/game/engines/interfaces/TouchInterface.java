/*
 * Touch up, down and drag callbacks, each given integer coordinates and a button index and
 * returning a boolean.
 */
package com.jallerio.game.engines.interfaces;

public interface TouchInterface {
	public abstract boolean touchUp(int x,int y,int button);
	public abstract boolean touchDown(int x,int y,int button);
	public abstract boolean touchDragged(int x,int y,int button);
}
