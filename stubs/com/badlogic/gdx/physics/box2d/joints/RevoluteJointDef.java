// Stand-in for the old libgdx Box2D RevoluteJointDef: two bodies and their local anchors.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointDef;

public class RevoluteJointDef extends JointDef {

	public final Vector2 localAnchorA = new Vector2();
	public final Vector2 localAnchorB = new Vector2();

	public RevoluteJointDef() {
		type = JointType.RevoluteJoint;
	}
}
