/*
 * Plain holder for one animation definition: a loop value and an ordered list of AnimationObject
 * entries, which starts empty with loop at 0.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

import com.jallerio.game.engines.singletonengine.script.entries.subentries.AnimationObject;

import java.util.ArrayList;

public class GameAnimation extends GameDefineBase {
	
	public int loop;
	public ArrayList<AnimationObject> AnimationList;

	public GameAnimation() {
		loop = 0;
		AnimationList = new ArrayList<AnimationObject>();
	}

}
