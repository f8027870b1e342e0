/*
 * Timeout listener that disposes fruit items from the physics engine when the base class reports a
 * timeout. The timeout value and the sleep flag go to the base constructor.
 */
package com.elvavel.SaveBirds.logicengine.eventhandle;

import android.util.Log;

import com.jallerio.game.engines.baseengine.physics.PhysicsEngine;
import com.jallerio.game.engines.baseengine.physics.listener.TimeoutListenerBase;
import com.jallerio.game.engines.entries.EventItem;

public class TimeOutHandle extends TimeoutListenerBase {

	private PhysicsEngine mPhysicsEngine = null;


	public TimeOutHandle(PhysicsEngine pe,
			long timeout,
			boolean sleep) {
		super(timeout, sleep);
		mPhysicsEngine = pe;
		// The sleep flag is set again on the inherited mOnlySleep field after the super call.
		this.mOnlySleep = sleep;
		
	}

	
	@Override
	public boolean Handle(EventItem item) {
		// Non-fruit items pass through untouched and Handle still returns true. Fruit items are
		// logged by id and then disposed.
		if (item.type.equals("fruit"))
		{
			Log.d("TimeOutHandle","item disposed :" + item.id);
			mPhysicsEngine.disposeItemByID(item.id);
		}
		return true;
	}

}
