/*
 * Holds per-object data for NonPhysicsObject: the game configuration and progress along an
 * optional path, whose counters start at zero and whose null Path means no path is followed.
 */
package com.jallerio.game.engines.baseengine.nonphysics;

import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;

/**
 * 非物理引擎Object的UserData 
 *
 */
class NonPhysicsUserData {
    // 沿图元时，图元的轨迹
	public class CurrentPath {
		public int loopTime;
		public int currectPathid;
		public float currectPathTime;
		public GamePath Path;		
		public CurrentPath(){
			loopTime = 0;
			currectPathid = 0;
			currectPathTime = 0;
			Path = null;
		}
	}
	// 物体的当前路径
	public CurrentPath pathState;
	// 物体的游戏配置信息
	public GameObject gameObject;
	
	public NonPhysicsUserData(){
		pathState = new CurrentPath();
		gameObject = null;
	}
}
