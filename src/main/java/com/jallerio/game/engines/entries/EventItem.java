/*
 * Snapshot of a body's type, id, angle, world centre and world velocity, filled by
 * PhysicsConverter.createEventItem.
 */
package com.jallerio.game.engines.entries;

public class EventItem {

	public String id="";
	
	public String type="";
	
	public float angle=0f;
	
	public float centerX=0f;
	
	public float centerY=0f;
	
	public float velocityX=0f;
	
	public float velocityY=0f;
}
