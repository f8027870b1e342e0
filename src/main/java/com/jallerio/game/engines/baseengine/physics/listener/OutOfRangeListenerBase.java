/*
 * Listener base tagged OUTOFRANGE_LISTENER at construction, carrying a lower and an upper corner.
 */
package com.jallerio.game.engines.baseengine.physics.listener;

import com.badlogic.gdx.math.Vector2;
import com.jallerio.game.engines.baseengine.physics.PhysicsEngine;

public abstract class OutOfRangeListenerBase extends ListenerBase{
	public OutOfRangeListenerBase()
	{
		mListenerType = PhysicsEngine.OUTOFRANGE_LISTENER;
	}

	/**
	 * Both corners start at (0,0) until a subclass or caller sets them.
	 */
	public Vector2 mLower    = new Vector2();
	public Vector2 mUpper    = new Vector2();


}
