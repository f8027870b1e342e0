// Stand-in for the old libgdx Box2D JointDef, with the joint type names the level scripts use.
package com.badlogic.gdx.physics.box2d;

public class JointDef {

	public enum JointType {
		Unknown, RevoluteJoint, PrismaticJoint, DistanceJoint, PulleyJoint, MouseJoint, GearJoint,
		LineJoint, WeldJoint, FrictionJoint
	}

	public JointType type = JointType.Unknown;
	public Body bodyA;
	public Body bodyB;
	public boolean collideConnected = false;
}
