/*
 * Holds an object's physics settings: a type string, friction, restitution, density, a sensor
 * flag, a short group index and three Need flags. Every value starts at zero, false or empty.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

public class PhysicsObject {
	
	public String PhysicalType;
	public float PhysicalFriction;
	public float PhysicalRestitution;
	public float PhysicalDensity;
	public boolean PhysicalIsSensor;
	public short PhysicalGroupIndex;
	public boolean NeedContact ;
	public boolean NeedTimeout ;
	public boolean NeedRange ;
	
	
	
	
	public PhysicsObject() {
		this.PhysicalType = "";
		this.PhysicalFriction = 0;
		this.PhysicalRestitution = 0;
		this.PhysicalDensity = 0;
		this.PhysicalIsSensor = false;
		this.PhysicalGroupIndex=0;
		this.NeedContact = false;
		this.NeedTimeout = false;
		this.NeedRange = false;
	}

}
