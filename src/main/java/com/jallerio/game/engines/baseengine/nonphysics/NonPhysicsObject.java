/*
 * Models a game object that moves without the physics engine: it is either a box or a circle with
 * a centre, velocity, angle, flips, resource id and optional user data. setAsBox or setAsCircle
 * fixes the shape and position, moveByTime then advances the centre from the velocity, and
 * isPointInItem hit-tests against the current centre and size. getDrawItem and getEventItem copy
 * the current state into new DrawItem and EventItem records. getEventItem and isMovePath read the
 * user data, so setUserData must come before them.
 */
package com.jallerio.game.engines.baseengine.nonphysics;

import com.badlogic.gdx.math.Vector2;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;

public class NonPhysicsObject {
	
	//物体的中心点
	private Vector2 worldCenter;
	//Polygon矩形的左下点和右上点
	private Vector2 lowerBound;
	private Vector2 upperBound;
	//物体的速度
	private Vector2 velocity;
	//旋转中心点
	private Vector2 origin;
	//旋转速度
	private float angleSpeed;
	
	//物体ID
	private String itemId;
	
	//类型 矩形or 圆形
	private int type;
	//宽、高、半径
	private float width;
	private float height;
	private float radius;
	//旋转角
	private float angle;
	//是否X轴翻转
	private boolean flipX;
	//是否Y轴翻转
	private boolean flipY;
	
	private String resourceId;
	
	// 用户自定义数据
	private NonPhysicsUserData userData;
	
	private boolean collisionFlag;
	
	/**
	 * These are the values stored in type. type stays 0 until setAsBox or setAsCircle runs, and
	 * isPointInItem never reports a hit on a type-0 object.
	 */
	public final static int Polygon = 1;
	public final static int Circle = 2;

	//创建时制定ID,一般直接使用物体ID
	public NonPhysicsObject(String id){
		// Every vector starts at (0,0) and origin stays null until setOrigin is called. The early
		// empty itemId is replaced by id at the end.
		worldCenter = new Vector2();
		lowerBound = new Vector2();
		upperBound = new Vector2();
		velocity = new Vector2();
		origin = null;
		angleSpeed = 0;
		itemId = "";
		type = 0;
		width = 0;
		height = 0;
		radius = 0;
		angle = 0;
		flipX = false;
		flipY = false;
		resourceId = "";
		userData = null;
		collisionFlag = false;
		itemId = id;
	}
	
	/**
	 * 设置为矩形
	 */
	public void setAsBox(float center_x,float center_y,float width,float height,String resourceid){
		// The bounds are computed once here. setWorldPosition, moveByTime, setWidth and setHeight
		// leave them unchanged, so box hit tests use the current centre and size instead. Example:
		// center (10, 20) with size 4 by 6 gives lower (8, 17) and upper (12, 23).
		type = Polygon;
		this.width = width;
		this.height = height;
		worldCenter.set(center_x, center_y);
		lowerBound.set(center_x - width / 2,center_y - height /2);
		upperBound.set(width / 2 + center_x,height / 2 + center_y);
		this.resourceId = resourceid;
	}
	
	/**
	 * Stores only the centre and radius. width, height and the box bounds keep their earlier
	 * values; the type switch is what makes isPointInItem and getDrawItem use the radius instead.
	 */
	public void setAsCircle(float center_x,float center_y,float radius,String resourceid){
		type = Circle;
		this.radius = radius;
		worldCenter.set(center_x, center_y);
		this.resourceId = resourceid;
	}
	
	public int getType(){
		return type;
	}
	
	public float getWidth(){
		return width;
	}
	
	public float getHeight(){
		return height;
	}
	
	public void setWidth(float width){
		this.width = width;
	}
	
	public void setHeight(float height){
		this.height = height;
	}
	
	public float getRadius(){
		return radius;
	}
	
	/*
	 * 用于非物理效果的DrawItem对象遮盖物理效果的必要字段
	 * */
	public DrawItem getDrawItem(){
		DrawItem result = new DrawItem();
		result.Id = itemId;
		result.CenterX = worldCenter.x;
		result.CenterY = worldCenter.y;
		// For a circle the radius, not the diameter, goes into both Width and Height, so radius 5
		// gives a 5 by 5 item.
		if (this.type == Circle){
			result.Width = radius;
			result.Height = radius;
		}
		else {
			result.Width = width;
			result.Height = height;
		}
		result.FlipX = flipX;
		result.FlipY = flipY;
		result.Angle = angle;
		result.Origin = origin;
		result.ResourceId = resourceId;
		return result;
	}
	
	public EventItem getEventItem(){
		EventItem result = new EventItem();
		result.id = itemId;
		// Needs setUserData with a non-null gameObject first, since the event type is taken from
		// that configuration.
		result.type = userData.gameObject.Type;
		result.centerX = worldCenter.x;
		result.centerY = worldCenter.y;
		result.velocityX = velocity.x;
		result.velocityY = velocity.y;
		return result;
	}
	
	public void setWorldPosition(float center_x,float center_y){
		worldCenter.set(center_x, center_y);
	}
	
	/**
	 * Returns a copy, so changing the result does not move the object; getVelocity works the same
	 * way.
	 */
	public Vector2 getWorldCenter(){
		return worldCenter.cpy();
	}
	public void setVelocity(float velocityx, float velocityy){
		velocity.set(velocityx, velocityy);
	}
	
	public Vector2 getVelocity(){
		return velocity.cpy();
	}
	
	public void setAngle(float angle){
		this.angle = angle;
	}
	
	public float getAngle(){
		return angle;
	}
	
	/**
	 * Stores its own copy of a non-null origin, whereas getOrigin returns that stored vector
	 * itself, or null when none is set.
	 */
	public void setOrigin(Vector2 origin){
		if (origin != null){
		this.origin = new Vector2(origin);
		}
		else {
			this.origin = null;
		}
	}
	
	public Vector2 getOrigin(){
		return origin;
	}
	
	public void setAngleSpeed(float speed){
		angleSpeed = speed;
	}
	
	public float getAngleSpeed(){
		return angleSpeed;
	}
	/**
	 * Advances the centre by velocity times elapsed seconds: velocity (3,-2) over 0.5 s moves
	 * (10,20) to (11.5,19). angle and angleSpeed are left as they are.
	 */
	public void moveByTime(float time_sec){
		worldCenter.x += velocity.x * time_sec;
		worldCenter.y += velocity.y * time_sec;
	}
	
	public boolean isFlipX(){
		return flipX;
	}
	
	public boolean isFlipY(){
		return flipY;
	}
	
	public void setFlipX(boolean flipX){
		this.flipX = flipX;
	}
	
	public void setFlipY(boolean flipY){
		this.flipY = flipY;
	}

	/*
	 * return x,y点是否在item内部
	 * */
	public boolean isPointInItem(int pointx, int pointy){
		// Both tests are strict, so a point exactly on an edge counts as outside. A 4 by 6 box
		// centred at (10,20) rejects (12,20), and a radius-5 circle there rejects (13,24), which
		// lies at distance 5.
		if (type == Polygon){
			if (pointx > worldCenter.x - width / 2 && pointx < worldCenter.x + width / 2 && pointy > worldCenter.y - height / 2 && pointy < worldCenter.y + height / 2){
				return true;
			}
		}
		else if (type == Circle){
			if (Math.sqrt((pointx - worldCenter.x)*(pointx -worldCenter.x) + (pointy - worldCenter.y)*(pointy -worldCenter.y)) < radius){
				return true;
			}
		}
		return false;
	}

	public boolean isMovePath(){
		// Needs userData to be set. The object counts as path-moving while its pathState holds a
		// path.
		return userData.pathState.Path != null ;
	}
	public NonPhysicsUserData getUserData() {
		return userData;
	}

	public void setUserData(NonPhysicsUserData npud) {
        this.userData = npud;
	}

	public String getId() {
		return itemId;
	}

	public void setId(String mId) {
		this.itemId = mId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String mResourceId) {
		this.resourceId = mResourceId;
	}

	/**
	 * @return the collisionFlag
	 */
	public boolean isCollisionFlag() {
		return collisionFlag;
	}

	/**
	 * @param collisionFlag the collisionFlag to set
	 */
	public void setCollisionFlag(boolean collisionFlag) {
		this.collisionFlag = collisionFlag;
	}
	
}
