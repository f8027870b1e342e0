// Stand-in for the old libgdx Box2D Joint: a handle on a JBox2D joint.
package com.badlogic.gdx.physics.box2d;

public class Joint {

	final org.jbox2d.dynamics.joints.Joint joint;

	Joint(org.jbox2d.dynamics.joints.Joint joint) {
		this.joint = joint;
		joint.setUserData(this);
	}
}
