/*
 * Per-body record attached as Box2D user data. objectId is the engine's map key, createdTime holds
 * the creation time in milliseconds for timeout checks, contactPending is cleared by
 * handleContacts after each report, and pathState tracks progress through a GamePath.
 */
package com.jallerio.game.engines.baseengine.physics;

import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;

class PhysicsUserData {
	// 物体ID
	public String objectId;
	// 创建时间
	public long createdTime;
	// 当前是否有碰撞发生
	public boolean contactPending;
	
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
	
	public PhysicsUserData(){
		objectId = "";
		createdTime = 0;
		contactPending = false;
		pathState = new CurrentPath();
		gameObject = null;
	}
}
