package com.jallerio.game.engines.baseengine.physics.listener;

import com.jallerio.game.engines.entries.EventItem;

/**
 * mListenerType tells listener kinds apart. The subclasses here use 2 for out-of-range and 3 for
 * timeout.
 */
public abstract class ListenerBase {
	public int mListenerType;
	public abstract boolean Handle(EventItem item);
}
