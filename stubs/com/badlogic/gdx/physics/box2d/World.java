// Stand-in for the old libgdx Box2D World (no served gdx has this API). It keeps only the
// members the engine calls and hands the simulation on to JBox2D.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.collision.Manifold;

import java.util.ArrayList;

public class World {

	final org.jbox2d.dynamics.World world;

	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(Body.vec(gravity));
		world.setAllowSleep(doSleep);
	}

	public void setWarmStarting(boolean flag) {
		world.setWarmStarting(flag);
	}

	public void setContinuousPhysics(boolean flag) {
		world.setContinuousPhysics(flag);
	}

	public void setContactListener(final ContactListener listener) {
		world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
			@Override
			public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
				listener.beginContact(new Contact(contact));
			}

			@Override
			public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
				listener.endContact(new Contact(contact));
			}

			@Override
			public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, ContactImpulse impulse) {
			}
		});
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
		bd.type = def.type.type;
		bd.position.set(def.position.x, def.position.y);
		bd.angle = def.angle;
		return new Body(world.createBody(bd));
	}

	public void destroyBody(Body body) {
		world.destroyBody(body.body);
	}

	/** Only revolute joints are made by the engine. */
	public Joint createJoint(JointDef def) {
		RevoluteJointDef rd = (RevoluteJointDef) def;
		org.jbox2d.dynamics.joints.RevoluteJointDef jd = new org.jbox2d.dynamics.joints.RevoluteJointDef();
		jd.bodyA = rd.bodyA.body;
		jd.bodyB = rd.bodyB.body;
		jd.collideConnected = rd.collideConnected;
		jd.localAnchorA = Body.vec(rd.localAnchorA);
		jd.localAnchorB = Body.vec(rd.localAnchorB);
		return new Joint(world.createJoint(jd));
	}

	public void destroyJoint(Joint joint) {
		world.destroyJoint(joint.joint);
	}

	/** A fresh list each call, so bodies may be destroyed while it is walked. */
	public ArrayList<Body> getBodies() {
		ArrayList<Body> list = new ArrayList<Body>();
		for (org.jbox2d.dynamics.Body b = world.getBodyList(); b != null; b = b.getNext()) {
			list.add((Body) b.getUserData());
		}
		return list;
	}

	/** A fresh list each call; joints that went with a destroyed body are no longer in it. */
	public ArrayList<Joint> getJoints() {
		ArrayList<Joint> list = new ArrayList<Joint>();
		for (org.jbox2d.dynamics.joints.Joint j = world.getJointList(); j != null; j = j.getNext()) {
			list.add((Joint) j.getUserData());
		}
		return list;
	}

	/** Nothing native to free: the bodies go with the world object. */
	public void dispose() {
	}
}
