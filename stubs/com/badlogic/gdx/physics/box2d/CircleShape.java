// Stand-in for the old libgdx Box2D CircleShape.
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends Shape {

	public CircleShape() {
		this(new org.jbox2d.collision.shapes.CircleShape());
	}

	CircleShape(org.jbox2d.collision.shapes.CircleShape shape) {
		super(shape);
	}

	@Override
	public Type getType() {
		return Type.Circle;
	}

	public void setRadius(float radius) {
		shape.setRadius(radius);
	}
}
