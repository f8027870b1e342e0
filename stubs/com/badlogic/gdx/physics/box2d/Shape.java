// Stand-in for the old libgdx Box2D Shape over a JBox2D shape.
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {

	public enum Type {
		Circle, Polygon
	}

	final org.jbox2d.collision.shapes.Shape shape;

	Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}

	static Shape wrap(org.jbox2d.collision.shapes.Shape shape) {
		if (shape instanceof org.jbox2d.collision.shapes.CircleShape) {
			return new CircleShape((org.jbox2d.collision.shapes.CircleShape) shape);
		}
		return new PolygonShape((org.jbox2d.collision.shapes.PolygonShape) shape);
	}

	public abstract Type getType();

	public float getRadius() {
		return shape.getRadius();
	}

	/** A fixture keeps its own copy of the shape, so there is nothing to free. */
	public void dispose() {
	}
}
