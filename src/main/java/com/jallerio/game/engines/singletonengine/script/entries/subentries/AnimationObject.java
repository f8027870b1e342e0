/*
 * Holds one animation entry: its width, height, angle, duration and resource id, all zero or empty
 * until set.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

public class AnimationObject {
	
	public float Width;
	public float Height;
	public float Angle;
	public float Duration;
	public String ResourceId;
	
	public AnimationObject() {
		
		Width=0;
		Height=0;
		Angle=0;
		Duration=0;
		ResourceId="";
	}

}
