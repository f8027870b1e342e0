package com.jallerio.game.engines.baseengine.physics.listener;

import com.jallerio.game.engines.baseengine.physics.PhysicsEngine;

public abstract class TimeoutListenerBase extends ListenerBase {
	
	public long mTimeout = 0;
	
	public boolean mOnlySleep = false;

	/**
	 * Stores timeout and onlysleep as given, with no range check, and sets the type to
	 * TIMEOUT_LISTENER.
	 */
	public TimeoutListenerBase(long timeout, boolean onlysleep)
	{
		mTimeout = timeout;
		mOnlySleep = onlysleep;
		mListenerType = PhysicsEngine.TIMEOUT_LISTENER;
	}
}
