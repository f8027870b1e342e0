/*
 * Maps positions and velocities between world coordinates, where y grows downward, and Box2D
 * coordinates, where y grows upward and lengths are divided by worldscale. It also builds
 * EventItem and DrawItem snapshots from a body's user data and its current state; the height
 * argument is subtracted from a physics y, so it is in physics units.
 */
package com.jallerio.game.engines.baseengine.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;

class PhysicsConverter {
	
	/**
	 * Inverse of physicsToWorldPosition: with height 10, scale 32 and world y 64, physics y is 10
	 * - 2 = 8, and converting back gives (10 - 8) * 32 = 64.
	 */
	public static final Vector2 worldToPhysicsPosition(float physics_height , float world_posx , float world_posy ,float worldscale){
		Vector2 world_pos = new Vector2();
		world_pos.x = world_posx/worldscale;
		world_pos.y = physics_height - (world_posy/worldscale);
		
		return world_pos;	
	}
	
	public static final Vector2 physicsToWorldPosition(float physics_height,Vector2 physics_pos,float worldscale)
	{
		Vector2 world_pos = new Vector2();
		world_pos.x = physics_pos.x*worldscale;
		world_pos.y = (physics_height - physics_pos.y)*worldscale;
		return world_pos;
	}
	
	/**
	 * Velocities only scale and flip the y sign; no height offset applies because a velocity is a
	 * difference of positions.
	 */
	public static final Vector2 worldToPhysicsVelocity(float world_velocityx,float world_velocityy,float worldscale)
	{
		Vector2 physics_velocity = new Vector2();
		physics_velocity.x = world_velocityx/worldscale;
		physics_velocity.y = -world_velocityy/worldscale;
		return physics_velocity;
	}
	
	public static final Vector2 physicsToWorldVelocity(Vector2 physics_velocity,float worldscale)
	{
		Vector2 world_velocity = new Vector2();
		world_velocity.x = physics_velocity.x*worldscale;
		world_velocity.y = -physics_velocity.y*worldscale;
		return world_velocity;
	}
	
	/**
	 * Returns null for a body without user data; any other user data is cast, so it must be a
	 * PhysicsUserData.
	 */
	public static final PhysicsUserData getPhysicsUserData(Body body)
	{
		if (body.getUserData() != null)
		{
			if (((PhysicsUserData)body.getUserData()) != null)
			{
				return ((PhysicsUserData)body.getUserData());
			}
		}
		
		return null;
	}
	
	/**
	 * With no user data, type and id keep their empty-string defaults while angle, centre and
	 * velocity are still filled.
	 */
	public static final EventItem createEventItem(Body body, float world_height,float worldscale)
	{
		EventItem item=new EventItem();
		PhysicsUserData data=getPhysicsUserData(body);
		if (data != null)
		{
			item.type=data.gameObject.Type;
			item.id=data.objectId;
		}
		if (body!=null)
		{
			item.angle=body.getAngle();
			Vector2 temp=physicsToWorldPosition(world_height,body.getWorldCenter(),worldscale);
			item.centerX=temp.x;
			item.centerY=temp.y;
		
			temp=physicsToWorldVelocity(body.getLinearVelocity(),worldscale);
			item.velocityX=temp.x;
			item.velocityY=temp.y;
		}
		return item;
	}
	
	public static final DrawItem createDrawItem(Body body, float world_height,float originX, float originY,float worldscale)
	{
		DrawItem item=new DrawItem();
		PhysicsUserData data=getPhysicsUserData(body);
		if (data != null)
		{
			item.Id=data.objectId;
			item.Width=data.gameObject.Width;
			item.Height=data.gameObject.Height;
			item.ResourceId=data.gameObject.ResourceId;
		}
		if (body!=null)
		{
			item.Angle=body.getAngle();
			Vector2 temp=physicsToWorldPosition(world_height,body.getWorldCenter(),worldscale);
			// Subtracting the origin makes the centre relative to it: world x 500 with originX 300
			// gives CenterX 200.
			item.CenterX=temp.x-originX;
			item.CenterY=temp.y-originY;
		}
		return item;
	}
	
}
