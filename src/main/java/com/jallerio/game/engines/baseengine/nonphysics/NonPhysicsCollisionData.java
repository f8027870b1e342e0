/*
 * Collision result from NonPhysicsEngine.isCollision: other object's id, type, overlap, direction.
 */
package com.jallerio.game.engines.baseengine.nonphysics;

public class NonPhysicsCollisionData {
	public String collisionID;

	public String collisionType;

	public float offset;

	public int direction;
}
