/*
 * Describes one level: a start point, a background resource id, an object path and two lists, one
 * of LevelObject placements and one of JointObject links. The lists start empty and the strings
 * start empty, so callers can append entries without null checks.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

import com.jallerio.game.engines.singletonengine.script.entries.subentries.JointObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.LevelObject;

import java.util.ArrayList;

public class GameLevel extends GameDefineBase {

	public float StartPointX;
	public float StartPointY;
	public String BackgroudResourceId;
	public String ObjectPath;
	public ArrayList<LevelObject> ObjectsList;
	public ArrayList<JointObject> JointtList;
	
	
	public GameLevel() {
		this.StartPointX=0;
		this.StartPointY=0;
		this.BackgroudResourceId="";
		this.ObjectPath="";
		this.ObjectsList = new ArrayList<LevelObject>();
		this.JointtList = new ArrayList<JointObject>();
	}

}
