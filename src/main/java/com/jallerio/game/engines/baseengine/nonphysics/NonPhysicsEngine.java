/*
 * Runs simple non-physics objects that move by their own velocity, are found by view rectangle or
 * type, and are tested for box overlap. Objects live in an insertion-ordered map by id, and those
 * following a GamePath are also kept in pathObjects. Step first moves every object with its
 * current velocity, then updatePaths sets each path object's velocity for its segment, so a
 * segment change takes effect on the next Step. disposeItemById, Reset and Dispose each remove
 * from both maps together.
 */
package com.jallerio.game.engines.baseengine.nonphysics;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.jallerio.game.engines.baseengine.physics.PhysicsContants;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.interfaces.BaseEngineInterface;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.jallerio.game.exception.GameException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class NonPhysicsEngine implements BaseEngineInterface, EngineInterface {

	/**
	 * Insertion order decides the order of query results and which overlap isCollision reports
	 * first; putting an existing id replaces the object but keeps its original position.
	 */
	private LinkedHashMap<String, NonPhysicsObject> objects = new LinkedHashMap<String, NonPhysicsObject>();
	public static final int CLICK_LISTENER = 1;

	private HashMap<String, NonPhysicsObject> pathObjects = new HashMap<String, NonPhysicsObject>();

	private boolean paused = false;
	
	/**
	 * Values of NonPhysicsCollisionData.direction, naming where the other object's centre lies
	 * from the tested one: RIGHT and UP point toward larger x and y.
	 */
	public static final int COLLISION_DOWN = 3;
	public static final int COLLISION_LEFT = 1;
	public static final int COLLISION_RIGHT = 2;
	public static final int COLLISION_UP = 4;

	public NonPhysicsEngine() {

	}

	public String CreateObject(GameObject gameobj, LevelObject levelobj,GamePath pathobj)
			throws GameException {
		// The object takes the level object's id, so a level object with an id already present
		// replaces the earlier one.
		NonPhysicsObject npo = new NonPhysicsObject(levelobj.Id);

		if (gameobj.shape.equals("polygon")) {
			npo.setAsBox(levelobj.CenterX, levelobj.CenterY, gameobj.Width,
					gameobj.Height, gameobj.ResourceId);
			Log.d("NonPhysicsEngine.CreateObject", "create polygon at "+npo.getWorldCenter().x + ","+npo.getWorldCenter().y);
		} else if (gameobj.shape.equals("circle")) {
			npo.setAsCircle(levelobj.CenterX, levelobj.CenterY, gameobj.Width,
					gameobj.ResourceId);
			Log.d("NonPhysicsEngine.CreateObject", "create circle at "+npo.getWorldCenter().x + ","+npo.getWorldCenter().y);
		} else {
			// Shapes other than polygon and circle return null and register nothing.
			return null;
		}
		npo.setAngle(levelobj.Angle);
		npo.setCollisionFlag(gameobj.collision);
		NonPhysicsUserData data = new NonPhysicsUserData();
		data.gameObject = gameobj;
		
		// With a path, the object starts with the velocity of the segment its new path state
		// points at and joins pathObjects for updatePaths.
		if(pathobj!=null){
			data.pathState.Path = pathobj;
			npo.setVelocity(pathobj.PathList.get(data.pathState.currectPathid).velocityx,
					pathobj.PathList.get(data.pathState.currectPathid).velocityy);
			pathObjects.put(npo.getId(), npo);
		}
		
		npo.setUserData(data);
		objects.put(npo.getId(), npo);
		return npo.getId();
	}

	public String CreateObject(GameObject gameobj, float worldx, float worldy,
			float angle, float velocityx, float velocityy) throws GameException {
		// The constructor gets the game object's id rather than a level id.
		NonPhysicsObject npo = new NonPhysicsObject(gameobj.Id);

		if (gameobj.shape.equals("polygon")) {
			npo.setAsBox(worldx, worldy, gameobj.Width, gameobj.Height,
					gameobj.ResourceId);
			Log.d("NonPhysicsEngine.CreateObject", "create polygon at "+npo.getWorldCenter().x + ","+npo.getWorldCenter().y);
		} else if (gameobj.shape.equals("circle")) {
			npo.setAsCircle(worldx, worldy, gameobj.Width, gameobj.ResourceId);
			Log.d("NonPhysicsEngine.CreateObject", "create circle at "+npo.getWorldCenter().x + ","+npo.getWorldCenter().y);
		} else {
			return null;
		}
		npo.setAngle(angle);
		npo.setCollisionFlag(gameobj.collision);
		// No path is attached, so this velocity stays until changed on the object or by a move
		// path.
		npo.setVelocity(velocityx, velocityy);
		NonPhysicsUserData data = new NonPhysicsUserData();
		data.gameObject = gameobj;
		npo.setUserData(data);
		objects.put(npo.getId(), npo);
		return npo.getId();
	}

	@Override
	public ArrayList<EventItem> QueryItems(float lowerX, float lowerY,
			float upperX, float upperY) {
		ArrayList<EventItem> list = new ArrayList<EventItem>();
		Collection<NonPhysicsObject> values = objects.values();
		for (NonPhysicsObject npo : values) {
			if (isInView(npo, lowerX, lowerY, upperX, upperY))
				list.add(npo.getEventItem());
		}
		return list;
	}

	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY,
			float upperX, float upperY) {
		ArrayList<DrawItem> list = new ArrayList<DrawItem>();
		Collection<NonPhysicsObject> values = objects.values();
		for (NonPhysicsObject npo : values) {
			if (isInView(npo, lowerX, lowerY, upperX, upperY))
				list.add(npo.getDrawItem());
		}
		return list;
	}
	
	public ArrayList<EventItem> QueryEventItemsByType(String type) {
		ArrayList<EventItem> list = new ArrayList<EventItem>();
		Collection<NonPhysicsObject> values = objects.values();
		for (NonPhysicsObject npo : values) {
			// Relies on the user data with a game object that both CreateObject methods set.
			if(npo.getUserData().gameObject.Type.equals(type))
			list.add(npo.getEventItem());
		}
		return list;
	}
	
	public ArrayList<DrawItem> QueryDrawItemsByType(String type) {
		ArrayList<DrawItem> list = new ArrayList<DrawItem>();
		Collection<NonPhysicsObject> values = objects.values();
		for (NonPhysicsObject npo : values) {
			if(npo.getUserData().gameObject.Type.equals(type))
				list.add(npo.getDrawItem());
		}
		return list;
	}

	@Override
	public void Reset() {
		objects.clear();
		pathObjects.clear();
	}

	@Override
	public void Dispose() {
		objects.clear();
		pathObjects.clear();
	}
	
	public void disposeItemById(String id){
		if(objects.get(id)!=null)
			objects.remove(id);
		// Removing from both maps keeps updatePaths from steering an object that queries no longer
		// see; an unknown id changes nothing.
		pathObjects.remove(id);
	}

	public void Step(float time_sec) {
		if (!paused) {
			Collection<NonPhysicsObject> values = objects.values();

			for (NonPhysicsObject npo : values) {
				// Uses the velocity left by the previous updatePaths call.
				npo.moveByTime(time_sec);
			}
			
			updatePaths(time_sec);
		}
	}

	@Override
	public void Pause() {
		paused = true;
	}

	@Override
	public void Resume() {
		paused = false;
	}
	
	public NonPhysicsCollisionData isCollision(NonPhysicsObject npo_c){
		NonPhysicsCollisionData npcd = new  NonPhysicsCollisionData();
		
		Vector2 v2_c = npo_c.getWorldCenter();
		float h_c = npo_c.getHeight();
		float w_c = npo_c.getWidth();
		Collection<NonPhysicsObject> values = objects.values();
		for (NonPhysicsObject npo : values) {
			// Only the other object's collision flag is checked; the tested object itself and
			// objects with the flag off are skipped.
			if (npo_c.getId().equals(npo.getId())||!npo.isCollisionFlag())
				continue;
			Vector2 v2 = npo.getWorldCenter();
			float h = npo.getHeight();
			float w = npo.getWidth();

			// Side overlap: the x gap is under the two half-widths and the y gap under half the
			// other object's height. Tested centre (0,0) at 10 by 10 and other at (8,2) at 10 by
			// 10 give x gap 8 < 10 and y gap 2 < 5, so RIGHT with offset 2.
			if (Math.abs(v2_c.x - v2.x) < (w_c / 2.0f + w / 2.0f)&&(Math.abs(v2_c.y - v2.y)>= 0)&&(Math.abs(v2_c.y - v2.y)< (h / 2.0f))) {
				if (v2_c.x <= v2.x) {
					npcd.direction = COLLISION_RIGHT;
					// offset is the overlap depth along that axis, the distance the objects must
					// separate to just touch.
					npcd.offset =w_c / 2.0f + w / 2.0f - Math.abs(v2_c.x - v2.x);
					npcd.collisionID = npo.getId();
					npcd.collisionType = npo.getUserData().gameObject.Type;
				} else {
					npcd.direction = COLLISION_LEFT;
					npcd.offset =w_c / 2.0f + w / 2.0f - Math.abs(v2_c.x - v2.x);
					npcd.collisionID = npo.getId();
					npcd.collisionType = npo.getUserData().gameObject.Type;
				}
				return npcd;
			} else if (Math.abs(v2_c.y - v2.y) < (h_c / 2.0f + h / 2.0f)&&(Math.abs(v2_c.x - v2.x)>= 0)&&(Math.abs(v2_c.x - v2.x)< (w / 2.0f))) {
				if (v2_c.y <= v2.y) {
					npcd.direction = COLLISION_UP;
					npcd.offset =h_c / 2.0f + h / 2.0f - Math.abs(v2_c.y - v2.y);
					npcd.collisionID = npo.getId();
					npcd.collisionType = npo.getUserData().gameObject.Type;
				} else {
					npcd.direction = COLLISION_DOWN;
					npcd.offset =h_c / 2.0f + h / 2.0f - Math.abs(v2_c.y - v2.y);
					npcd.collisionID = npo.getId();
					npcd.collisionType = npo.getUserData().gameObject.Type;
				}
				return npcd;
			}
		}
		// Null when no collidable object overlaps; otherwise only the first match in map order was
		// returned.
		return null;
	}
	
	private void updatePaths(float time_sec){

		Iterator<NonPhysicsObject> it = pathObjects.values().iterator();
		while (it.hasNext()) {
			NonPhysicsObject npo = it.next();
			NonPhysicsUserData data  = npo.getUserData();
			if(data!=null){
				if(data.pathState.Path!=null){
					// Loop 0 never ends. Once the completed loop count reaches a non-zero Loop,
					// the object stops, drops its path and leaves pathObjects through the
					// iterator, which keeps the iteration valid.
					if(data.pathState.loopTime>=data.pathState.Path.Loop&&data.pathState.Path.Loop!=0){
						npo.setVelocity(0, 0);
						npo.getUserData().pathState.Path=null;
						it.remove();
						continue;
					}
					// The velocity set here is the current segment's; if the index advances below,
					// the next segment's velocity is applied only on the following call.
					data.pathState.currectPathTime += time_sec;
			        float time = data.pathState.Path.PathList.get(data.pathState.currectPathid).time;
			        npo.setVelocity(data.pathState.Path.PathList.get(data.pathState.currectPathid).velocityx,data.pathState.Path.PathList.get(data.pathState.currectPathid).velocityy);
			        // The switch happens once the time strictly exceeds the segment time, and the
			        // leftover is dropped. With two segments and Loop 1: segment 0, segment 1,
			        // then a wrap to 0 with loopTime 1, and the next call stops the object.
			        if(data.pathState.currectPathTime>time){
			        	data.pathState.currectPathTime=0;
			        	if(data.pathState.currectPathid < data.pathState.Path.PathList.size()-1){
   			        		data.pathState.currectPathid++;
   			        	}else{
   			        		data.pathState.currectPathid=0;
   			        		data.pathState.loopTime++;
   			        	}
            	    }
				}
			}
		}
	}
	
	public NonPhysicsObject getItemById(String id){
		NonPhysicsObject npo = null;
		if(objects.get(id)!=null)
			npo = objects.get(id);
		
	    return npo;
	}
	
	public ArrayList<NonPhysicsObject> getItemsByType(String type){
		ArrayList<NonPhysicsObject> list = new ArrayList<NonPhysicsObject>();
		Collection<NonPhysicsObject> values = objects.values();
		for (NonPhysicsObject npo : values) {
			if(npo.getUserData().gameObject.Type.equals(type))
				list.add(npo);
		}
	   return list;
	}
	
	public void setItemMovePath(String id,GamePath pathobj){
		if(objects.get(id)!=null&&pathobj!=null){
			Log.d("NonPhysicsEngine.setItemMovePath", id+" "+pathobj.Id);
			NonPhysicsObject npo = objects.get(id);
			// All counters restart and the first segment's velocity applies at once, so an object
			// whose path ended can be given a new one.
			npo.getUserData().pathState.loopTime = 0;
			npo.getUserData().pathState.currectPathid = 0;
			npo.getUserData().pathState.currectPathTime = 0;
			npo.getUserData().pathState.Path = pathobj;
			npo.setVelocity(pathobj.PathList.get(npo.getUserData().pathState.currectPathid).velocityx, pathobj.PathList.get(npo.getUserData().pathState.currectPathid).velocityy);
			pathObjects.put(npo.getId(), npo);
		}
		
	}
	
	/**
	 * Keeps the previous loop, segment and time counters, except a segment index past the new
	 * path's end, which starts again at 0. Velocity changes only on the next updatePaths.
	 */
	public void setItemRealMovePath(String id,GamePath pathobj){
		if(objects.get(id)!=null&&pathobj!=null){
			Log.d("NonPhysicsEngine.setItemMovePath", id+" "+pathobj.Id);
			NonPhysicsObject npo = objects.get(id);
			// Because loopTime carries over, a new path whose non-zero Loop is not above the old
			// count stops the object on the next updatePaths.
			if(npo.getUserData().pathState.currectPathid >= pathobj.PathList.size())
				npo.getUserData().pathState.currectPathid = 0;
			npo.getUserData().pathState.Path = pathobj;
			pathObjects.put(npo.getId(), npo);
		}
		
	}
	

	private boolean isInView(NonPhysicsObject npo, float lowerX, float lowerY,
			float upperX, float upperY) {
		// Visible if the centre lies within the view widened by 0.7 of the radius. Types other
		// than Circle and Polygon are never visible.
		if (npo.getType() == NonPhysicsObject.Circle) {
			float r = npo.getRadius()*PhysicsContants.RADIUSSCALE;
			Vector2 pos = npo.getWorldCenter();
			if (pos.x >= (lowerX - r) && pos.x <= (upperX + r)
					&& pos.y >= (lowerY - r) && pos.y <= (upperY + r)) {
				return true;
			} else
				return false;
		} else if (npo.getType() == NonPhysicsObject.Polygon) {
			// Half the diagonal reaches every corner: a 6 by 8 box gives 5 before scaling.
			float r = (float) ((Math.sqrt(npo.getWidth() * npo.getWidth()
					+ npo.getHeight() * npo.getHeight()) / 2)*PhysicsContants.RADIUSSCALE);
			Vector2 pos = npo.getWorldCenter();
			if (pos.x >= (lowerX - r) && pos.x <= (upperX + r)
					&& pos.y >= (lowerY - r) && pos.y <= (upperY + r)) {
				return true;
			} else
				return false;
		}
        return false;
	}
}
