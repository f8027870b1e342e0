/*
 * Holds one path step: a time plus x and y velocities, all starting at zero.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

public class PathObject {
	
	public float time;
	public float velocityx;
	public float velocityy;
	
	public PathObject(){
		
		time=0;
		velocityx=0;
		velocityy=0;
	}
	

}
