/*
 * Drives PhysicsEngine through its public calls and reads bodies back as EventItems, whose centres
 * and velocities are in world units. Bodies are built by object(), with density and friction 1 and
 * the range and timeout flags set. They are placed either by a LevelObject or by position and
 * velocity. Any range, timeout or contact listener is attached with setListener before the first
 * body is created. JUnit makes a new instance for each test, so each test has its own engine, and
 * time moves only through Step, one tick of 1/60 s per call, as the thrown-fruit numbers show.
 */
package com.jallerio.game.engines.baseengine.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jallerio.game.engines.EngineRulesTest.move;

import com.elvavel.SaveBirds.logicengine.eventhandle.OutOfRangeHandle;
import com.elvavel.SaveBirds.logicengine.eventhandle.TimeOutHandle;
import com.jallerio.game.engines.baseengine.physics.listener.ContractListenerBase;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.PhysicsObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The game's physics, in world units, as the logic engine drives it. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsEngineTest {

	/**
	 * With 60 here, one Step moves a body by a sixtieth of its velocity: 2 units for a fruit
	 * thrown at 120 per second.
	 */
	private final PhysicsEngine engine = new PhysicsEngine(60, 480, 320);

	/**
	 * Id is set to the type; the ids the tests look up come from placed() or from the value
	 * CreateObject returns.
	 */
	private static GameObject object(String type, String physicsType, String shape, float size) {
		GameObject o = new GameObject();
		o.Id = type;
		o.Type = type;
		o.shape = shape;
		o.Width = size;
		o.Height = size;
		o.Physics = new PhysicsObject();
		o.Physics.PhysicalType = physicsType;
		o.Physics.PhysicalDensity = 1;
		o.Physics.PhysicalFriction = 1;
		o.Physics.NeedRange = true;
		o.Physics.NeedTimeout = true;
		return o;
	}

	private static LevelObject placed(String id, float x, float y) {
		LevelObject lo = new LevelObject();
		lo.Id = id;
		lo.CenterX = x;
		lo.CenterY = y;
		return lo;
	}

	/**
	 * 480 wide and 20 high, centred at (240, 10), so its top is at y 20.
	 */
	private void ground() throws Exception {
		GameObject ground = object("ground", "static", "polygon", 20);
		ground.Width = 480;
		engine.CreateObject(ground, placed("ground", 240, 10), null);
	}

	/**
	 * Fails the test unless exactly one item of that type exists.
	 */
	private EventItem only(String type) {
		ArrayList<EventItem> items = engine.queryItemByType(type);
		assertEquals(1, items.size());
		return items.get(0);
	}

	private void steps(int n) {
		for (int i = 0; i < n; i++) {
			engine.Step();
		}
	}

	@Test
	public void levelObjectFallsAndRestsOnTheGround() throws Exception {
		ground();
		engine.CreateObject(object("bird", "dynamic", "polygon", 25), placed("bird1", 100, 200), null);
		// 30 steps make 0.5 s. Falling from rest under gravity 100, the bird has dropped about
		// 12.5 and moves down at about 50, inside the bounds 195 and -30.
		steps(30);
		EventItem falling = only("bird");
		assertTrue(falling.centerY < 195 && falling.velocityY < -30);
		steps(240);
		EventItem resting = only("bird");
		// Resting centre = ground top 20 + half of the bird's 25 = 32.5.
		assertEquals(32.5f, resting.centerY, 1f);
		assertEquals(100f, resting.centerX, 1f);
		assertEquals(0f, resting.velocityY, 0.5f);
	}

	@Test
	public void thrownFruitFliesFromItsStartInWorldUnits() throws Exception {
		engine.CreateObject(object("fruit", "dynamic", "circle", 15), 40, 60, 0, 120, 90);
		engine.Step();
		EventItem fruit = only("fruit");
		// (40, 60) moved by one tick of (120, 90) gives 42 and 61.5.
		assertEquals(40 + 120 / 60f, fruit.centerX, 0.1f);
		assertEquals(60 + 90 / 60f, fruit.centerY, 0.2f);
		assertEquals(120f, fruit.velocityX, 0.5f);
		// gravity pulls it down: 100 world units per second squared
		assertEquals(90 - 100 / 60f, fruit.velocityY, 0.5f);
	}

	@Test
	public void disposedItemLeavesOnTheNextStep() throws Exception {
		String id = engine.CreateObject(object("fruit", "dynamic", "circle", 15), 40, 60, 0, 0, 0);
		// Disposal is queued: the fruit is still reported until the next Step.
		engine.disposeItemByID(id);
		assertEquals(1, engine.queryItemByType("fruit").size());
		engine.Step();
		assertEquals(0, engine.queryItemByType("fruit").size());
	}

	@Test
	public void outOfRangeRemovesFruitAndKeepsBirds() throws Exception {
		engine.setListener(new OutOfRangeHandle(engine, -40, -40, 520, 360));
		// The fruit and the bird start at x 500 moving 600 per second, so 10 steps (1/6 s) carry
		// them 100 further, past 520. Only the fruit is removed, and the fruit at x 240 stays.
		engine.CreateObject(object("fruit", "dynamic", "circle", 15), 500, 200, 0, 600, 0);
		engine.CreateObject(object("bird", "dynamic", "polygon", 25), 500, 200, 0, 600, 0);
		engine.CreateObject(object("fruit", "dynamic", "circle", 15), 240, 200, 0, 0, 0);
		steps(10);
		// the fruit still inside stays; the one outside goes on the step after it left
		assertEquals(1, engine.queryItemByType("fruit").size());
		assertEquals(240f, only("fruit").centerX, 1f);
		assertTrue(only("bird").centerX > 520);
	}

	@Test
	public void timeoutRemovesOnlyRestingFruitPastItsTime() throws Exception {
		engine.setListener(new TimeOutHandle(engine, 300L, true));
		ground();
		// y 27.5 is the ground top 20 plus the radius 7.5 of a size-15 circle, so this fruit
		// starts resting. The other starts at y 300 and, after 62 steps, is still falling about 50
		// lower.
		engine.CreateObject(object("fruit", "dynamic", "circle", 15), 100, 27.5f, 0, 0, 0);
		engine.CreateObject(object("fruit", "dynamic", "circle", 15), 300, 300, 0, 0, 0);
		steps(60);
		// resting and asleep, but younger than the timeout
		assertEquals(2, engine.queryItemByType("fruit").size());
		// The test waits 400 ms of real time, more than the 300 given to TimeOutHandle, before
		// stepping again.
		Thread.sleep(400);
		steps(2);
		// the resting one goes; the falling one is awake and stays
		ArrayList<EventItem> left = engine.queryItemByType("fruit");
		assertEquals(1, left.size());
		assertEquals(300f, left.get(0).centerX, 1f);
	}

	@Test
	public void resetEmptiesTheWorld() throws Exception {
		ground();
		engine.CreateObject(object("bird", "dynamic", "polygon", 25), placed("bird1", 100, 200), null);
		engine.CreateObject(object("fruit", "dynamic", "circle", 15), 40, 60, 0, 10, 10);
		// Reset removes every body without a Step, and the engine takes new bodies afterwards.
		engine.Reset();
		assertEquals(0, engine.QueryItems(-1000, -1000, 1000, 1000).size());
		assertEquals(0, engine.QueryItemsForDraw(0, 0, 480, 320).size());
		engine.CreateObject(object("fruit", "dynamic", "circle", 15), 40, 60, 0, 10, 10);
		engine.Step();
		assertEquals(1, engine.queryItemByType("fruit").size());
	}

	@Test
	public void boxBodiesAreFoundWhereTheyStand() throws Exception {
		// A static 25 by 25 box at (300, 200) covers x 287.5..312.5 and y 187.5..212.5. The first
		// query area holds it, and the area near the origin does not.
		engine.CreateObject(object("bird", "static", "polygon", 25), placed("bird1", 300, 200), null);
		assertEquals(1, engine.QueryItems(280, 180, 320, 220).size());
		assertEquals(1, engine.QueryItemsForDraw(250, 150, 400, 300).size());
		assertEquals(0, engine.QueryItems(0, 0, 40, 40).size());
	}

	@Test
	public void pathSegmentsEachLastTheirOwnTime() throws Exception {
		GamePath path = new GamePath();
		path.PathList.add(move(0.5f, 1, 0));
		path.PathList.add(move(0.5f, 0, 1));
		engine.CreateObject(object("cloud", "kinematic", "polygon", 20), placed("cloud", 100, 200), path);
		// 45 steps make 0.75 s, inside the second 0.5 s segment, and one more step keeps it there:
		// no x velocity, only a y velocity.
		steps(45);
		assertEquals(0f, only("cloud").velocityX, 0.01f);
		steps(1);
		assertEquals(0f, only("cloud").velocityX, 0.01f);
		assertEquals(-10f, only("cloud").velocityY, 0.01f);
		// After 76 steps, about 1.27 s, both segments have run their 0.5 s and the x velocity is
		// non-zero again; path.Loop is not set in this test.
		steps(30);
		assertEquals(10f, only("cloud").velocityX, 0.01f);
	}

	@Test
	public void bodiesThatTouchAreReported() throws Exception {
		final ArrayList<String> touched = new ArrayList<String>();
		ContractListenerBase listener = new ContractListenerBase() {
			@Override
			public boolean Handle(EventItem item) {
				touched.add(item.id);
				return true;
			}
		};
		listener.mListenerType = PhysicsEngine.CONTRACT_LISTENER;
		engine.setListener(listener);
		GameObject ground = object("ground", "static", "polygon", 20);
		ground.Width = 480;
		ground.Physics.NeedContact = true;
		engine.CreateObject(ground, placed("ground", 240, 10), null);
		GameObject bird = object("bird", "dynamic", "polygon", 25);
		bird.Physics.NeedContact = true;
		// Both bodies ask for contact reports. The bird's bottom starts at 47.5, which is 27.5
		// above the ground's top. A fall under gravity 100 covers that in about 0.74 s, well
		// within 120 steps (2 s).
		engine.CreateObject(bird, placed("bird1", 100, 60), null);
		steps(120);
		assertTrue(touched.contains("bird1"));
		assertTrue(touched.contains("ground"));
	}
}
