package com.jallerio.game.engines.baseengine.physics.listener;

public abstract class TimeoutListenerBase extends ListenerBase {
	
	public long mTimeout = 0;
	
	public boolean mOnlySleep = false;

	/**
	 * Stores timeout and onlysleep as given, with no range check, and sets the type to 3.
	 */
	public TimeoutListenerBase(long timeout, boolean onlysleep)
	{
		mTimeout = timeout;
		mOnlySleep = onlysleep;
		mListenerType = 3;
	}
}
