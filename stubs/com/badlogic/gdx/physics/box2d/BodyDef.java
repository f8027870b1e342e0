// Stand-in for the old libgdx Box2D BodyDef: type, position and angle, as the engine sets them.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {

	public enum BodyType {
		StaticBody(org.jbox2d.dynamics.BodyType.STATIC),
		KinematicBody(org.jbox2d.dynamics.BodyType.KINEMATIC),
		DynamicBody(org.jbox2d.dynamics.BodyType.DYNAMIC);

		final org.jbox2d.dynamics.BodyType type;

		BodyType(org.jbox2d.dynamics.BodyType type) {
			this.type = type;
		}
	}

	public BodyType type = BodyType.StaticBody;
	public final Vector2 position = new Vector2();
	public float angle = 0;
}
