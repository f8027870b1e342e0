// Stand-in for the old libgdx Box2D ContactListener, which had only these two calls.
package com.badlogic.gdx.physics.box2d;

public interface ContactListener {

	void beginContact(Contact contact);

	void endContact(Contact contact);
}
