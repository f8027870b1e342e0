/*
 * Places one object in a level: its own Id, the ObjectId it refers to, its center, angle and move
 * path id.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

public class LevelObject{
	
	public String Id;

	public String ObjectId;
	
	public float CenterX;
	public float CenterY;
	public float Angle;
	
	public String MovePathId;
	
	public LevelObject() {
		Id="";
		ObjectId="";
		CenterX=0;
		CenterY=0;
		Angle=0;
		MovePathId="";
	}

	
}
