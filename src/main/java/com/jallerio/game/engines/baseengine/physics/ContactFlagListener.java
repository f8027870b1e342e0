/*
 * Raises contactPending on both Box2D bodies of a pair as soon as their fixtures begin touching;
 * endContact leaves the flag as it is, so it stays set after the bodies separate.
 */
package com.jallerio.game.engines.baseengine.physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;

/**
 * Box2D contact listener that only acts when both bodies carry PhysicsUserData, and then sets
 * contactPending on both.
 */
class ContactFlagListener implements ContactListener {

	@Override
	public void beginContact(Contact contact) 
	{
		// Any non-null body user data must be a PhysicsUserData, or the cast throws
		// ClassCastException inside the world step.
		if (contact.getFixtureA().getBody().getUserData() != null)
		{
			if (((PhysicsUserData)contact.getFixtureA().getBody().getUserData()) != null)
			{
				if (contact.getFixtureB().getBody().getUserData() != null)
				{
					if (((PhysicsUserData)contact.getFixtureB().getBody().getUserData()) != null)
					{
						((PhysicsUserData)contact.getFixtureA().getBody().getUserData()).contactPending = true;
						((PhysicsUserData)contact.getFixtureB().getBody().getUserData()).contactPending = true;
					}
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact)
	{
	}

	

}
