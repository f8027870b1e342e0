package com.jallerio.game.engines.baseengine.physics.listener;

import com.jallerio.game.engines.entries.EventItem;

/**
 * mListenerType tells listener kinds apart. The subclasses here use PhysicsEngine's
 * OUTOFRANGE_LISTENER and TIMEOUT_LISTENER.
 */
public abstract class ListenerBase {
	public int mListenerType;
	public abstract boolean Handle(EventItem item);
}
