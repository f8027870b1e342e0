/*
 * Holds one move path: a Loop value and an ordered PathObject list, which starts empty with Loop
 * at 0.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

import com.jallerio.game.engines.singletonengine.script.entries.subentries.PathObject;

import java.util.ArrayList;

public class GamePath extends GameDefineBase {

	public int Loop;

	public ArrayList<PathObject> PathList;

	public GamePath() {
		Loop = 0;
		PathList = new ArrayList<PathObject>();
	}

	

}
