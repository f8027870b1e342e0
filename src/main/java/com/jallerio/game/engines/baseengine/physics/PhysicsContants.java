/*
 * Shared constants for the physics engine: gravity, the scale between world and physics units, the
 * script strings that pick body type and shape, and solver settings passed to each world step.
 */
package com.jallerio.game.engines.baseengine.physics;

import com.badlogic.gdx.math.Vector2;

public class PhysicsContants {
	
	// 圆形区域检测时的半径缩放比例
	public static final float RADIUSSCALE = 0.7f;

	public static final Vector2 GRAVITY_NORMAL = new Vector2(0.0f,10.0f);

	// 世界单位和物理世界单位比例
	public static final float WORLDSCALE = 10.0f;
	
	public static final String EDGE_ID = "physics_world_edge";
	
	public static final String DYNAMIC_SCRIPT_PHYSICAL_TYPE = "dynamic";
	public static final String STATIC_SCRIPT_PHYSICAL_TYPE = "static";
	public static final String KINEMATIC_SCRIPT_PHYSICAL_TYPE = "kinematic";
	
	public static final String POLYGON_SCRIPT_PHYSICAL_SHAPE = "polygon";
	public static final String CIRCLE_SCRIPT_PHYSICAL_SHAPE = "circle";
	
	// 地面的密度
	public static final float GROUND_DENSITY = 1.0f;
	
	/**
	 * These are the iteration counts Step hands to world.step. More iterations solve contacts more
	 * accurately at more cost per step.
	 */
	public static final int PHYSICSENGINE_POSITION_ITERATIONCOUNT = 5;
	public static final int PHYSICSENGINE_VELOCITY_ITERATIONCOUNT = 5;
	public static final boolean PHYSICSENGINE_SLEEP = true;
}
