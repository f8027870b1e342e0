/*
 * Wraps a Box2D world for the game. Objects from script configuration become bodies with one
 * fixture each, positions and velocities are converted between world and physics units through
 * PhysicsConverter, and each body is indexed by an id string. Besides the id map, the bodies list
 * feeds drawing, and four more maps pick the bodies that Step visits for paths, contacts, timeouts
 * and range checks. Step first destroys bodies queued by disposeItemByID, then advances the world,
 * then drives paths and calls any registered listeners.
 */
package com.jallerio.game.engines.baseengine.physics;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Shape.Type;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.jallerio.game.engines.baseengine.physics.listener.ContractListenerBase;
import com.jallerio.game.engines.baseengine.physics.listener.ListenerBase;
import com.jallerio.game.engines.baseengine.physics.listener.OutOfRangeListenerBase;
import com.jallerio.game.engines.baseengine.physics.listener.TimeoutListenerBase;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.interfaces.BaseEngineInterface;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.jallerio.game.exception.GameException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class PhysicsEngine implements BaseEngineInterface, EngineInterface {

	// 接触检测
	private ContractListenerBase contactListener;
	public static final int CONTRACT_LISTENER = 1;
	// 越界检测
	private OutOfRangeListenerBase outOfRangeListener;
	public static final int OUTOFRANGE_LISTENER = 2;
	// 超时检测
	private TimeoutListenerBase timeoutListener;
	public static final int TIMEOUT_LISTENER = 3;
	// 世界对象
	private World world = null;
	// 时间单位
	private float timeStep;
	// 世界高度
	private float worldHeight;
	// BodyId -> Body 键值对关系
	private HashMap<String, Body> bodiesById;
	// 用于渲染时的BodyList
	private ArrayList<Body> bodies;
	// JointId -> Joint 键值对关系
	private HashMap<String, Joint> jointsById;
	// 需要轮询进行接触检测的Contact Body List
	private HashMap<String, Body> contactBodies;
	// 需要轮询进行范围检测的Range Body List
	private HashMap<String, Body> rangeBodies;
	// 需要轮询进行超时检测的Timeout Body List
	private HashMap<String, Body> timeoutBodies;
	// 需要进行MovePath更新的Body List
	private HashMap<String, Body> movePathBodies;
	// 需要销毁的对象数组
	private ArrayList<String> pendingDisposeIds;
	// 引擎处于暂停状态
	private boolean paused;

	/**
	 * fps sets a fixed step, so 60 gives 1/60 s per Step. worldheight is kept in physics units, so
	 * 800 becomes 80, and every coordinate conversion uses it.
	 */
	public PhysicsEngine(int fps, int worldwidth, int worldheight) {
		timeStep = 1.0f / fps;
		worldHeight = worldheight / PhysicsContants.WORLDSCALE;
		bodiesById = new HashMap<String, Body>();
		bodies = new ArrayList<Body>();
		jointsById = new HashMap<String, Joint>();
		contactBodies = new HashMap<String, Body>();
		rangeBodies = new HashMap<String, Body>();
		timeoutBodies = new HashMap<String, Body>();
		movePathBodies = new HashMap<String, Body>();
		pendingDisposeIds = new ArrayList<String>();
		paused = false;
		
		// 初始化重返引擎
		world = new World(PhysicsContants.GRAVITY_NORMAL, PhysicsContants.PHYSICSENGINE_SLEEP);
		// Warm starting reuses impulses from the previous step, and continuous physics keeps fast
		// bodies from passing through others between steps.
		world.setWarmStarting(true);
		world.setContinuousPhysics(true);
	}

	// 设置Contact，TimeOut、Range的处理Listener
	public boolean setListener(ListenerBase listener) {
		// Dispatch is on mListenerType, and the cast must match that type. An unknown type stores
		// nothing and returns false. A contact listener also installs a ContactFlagListener on the
		// world.
		switch (listener.mListenerType) {
		case CONTRACT_LISTENER:
			world.setContactListener(new ContactFlagListener());
			contactListener = (ContractListenerBase) listener;
			break;
		case OUTOFRANGE_LISTENER:
			outOfRangeListener = (OutOfRangeListenerBase) listener;
			// The out-of-range bounds are overwritten in the listener itself with their
			// physics-unit positions, which is the form handleOutOfRange compares against.
			outOfRangeListener.mLower = PhysicsConverter
					.worldToPhysicsPosition(worldHeight,
							outOfRangeListener.mLower.x, outOfRangeListener.mLower.y,
							PhysicsContants.WORLDSCALE);
			outOfRangeListener.mUpper = PhysicsConverter.worldToPhysicsPosition(
					worldHeight, outOfRangeListener.mUpper.x, outOfRangeListener.mUpper.y,
					PhysicsContants.WORLDSCALE);
			break;
		case TIMEOUT_LISTENER:
			timeoutListener = (TimeoutListenerBase) listener;
			break;
		default:
			return false;
		}
		return true;
	}

	// 引擎的步长
	public void Step() {
		// Queued bodies are destroyed here, outside world.step and its contact callbacks, while
		// the world is unlocked. The handlers below then see positions from this step.
		if (!paused) {
			removeDisposedBodies();
			// 推动世界对象向前
			world.step(timeStep, PhysicsContants.PHYSICSENGINE_VELOCITY_ITERATIONCOUNT, PhysicsContants.PHYSICSENGINE_POSITION_ITERATIONCOUNT);

			updateMovePaths();

			if (contactListener != null) {
				handleContacts();
			}
			if (timeoutListener != null) {
				// With mOnlySleep set, only bodies that Box2D has put to sleep are checked.
				if (timeoutListener.mOnlySleep) {
					handleSleepTimeouts();
				} else {
					handleTimeouts();
				}
			}
			if (outOfRangeListener != null) {
				handleOutOfRange();
			}
		}
	}

	@Override
	public void Pause() {

	}

	@Override
	public void Resume() {

	}

	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY,
			float upperX, float upperY) {
		// Only bodies created by this engine, held in bodies, are considered. The query corners
		// are converted to physics units before the range test, and lowerX and lowerY are passed
		// on to createDrawItem.
		ArrayList<DrawItem> list = new ArrayList<DrawItem>();
		Vector2 lower_position = PhysicsConverter.worldToPhysicsPosition(
				worldHeight, lowerX, lowerY, PhysicsContants.WORLDSCALE);
		Vector2 upper_position = PhysicsConverter.worldToPhysicsPosition(
				worldHeight, upperX, upperY, PhysicsContants.WORLDSCALE);
		
		for (Body body : bodies) {
			if (isInRange(body, lower_position, upper_position)) {
				list.add(PhysicsConverter.createDrawItem(body, worldHeight,
						lowerX, lowerY, PhysicsContants.WORLDSCALE));
			}
		}
		return list;
	}

	@Override
	public ArrayList<EventItem> QueryItems(float lowerX, float lowerY,
			float upperX, float upperY) {
		Vector2 lower_position = PhysicsConverter.worldToPhysicsPosition(
				worldHeight, lowerX, lowerY, PhysicsContants.WORLDSCALE);
		Vector2 upper_position = PhysicsConverter.worldToPhysicsPosition(
				worldHeight, upperX, upperY, PhysicsContants.WORLDSCALE);
		ArrayList<EventItem> list = new ArrayList<EventItem>();
		// Unlike QueryItemsForDraw, this walks every body the world holds rather than the bodies
		// list.
		Iterator<Body> iter = world.getBodies().iterator();
		while (iter.hasNext()) {
			Body body = iter.next();
			if (isInRange(body, lower_position, upper_position)) {
				list.add(PhysicsConverter.createEventItem(body, worldHeight,
						PhysicsContants.WORLDSCALE));
			}
		}
		return list;
	}
	
	/**
	 * <p>
	 * 区域取样，判断体是否在区域内
	 * </p>
	 */
	private boolean isInRange(Body body, Vector2 lower_position,
			Vector2 upper_position) {
		// Only the first fixture is tested, and a body with no fixtures or another shape type
		// returns false. The y tests run opposite to x: a y passes when it lies between
		// upper_position.y and lower_position.y.
		boolean inRange = true;
		if (body.getFixtureList().size() > 0) {
			Fixture fixture = body.getFixtureList().get(0);
			if (fixture.getType() == Type.Circle) {
				// 在圆形的情况下，按照PhysicsContants.RADIUSSCALE比例进行界面绘制
				float radius = fixture.getShape().getRadius()
						* PhysicsContants.RADIUSSCALE;
				// The scaled radius widens the area on every side. Radius 2 gives a margin of 1.4,
				// so a centre just outside the query area still counts.
				Vector2 pos = body.getWorldCenter();
				if (pos.x >= lower_position.x - radius
						&& pos.x <= upper_position.x + radius
						&& pos.y <= lower_position.y + radius
						&& pos.y >= upper_position.y - radius) {
					return inRange;
				}
			} else if (fixture.getType() == Type.Polygon) {
				PolygonShape poly = (PolygonShape) fixture.getShape();
				Vector2 pos = new Vector2();
				// Reads four vertices, the count setAsBox produces, and places each in the world.
				// The body is in range as soon as one vertex lies inside.
				for (int i = 0; i < 4; i++) {
					poly.getVertex(i, pos);
					pos.set(body.getWorldPoint(pos));
					if (pos.x >= lower_position.x
							&& pos.x <= upper_position.x
							&& pos.y <= lower_position.y
							&& pos.y >= upper_position.y) {
						return inRange;
					}
				}
			}
		}

		return false;
	}

	@Override
	public void Reset() {
		// Bookkeeping is cleared first, then every body and joint in the world is destroyed,
		// leaving the world object itself for reuse. Queued disposals are dropped without being
		// processed.
		contactBodies.clear();
		rangeBodies.clear();
		timeoutBodies.clear();
		movePathBodies.clear();
		pendingDisposeIds.clear();
		bodiesById.clear();
		bodies.clear();
		jointsById.clear();
		
		Iterator<Body> iter = world.getBodies().iterator();
		while(iter.hasNext()){
			world.destroyBody(iter.next());
		}
		
		Iterator<Joint> iter1 = world.getJoints().iterator();
		while(iter1.hasNext()){
			world.destroyJoint(iter1.next());
		}
		System.gc();
	}

	@Override
	public void Dispose() {
		// Clears the same bookkeeping as Reset, then frees the world's native resources.
		if (world != null){
			contactBodies.clear();
			rangeBodies.clear();
			timeoutBodies.clear();
			movePathBodies.clear();
			pendingDisposeIds.clear();
			bodiesById.clear();
			bodies.clear();
			jointsById.clear();
			world.dispose();
		}
	}

	public String CreateObject(GameObject gameobj, LevelObject levelobj,
			GamePath pathobj) throws GameException{
		// Returns null without creating a body when either argument is null.
		if (gameobj == null || levelobj == null) {
			return null;
		}

		BodyDef bodydef = new BodyDef();
		// The script string picks the body type. Any value other than the three known ones throws
		// before a body is created.
		if (gameobj.Physics.PhysicalType
				.equals(PhysicsContants.STATIC_SCRIPT_PHYSICAL_TYPE)) {
			bodydef.type = BodyType.StaticBody;
		} else if (gameobj.Physics.PhysicalType
				.equals(PhysicsContants.KINEMATIC_SCRIPT_PHYSICAL_TYPE)) {
			bodydef.type = BodyType.KinematicBody;
		} else if (gameobj.Physics.PhysicalType
				.equals(PhysicsContants.DYNAMIC_SCRIPT_PHYSICAL_TYPE)) {
			bodydef.type = BodyType.DynamicBody;
		} else {
			// BodyType设置错误，抛出异常
			throw new GameException("PhysicsEngine.CreateObject", "BodyType incorrect,id "
					+gameobj.Id);
		}
		bodydef.position.set(PhysicsConverter.worldToPhysicsPosition(
				worldHeight, levelobj.CenterX, levelobj.CenterY,
				PhysicsContants.WORLDSCALE));
		// Level angles are in degrees and Box2D takes radians, so 90 becomes about 1.571.
		bodydef.angle = (float) Math.toRadians(levelobj.Angle);
	
		Body body = world.createBody(bodydef);
		
		Shape shape;
		
		// setAsBox takes half extents in physics units: Width 40 becomes 40 / 10 / 2 = 2, a box 4
		// units wide. A circle's radius is likewise half of Width, so Width 30 gives 1.5.
		if (gameobj.shape.equals(PhysicsContants.POLYGON_SCRIPT_PHYSICAL_SHAPE)) {
			shape = new PolygonShape();
			((PolygonShape) shape)
					.setAsBox(gameobj.Width / PhysicsContants.WORLDSCALE / 2,
							gameobj.Height / PhysicsContants.WORLDSCALE / 2);
			Log.d("PhysicsEngine.CreateObject", "create Polygon at "+bodydef.position.x+","+bodydef.position.y);
		} else if (gameobj.shape.equals(PhysicsContants.CIRCLE_SCRIPT_PHYSICAL_SHAPE)) {
			shape = new CircleShape();
			((CircleShape) shape)
					.setRadius(gameobj.Width / PhysicsContants.WORLDSCALE / 2);
			Log.d("PhysicsEngine.CreateObject", "create Circle at "+bodydef.position.x+","+bodydef.position.y);
		} else {
			// An unknown shape string removes the body just created and returns null, so no body
			// without a fixture stays in the world.
			world.destroyBody(body);
			return null;
		}
		FixtureDef fd = new FixtureDef();
		// 每个fixture指定一个摩擦力
		fd.friction = gameobj.Physics.PhysicalFriction;
		fd.isSensor = gameobj.Physics.PhysicalIsSensor;
		fd.restitution = gameobj.Physics.PhysicalRestitution;
		// 默认均加入0x0001的组
		fd.filter.categoryBits = 0x0001;
		// With category and mask both 1, every fixture made here collides with every other one
		// unless groupIndex overrides it: a shared positive group always collides and a shared
		// negative group never does.
		fd.filter.maskBits = 0x0001;
		fd.filter.groupIndex = gameobj.Physics.PhysicalGroupIndex;
		fd.density = gameobj.Physics.PhysicalDensity;
		fd.shape = shape;
		body.createFixture(fd);
		// shape使用完成后，及时进行释放
		shape.dispose();
		// The user data carries the level id, which keys every map. A repeated Id replaces the
		// earlier map entries, while the bodies list then holds both bodies.
		PhysicsUserData data = new PhysicsUserData();
		data.gameObject = gameobj;
		data.objectId = levelobj.Id;
		data.createdTime = System.currentTimeMillis();
		// A path starts on segment currectPathid, which is 0 for new data, using that segment's
		// velocity. The body joins movePathBodies so that updateMovePaths advances it.
		if (pathobj != null) {
			data.pathState.Path = pathobj;
			body.setLinearVelocity(new Vector2(
					pathobj.PathList.get(data.pathState.currectPathid).velocityx, pathobj.PathList
							.get(data.pathState.currectPathid).velocityy));
			movePathBodies.put(data.objectId, body);
		}
		// Each Need flag enrolls the body in the map that the matching Step handler walks.
		if (gameobj.Physics.NeedContact) {
			contactBodies.put(data.objectId, body);
		}
		if (gameobj.Physics.NeedRange) {
			rangeBodies.put(data.objectId, body);
		}
		if (gameobj.Physics.NeedTimeout) {
			timeoutBodies.put(data.objectId, body);
		}
		body.setUserData(data);
		bodiesById.put(data.objectId, body);
		bodies.add(body);
		return data.objectId;
	}

	/**
	 * Spawns a body at a world position with a fresh random UUID as its id, so repeated calls
	 * never share a key. angle goes to Box2D as given, and the world velocity is converted to
	 * physics units. No path is attached here; setItemMovePath can add one later.
	 */
	public String CreateObject(GameObject gameobj, float worldx, float worldy,
			float angle, float velocityx, float velocityy)throws GameException {
		if (gameobj == null) {
			return null;
		}

		BodyDef bodydef = new BodyDef();
		
		if (gameobj.Physics.PhysicalType
				.equals(PhysicsContants.STATIC_SCRIPT_PHYSICAL_TYPE)) {
			bodydef.type = BodyType.StaticBody;
		} else if (gameobj.Physics.PhysicalType
				.equals(PhysicsContants.KINEMATIC_SCRIPT_PHYSICAL_TYPE)) {
			bodydef.type = BodyType.KinematicBody;
		} else if (gameobj.Physics.PhysicalType
				.equals(PhysicsContants.DYNAMIC_SCRIPT_PHYSICAL_TYPE)) {
			bodydef.type = BodyType.DynamicBody;
		} else {
			// BodyType设置错误，抛出异常
			throw new GameException("PhysicsEngine.CreateObject", "BodyType incorrect");
		}
		bodydef.position.set(PhysicsConverter.worldToPhysicsPosition(
				worldHeight, worldx, worldy,
				PhysicsContants.WORLDSCALE));
		bodydef.angle = angle;
		Body body = world.createBody(bodydef);
		Shape shape;
		if (gameobj.shape.equals(PhysicsContants.POLYGON_SCRIPT_PHYSICAL_SHAPE)) {
			shape = new PolygonShape();
			((PolygonShape) shape)
					.setAsBox(gameobj.Width / PhysicsContants.WORLDSCALE / 2,
							gameobj.Height / PhysicsContants.WORLDSCALE / 2);
		} else if (gameobj.shape.equals(PhysicsContants.CIRCLE_SCRIPT_PHYSICAL_SHAPE)) {
			shape = new CircleShape();
			((CircleShape) shape)
					.setRadius(gameobj.Width / PhysicsContants.WORLDSCALE / 2);
		} else {
			world.destroyBody(body);
			return null;
		}
		FixtureDef fd = new FixtureDef();
		// 每个fixture指定一个摩擦力
		fd.friction = gameobj.Physics.PhysicalFriction;
		fd.isSensor = gameobj.Physics.PhysicalIsSensor;
		fd.restitution = gameobj.Physics.PhysicalRestitution;
		// 默认均加入0x0001的组
		fd.filter.categoryBits = 0x0001;
		fd.filter.maskBits = 0x0001;
		fd.filter.groupIndex = gameobj.Physics.PhysicalGroupIndex;
		fd.density = gameobj.Physics.PhysicalDensity;
		fd.shape = shape;
		body.createFixture(fd);
		// shape使用完成后，及时进行释放
		shape.dispose();
		PhysicsUserData data = new PhysicsUserData();
		data.gameObject = gameobj;
		data.objectId = UUID.randomUUID().toString();
		data.createdTime = System.currentTimeMillis();
		body.setLinearVelocity(PhysicsConverter.worldToPhysicsVelocity(
				velocityx, velocityy, PhysicsContants.WORLDSCALE));
		if (gameobj.Physics.NeedContact) {
			contactBodies.put(data.objectId, body);
		}
		if (gameobj.Physics.NeedRange) {
			rangeBodies.put(data.objectId, body);
		}
		if (gameobj.Physics.NeedTimeout) {
			timeoutBodies.put(data.objectId, body);
		}
		body.setUserData(data);
		bodiesById.put(data.objectId, body);
		bodies.add(body);
		return data.objectId;
	}

	/**
	 * Creates the joint only when both bodies and both local anchors are set, and returns null
	 * otherwise. The returned random id is the joint's key in jointsById.
	 */
	public String CreateRevoluteJoint(RevoluteJointDef jd) {
		if (jd.bodyA == null || jd.bodyB == null || jd.localAnchorA == null
				|| jd.localAnchorB == null) {
			return null;
		}
		Joint joint = world.createJoint(jd);
		String uuid = UUID.randomUUID().toString();
		jointsById.put(uuid, joint);
		return uuid;
	}

	public void applyimpulseById(String id, float impulsex, float impulsey) {
		// 防止id对应的物体不存在时出现异常错误
		if (bodiesById.get(id) != null) {
			bodiesById.get(id).applyLinearImpulse(
					PhysicsConverter.worldToPhysicsVelocity(impulsex,
							impulsey, PhysicsContants.WORLDSCALE),
					bodiesById.get(id).getWorldCenter());
		}
	}

	// 将物体按照已给定路径进行移动
	private void updateMovePaths() {
		// Each step adds timeStep to the segment clock. When the clock reaches the segment time,
		// it restarts and the next segment's velocity is set. Loop 0 repeats forever. With two
		// segments and Loop 1, the body runs segments 0, 1, 0 and then stops, because loopTime is
		// checked before each advance.
		Iterator<Body> pathIter = movePathBodies.values().iterator();
		while (pathIter.hasNext()) {
			Body body = pathIter.next();
			PhysicsUserData data = PhysicsConverter.getPhysicsUserData(body);
			if (data == null) {
				continue;
			}
			if (data.pathState.Path != null) {
				data.pathState.currectPathTime += timeStep;
				if (data.pathState.currectPathTime >= data.pathState.Path
						.PathList.get(data.pathState.currectPathid).time) {
					// Time beyond the segment end is dropped rather than carried into the next
					// segment.
					data.pathState.currectPathTime = 0;
					if (data.pathState.loopTime >= data.pathState.Path.Loop
							&& data.pathState.Path.Loop != 0) {
						// 按照循环次数已走完，则将该物体从movePathBodies中删除
						body.setLinearVelocity(new Vector2(0, 0));
						// Removing through the iterator is what allows the body to leave
						// movePathBodies while that map is being walked.
						pathIter.remove();
						data.pathState.Path = null;
						continue;
					}
					if (data.pathState.currectPathid < data.pathState.Path.PathList
							.size() - 1) {
						// 设定下一个时间节点
						data.pathState.currectPathid++;
					} else {
						data.pathState.currectPathid = 0;
						data.pathState.loopTime++;
					}
					// 设定下一个位移速度路径
					body.setLinearVelocity(new Vector2(
							data.pathState.Path.PathList
									.get(data.pathState.currectPathid).velocityx,
							data.pathState.Path.PathList
									.get(data.pathState.currectPathid).velocityy));
				}
			}
		}
	}

	// 删除 pendingDisposeIds 数组中的相关Object ID相关物体
	private void removeDisposedBodies() {
		// Ids no longer in bodiesById are skipped, including an id queued twice. The body is
		// destroyed and dropped from the handler maps only when its user data carries the same id;
		// the id map and draw list lose it either way.
		for (String id : pendingDisposeIds) {
			if (bodiesById.get(id) == null) {
				continue;
			}
			Body body = bodiesById.get(id);
			PhysicsUserData data = PhysicsConverter
					.getPhysicsUserData(body);
			if ((data != null) && (data.objectId.equals(id))) {
				world.destroyBody(body);
				contactBodies.remove(id);
				rangeBodies.remove(id);
				timeoutBodies.remove(id);
				movePathBodies.remove(id);
			}
			bodiesById.remove(id);
			bodies.remove(body);
		}
		// Clearing the queue after the pass means each queued id is handled once.
		pendingDisposeIds.clear();
	}

	// 用户自定义接触操作
	private void handleContacts() {
		for (Body body : contactBodies.values()) {
			PhysicsUserData data = PhysicsConverter.getPhysicsUserData(body);
			// Each raised contactPending flag is reported once and then lowered, so the body is
			// not reported again until the flag is raised anew.
			if ((data != null) && (data.contactPending)) {
				contactListener.Handle(
						PhysicsConverter.createEventItem(body, worldHeight,
								PhysicsContants.WORLDSCALE));
				data.contactPending = false;
			}
		}
	}

	// 用户自定义超时操作
	private void handleTimeouts() {
		for (Body body : timeoutBodies.values()) {
			PhysicsUserData data = PhysicsConverter.getPhysicsUserData(body);
			if (data == null) {
				continue;
			}
			// Age is measured in wall-clock milliseconds since creation and compared with
			// mTimeout. Once it is reached, the handler is called again on every later step while
			// the body stays in timeoutBodies.
			if (System.currentTimeMillis() - data.createdTime >= timeoutListener.mTimeout) {
				timeoutListener.Handle(PhysicsConverter.createEventItem(body,
						worldHeight, PhysicsContants.WORLDSCALE));
			}
		}
	}

	// 用户自定义IsSleep超时操作
	private void handleSleepTimeouts() {
		for (Body body : timeoutBodies.values()) {
			// Awake bodies are skipped, so only resting bodies past the timeout are reported.
			if (body.isAwake()) {
				continue;
			}
			PhysicsUserData data = PhysicsConverter.getPhysicsUserData(body);
			if (data == null) {
				continue;
			}
			if (System.currentTimeMillis() - data.createdTime >= timeoutListener.mTimeout) {
				timeoutListener.Handle(PhysicsConverter.createEventItem(body,
						worldHeight, PhysicsContants.WORLDSCALE));
			}
		}
	}

	// 用户范围检测操作
	private void handleOutOfRange() {
		for (Body body : rangeBodies.values()) {
			PhysicsUserData data = PhysicsConverter.getPhysicsUserData(body);
			if (data == null) {
				continue;
			}
			Vector2 position = body.getWorldCenter();
			// A body is reported when its centre is on or beyond any bound. As in isInRange, y
			// uses mUpper.y as the low limit and mLower.y as the high one.
			if (position.x >= outOfRangeListener.mUpper.x
					|| position.x <= outOfRangeListener.mLower.x
					|| position.y <= outOfRangeListener.mUpper.y
					|| position.y >= outOfRangeListener.mLower.y) {
				outOfRangeListener.Handle(PhysicsConverter.createEventItem(
						body, worldHeight, PhysicsContants.WORLDSCALE));
			}
		}
	}

	public ArrayList<Body> queryBodyByType(String type) {
		ArrayList<Body> list = new ArrayList<Body>();
		// Walks every body in the world and keeps those whose gameObject Type equals type. Bodies
		// without PhysicsUserData are skipped.
		Iterator<Body> iter = world.getBodies().iterator();
		while (iter.hasNext()) {
			Body body = iter.next();
			PhysicsUserData data = PhysicsConverter.getPhysicsUserData(body);

			if (data != null) {
				if (data.gameObject.Type.equals(type)) {
					list.add(body);
				}
			}
		}
		return list;
	}

	public ArrayList<EventItem> queryItemByType(String type) {
		ArrayList<EventItem> list = new ArrayList<EventItem>();
		// Uses the same filter as queryBodyByType, but returns EventItems built by
		// createEventItem.
		Iterator<Body> iter = world.getBodies().iterator();
		while (iter.hasNext()) {
			Body body = iter.next();
			PhysicsUserData data = PhysicsConverter.getPhysicsUserData(body);

			if (data != null) {
				if (data.gameObject.Type.equals(type)) {
					list.add(PhysicsConverter.createEventItem(body,
							worldHeight, PhysicsContants.WORLDSCALE));
				}
			}
		}
		return list;
	}

	public void setItemMovePath(String id, GamePath pathobj) {
		// Unknown ids and null paths leave the body untouched. The pathState counters are not
		// reset, so the new path starts from the segment index, loop count and clock the body
		// already has.
		if (bodiesById.get(id) == null) {
			return;
		}
		if (pathobj == null) {
			return;
		}
		Body body = bodiesById.get(id);
		PhysicsUserData data = (PhysicsUserData) body.getUserData();
		data.pathState.Path = pathobj;
		body.setLinearVelocity(new Vector2(data.pathState.Path
				.PathList.get(data.pathState.currectPathid).velocityx,
				data.pathState.Path.PathList
						.get(data.pathState.currectPathid).velocityy));
		movePathBodies.put(data.objectId, body);
	}

	/*
	 * 将此Item ID加入PhysicsEngine的pendingDisposeIds数组中，引擎周期轮询的时候统一释放
	 */
	public boolean disposeItemByID(String id) {
		// Only queues the id and always returns true. The body stays in the world until
		// removeDisposedBodies runs at the start of the next unpaused Step.
		pendingDisposeIds.add(id);
		return true;
	}

}
