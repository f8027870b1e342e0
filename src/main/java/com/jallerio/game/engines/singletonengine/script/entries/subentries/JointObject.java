/*
 * Describes a joint between the two objects named by Object1Id and Object2Id, with a Box2D joint
 * type, a collide-connected flag and a limit flag. The type starts as JointType.Unknown.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

import com.badlogic.gdx.physics.box2d.JointDef;

public class JointObject {
	
	public String Id;
	public JointDef.JointType type;
	public boolean CollideConnected;
	public String Object1Id;
	public String Object2Id;
	public boolean endableLimit;

	public JointObject() {
		this.Id = "";
		this.type = JointDef.JointType.Unknown;
		this.CollideConnected = false;
		this.Object1Id = "";
		this.Object2Id = "";
		this.endableLimit = false;
	}	

}
