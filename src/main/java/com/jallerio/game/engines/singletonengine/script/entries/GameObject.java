/*
 * Describes one object type: its size, shape, collision flag, resource id and optional physics
 * settings.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

import com.jallerio.game.engines.singletonengine.script.entries.subentries.PhysicsObject;

public class GameObject extends GameDefineBase {
	
	public float Width;
	public float Height;
	public String shape;
	public boolean collision;

	public String ResourceId;
	
	public PhysicsObject Physics;
	
	public GameObject() {
		Width=0;
		Height=0;
		shape="";
		collision=false;
		
		ResourceId="";
		
		// Unlike the other fields, Physics starts null, so any code reading it must check for null
		// first.
		Physics=null;
	}


}
