// Stand-in for the old libgdx Box2D Fixture: its body, its shape and the shape's type.
package com.badlogic.gdx.physics.box2d;

public class Fixture {

	private final Body body;
	private final Shape shape;

	Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
		this.body = body;
		this.shape = Shape.wrap(fixture.getShape());
		fixture.setUserData(this);
	}

	public Body getBody() {
		return body;
	}

	public Shape getShape() {
		return shape;
	}

	public Shape.Type getType() {
		return shape.getType();
	}
}
