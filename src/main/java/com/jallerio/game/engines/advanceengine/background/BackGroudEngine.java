/*
 * Abstract base that joins both engine interfaces and leaves reset, disposal, stepping and
 * rectangle queries to subclasses.
 */
package com.jallerio.game.engines.advanceengine.background;

import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.interfaces.BaseEngineInterface;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.exception.GameException;

import java.util.ArrayList;

public abstract class BackGroudEngine implements BaseEngineInterface,
        EngineInterface {

	@Override
	public abstract void Reset();

	@Override
	public abstract void Dispose();
	
	/**
	 * Subclasses advance their state once per call and report failures with GameException.
	 */
	public abstract void Step() throws GameException;
	
	@Override 
	public abstract ArrayList<EventItem> QueryItems(float lowerX, float lowerY,
			float upperX, float upperY);
	
	@Override
	public abstract ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY,
			float upperX, float upperY);
}
