/*
 * Out-of-range listener that disposes fruit items from the given physics engine once they leave a
 * rectangle. The constructor stores the engine and the lower and upper corners in the base class
 * fields.
 */
package com.elvavel.SaveBirds.logicengine.eventhandle;

import com.jallerio.game.engines.baseengine.physics.PhysicsEngine;
import com.jallerio.game.engines.baseengine.physics.listener.OutOfRangeListenerBase;
import com.jallerio.game.engines.entries.EventItem;

public class OutOfRangeHandle extends OutOfRangeListenerBase{
	
	private PhysicsEngine mPhysicsEngine = null;
	public OutOfRangeHandle(PhysicsEngine pe, float lowerx,float lowery,float upperx,float uppery)
	{
		mPhysicsEngine = pe;
		// mLower and mUpper come from OutOfRangeListenerBase and are filled in place with the
		// rectangle corners.
		mLower.set(lowerx, lowery);
		mUpper.set(upperx, uppery);
	}
	
	@Override
	public boolean Handle(EventItem item) {
		// Only items typed "fruit" are disposed. Every other type is left alone, yet true is still
		// returned.
		if (item.type.equals("fruit"))
			mPhysicsEngine.disposeItemByID(item.id);
		return true;
	}

}
