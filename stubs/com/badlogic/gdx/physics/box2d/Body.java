// Stand-in for the old libgdx Box2D Body: the members the engine calls, on a JBox2D body.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

import java.util.ArrayList;

/**
 * Wraps a JBox2D body, which points back to this wrapper through its user data; unlike libgdx,
 * whose vector getters reuse one Vector2 per body, each getter here returns a new Vector2 on every
 * call.
 */
public class Body {

	final org.jbox2d.dynamics.Body body;
	private final ArrayList<Fixture> fixtures = new ArrayList<Fixture>();
	private Object userData;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
		body.setUserData(this);
	}

	static Vec2 vec(Vector2 v) {
		return new Vec2(v.x, v.y);
	}

	static Vector2 vector(Vec2 v) {
		return new Vector2(v.x, v.y);
	}

	public Fixture createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
		fd.shape = def.shape.shape;
		fd.friction = def.friction;
		fd.restitution = def.restitution;
		fd.density = def.density;
		fd.isSensor = def.isSensor;
		fd.filter.categoryBits = def.filter.categoryBits;
		fd.filter.maskBits = def.filter.maskBits;
		fd.filter.groupIndex = def.filter.groupIndex;
		Fixture fixture = new Fixture(this, body.createFixture(fd));
		fixtures.add(fixture);
		return fixture;
	}

	public ArrayList<Fixture> getFixtureList() {
		return fixtures;
	}

	public Vector2 getWorldCenter() {
		return vector(body.getWorldCenter());
	}

	public Vector2 getWorldPoint(Vector2 localPoint) {
		return vector(body.getWorldPoint(vec(localPoint)));
	}

	public float getAngle() {
		return body.getAngle();
	}

	public Vector2 getLinearVelocity() {
		return vector(body.getLinearVelocity());
	}

	public void setLinearVelocity(Vector2 v) {
		body.setLinearVelocity(vec(v));
	}

	public void setAngularVelocity(float omega) {
		body.setAngularVelocity(omega);
	}

	public void applyLinearImpulse(Vector2 impulse, Vector2 point) {
		body.applyLinearImpulse(vec(impulse), vec(point));
	}

	public boolean isAwake() {
		return body.isAwake();
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}
}
