// Stand-in for the old libgdx Box2D PolygonShape: boxes, and their vertices in body coordinates.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {

	public PolygonShape() {
		this(new org.jbox2d.collision.shapes.PolygonShape());
	}

	PolygonShape(org.jbox2d.collision.shapes.PolygonShape shape) {
		super(shape);
	}

	@Override
	public Type getType() {
		return Type.Polygon;
	}

	public void setAsBox(float hx, float hy) {
		((org.jbox2d.collision.shapes.PolygonShape) shape).setAsBox(hx, hy);
	}

	public void getVertex(int index, Vector2 vertex) {
		Vec2 v = ((org.jbox2d.collision.shapes.PolygonShape) shape).getVertex(index);
		vertex.set(v.x, v.y);
	}
}
