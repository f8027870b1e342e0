/*
 * Exercises engine parts under Robolectric: hit tests and in-place replacement in MenuEngine,
 * DrawEngine's border offsets and scaled drawing, frame animations in AnimationFilterEngine, move
 * paths in NonPhysicsEngine, and a SoundEngine initialized a second time. Each test that uses the
 * DrawEngine, ScriptsEngine, ResourceEngine or SoundEngine singletons first calls
 * GameHost.freshProcess() and builds a SaveBirds activity to pass as the context. Each
 * DrawEngine.Initialize is followed by a Dispose before the next one. Query results are compared
 * as lists of ids, so their order is part of what is checked.
 */
package com.jallerio.game.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvavel.SaveBirds.GameHost;
import com.elvavel.SaveBirds.SaveBirds;
import com.elvavel.SaveBirds.gamescenes.scenes.GameLoad;
import com.jallerio.game.engines.advanceengine.menu.MenuEngine;
import com.jallerio.game.engines.baseengine.animationfilter.AnimationFilterEngine;
import com.jallerio.game.engines.baseengine.nonphysics.NonPhysicsEngine;
import com.jallerio.game.engines.baseengine.nonphysics.NonPhysicsObject;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.jallerio.game.engines.singletonengine.resource.ResourceEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameAnimation;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.AnimationObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.PathObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.SoundObject;
import com.jallerio.game.engines.singletonengine.sound.SoundEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Rules of the engine parts that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/**
	 * Keeps the engine's result order, so "[a, b]" checks both which items were hit and in what
	 * order.
	 */
	private static ArrayList<String> ids(ArrayList<EventItem> items) {
		ArrayList<String> ids = new ArrayList<String>();
		for (EventItem item : items) {
			ids.add(item.id);
		}
		return ids;
	}

	@Test
	public void menuHitTestCoversTheItemEdgesWithYUpward() {
		MenuEngine menu = new MenuEngine();
		// Centre (100, 200), 51 wide and 30 high: the left edge is 100 - 25 = 75 and the right is
		// 75 + 51 = 126; the bottom is 200 - 15 = 185 and the top is 215.
		menu.addMenuToDraw("a", "res", 51, 30, 100, 200);
		// b is 20 by 20 and centred on a's top-right corner, so it spans x 116..136 and y
		// 205..225.
		menu.addMenuToDraw("b", "res", 20, 20, 126, 215);
		// a: x 75..126, y 185..215 (width 51 halves to 25)
		assertEquals("[a]", ids(menu.QueryItems(75, 185, 0, 0)).toString());
		// Edges count as inside: (126, 215) is a's top-right corner and also lies in b, and a is
		// listed first, in the order the items were added.
		assertEquals("[a, b]", ids(menu.QueryItems(126, 215, 0, 0)).toString());
		// One unit left of a's left edge misses, as does one unit below its bottom edge on the
		// next line.
		assertEquals("[]", ids(menu.QueryItems(74, 200, 0, 0)).toString());
		assertEquals("[]", ids(menu.QueryItems(100, 184, 0, 0)).toString());
		// the same id again replaces the item in place
		menu.addMenuToDraw("a", "other", 10, 10, 300, 300);
		// The replacement is 10 by 10 at (300, 300), so a no longer covers (100, 200), and b, at x
		// 116..136, does not reach x 100.
		assertEquals("[]", ids(menu.QueryItems(100, 200, 0, 0)).toString());
		// The replaced item keeps first place in the draw list, ahead of b, and carries the new
		// resource id.
		assertEquals("other", menu.QueryItemsForDraw(0, 0, 0, 0).get(0).ResourceId);
	}

	/**
	 * Each DrawEngine set-up in these tests ends here before the next Initialize.
	 */
	private static void disposeDrawEngine() throws Exception {
		DrawEngine.getInstance().Dispose();
	}

	@Test
	public void drawEngineCentresTheDesignOnScreensOfAnotherShape() throws Exception {
		GameHost.freshProcess();
		SaveBirds app = Robolectric.buildActivity(SaveBirds.class).create().get();

		// A 480 by 320 design on a 480 by 360 screen: the widths match, so the scale is 1 and the
		// 40 spare rows split into 20 above and 20 below.
		DrawEngine.Initialize(app, 480, 320, 480, 360, false);
		assertEquals(0f, DrawEngine.getInstance().getScaleOffsetX(), 0f);
		assertEquals(20f, DrawEngine.getInstance().getScaleOffsetY(), 0f);
		disposeDrawEngine();
		// On 600 by 320 the heights match, and the 120 spare columns split into 60 on each side.
		DrawEngine.Initialize(app, 480, 320, 600, 320, false);
		assertEquals(60f, DrawEngine.getInstance().getScaleOffsetX(), 0f);
		assertEquals(0f, DrawEngine.getInstance().getScaleOffsetY(), 0f);
		disposeDrawEngine();
		// stretched to fill, there is no border
		DrawEngine.Initialize(app, 480, 320, 600, 320, true);
		assertEquals(0f, DrawEngine.getInstance().getScaleOffsetX(), 0f);
		disposeDrawEngine();
		DrawEngine.Initialize(app, 480, 320, 480, 320, false);
		assertEquals(0f, DrawEngine.getInstance().getScaleOffsetX(), 0f);
		assertEquals(0f, DrawEngine.getInstance().getScaleOffsetY(), 0f);
		disposeDrawEngine();
	}

	@Test
	public void aLargerScreenShowsTheDesignScaledUpBetweenBands() throws Exception {
		GameHost.freshProcess();
		SaveBirds app = Robolectric.buildActivity(SaveBirds.class).create().get();
		// At 960 by 720 the 480 by 320 design is drawn at scale 2, which is 960 by 640, leaving 80
		// rows: 40 above and 40 below.
		Bitmap screen = Bitmap.createBitmap(960, 720, Bitmap.Config.ARGB_8888);
		app.getCanvasGraphic().setCanvas(new Canvas(screen));
		// the loading image fills the 960x640 play area, 40 below the top
		new GameLoad(app, 960, 720).step();
		// In the top band GameLoad leaves the pixel at 0.
		assertEquals(0, screen.getPixel(480, 20));
		// Points near the left and right edges, at rows 45 and 675, lie inside rows 40..679 and
		// have been drawn on.
		assertTrue(screen.getPixel(5, 45) != 0 && screen.getPixel(955, 675) != 0);

		// Cleared so that the checks below see only what DrawEngine.Draw paints.
		screen.eraseColor(0);
		DrawEngine.Initialize(app, 480, 320, 960, 720, false);
		ResourceEngine.Initialize(app, false);
		Bitmap square = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		ResourceEngine.getInstance().addBitmapResource("square", square);
		MenuEngine menu = new MenuEngine();
		// At 20 by 20 design units the item shows as 40 by 40 pixels, whatever the size of the 10
		// by 10 bitmap.
		menu.addMenuToDraw("a", "square", 20, 20, 100, 50);
		DrawEngine.getInstance().RegisterBaseEngine(menu);
		DrawEngine.getInstance().Draw(new Canvas(screen));
		// centre (100, 50) is (200, 140) from the bottom-left, 40 by 40
		assertEquals(Color.RED, screen.getPixel(182, 562));
		// The square covers x 180..219 and y 560..599, with its centre on screen row 720 - 140 =
		// 580, so (182, 562) and this pixel lie just inside opposite corners.
		assertEquals(Color.RED, screen.getPixel(218, 598));
		// Two columns to the left of the square nothing is drawn.
		assertEquals(0, screen.getPixel(178, 580));
		// Unlike GameLoad above, Draw fills both bands black: the top band at row 10 and the
		// bottom band at row 710.
		assertEquals(Color.BLACK, screen.getPixel(10, 10));
		assertEquals(Color.BLACK, screen.getPixel(10, 710));
		// The middle of the play area holds no item and stays 0, so Draw paints no background
		// there.
		assertEquals(0, screen.getPixel(480, 360));
		disposeDrawEngine();
	}

	/**
	 * Returns the resource id that processDrawItem leaves on a fresh DrawItem for this item id:
	 * the current frame while an animation is registered for it, and the preset "own" otherwise,
	 * as the checks on "nobody" and on an ended animation show.
	 */
	private static String frame(AnimationFilterEngine engine, String item) {
		DrawItem di = new DrawItem();
		di.Id = item;
		di.ResourceId = "own";
		engine.processDrawItem(di);
		return di.ResourceId;
	}

	@Test
	public void animationsEndAfterTheirLoopsOrRepeatWithLoopZero() throws Exception {
		GameHost.freshProcess();
		SaveBirds app = Robolectric.buildActivity(SaveBirds.class).create().get();
		ScriptsEngine.Initialize(app, "scripts/configs", "config1");
		ScriptsEngine.getInstance().LoadScripts();

		AnimationFilterEngine engine = new AnimationFilterEngine();
		// An animation id that the loaded scripts do not define is refused.
		assertFalse(engine.registFrameAnimation("x", "no_such_animation"));
		// birdeye: one frame of 200 ms, played once
		assertTrue(engine.registFrameAnimation("bird1", "birdeye"));
		// birdwing: two frames of 120 ms, repeated
		assertTrue(engine.registFrameAnimation("bird2", "birdwing"));
		assertEquals("bird_blink", frame(engine, "bird1"));
		assertEquals("own", frame(engine, "nobody"));
		// After 0.15 s the 200 ms eye frame has not passed yet, but the 120 ms first wing frame
		// has, so bird2 shows its second frame.
		engine.Step(0.15f);
		assertEquals("bird_blink", frame(engine, "bird1"));
		assertEquals("bird_wing2", frame(engine, "bird2"));
		// A zero step, then a 1 s step while paused: neither moves bird2 off its second frame.
		engine.Step(0);
		engine.Pause();
		engine.Step(1f);
		engine.Resume();
		assertEquals("bird_wing2", frame(engine, "bird2"));
		// Running time is now 0.30 s: the second 120 ms wing frame has passed, so birdwing starts
		// over at bird_wing1.
		engine.Step(0.15f);
		// the last frame of a played-once animation is counted, then it ends
		assertEquals("bird_blink", frame(engine, "bird1"));
		assertEquals("bird_wing1", frame(engine, "bird2"));
		// One step after its last frame was counted, the eye animation is dropped and the item's
		// own resource shows again.
		engine.Step(0.25f);
		assertNull(engine.queryAnimationByItem("bird1"));
		assertEquals("own", frame(engine, "bird1"));
		// Three more seconds pass, and the repeating wing animation is still registered.
		for (int i = 0; i < 20; i++) {
			engine.Step(0.15f);
		}
		assertEquals("birdwing", engine.queryAnimationByItemAndAnimation("bird2", "birdwing").animationId);

		// played twice: the frames run again from the first
		GameAnimation twice = new GameAnimation();
		twice.Id = "twice";
		twice.loop = 2;
		for (String res : new String[] {"f1", "f2"}) {
			AnimationObject frame = new AnimationObject();
			frame.Duration = 100;
			frame.ResourceId = res;
			twice.AnimationList.add(frame);
		}
		// Added to the scripts' animation map by hand, so "twice" can be registered like a
		// scripted id.
		ScriptsEngine.getInstance().getGameAnimationMap().put("twice", twice);
		engine.registFrameAnimation("bird3", "twice");
		String seen = "";
		// The frame is sampled before each 0.15 s step, and each step passes a 100 ms frame: f1,
		// f2, then f1 and f2 for the second play. The last f2 is shown once more, as bird1's last
		// frame was, and the step after that ends the animation.
		for (int i = 0; i < 5; i++) {
			seen += frame(engine, "bird3") + " ";
			engine.Step(0.15f);
		}
		assertEquals("f1 f2 f1 f2 f2 ", seen);
		assertNull(engine.queryAnimationByItem("bird3"));
	}

	/** A path segment: t seconds at velocity (x, y). */
	public static PathObject move(float t, float x, float y) {
		// Public and static because PhysicsEngineTest imports it to build its paths.
		PathObject p = new PathObject();
		p.time = t;
		p.velocityx = x;
		p.velocityy = y;
		return p;
	}

	@Test
	public void movePathsChangeSpeedPerSegmentAndStopAfterTheirLoops() throws Exception {
		NonPhysicsEngine engine = new NonPhysicsEngine();
		GameObject bird = new GameObject();
		bird.Id = "bird1";
		bird.Type = "bird";
		bird.shape = "polygon";
		bird.Width = 25;
		bird.Height = 25;
		engine.CreateObject(bird, 0, 0, 0, 0, 0);
		GamePath path = new GamePath();
		path.Id = "path";
		// Loop 1 runs the two segments once, after which isMovePath turns false.
		path.Loop = 1;
		path.PathList.add(move(0.5f, 10, 0));
		path.PathList.add(move(0.5f, 0, 20));
		engine.setItemMovePath("bird1", path);
		NonPhysicsObject npo = engine.getItemById("bird1");
		// Three quarter-second steps make 0.75 s. The 0.5 s first segment still moves the bird at
		// 10 along x in the third step: 3 * 0.25 * 10 = 7.5 from the origin.
		for (int i = 0; i < 3; i++) {
			engine.Step(0.25f);
		}
		// a segment ends once its time is passed, not reached
		assertEquals(7.5f, npo.getWorldCenter().x, 0.001f);
		assertEquals(0f, npo.getWorldCenter().y, 0.001f);
		// Seven steps in all make 1.75 s. The expected (10, 15) is four quarter-steps at 10 along
		// x and three at 20 along y.
		for (int i = 0; i < 4; i++) {
			engine.Step(0.25f);
		}
		assertEquals(10f, npo.getWorldCenter().x, 0.001f);
		assertEquals(15f, npo.getWorldCenter().y, 0.001f);
		assertFalse(npo.isMovePath());
		// With the path done the bird stays put: y is still 15 after another second.
		engine.Step(1f);
		assertEquals(15f, npo.getWorldCenter().y, 0.001f);
		// a moved box is hit where it is now
		assertTrue(npo.isPointInItem(20, 25));
		// The 25 by 25 box round (10, 15) spans x -2.5..22.5 and y 2.5..27.5, so (20, 25) is
		// inside it and (0, 0) lies below it.
		assertFalse(npo.isPointInItem(0, 0));
		// a shorter path taken on mid-way starts from its first segment
		engine.setItemMovePath("bird1", path);
		engine.Step(0.75f);
		GamePath single = new GamePath();
		single.PathList.add(move(1f, 0, -4));
		engine.setItemRealMovePath("bird1", single);
		engine.Step(0.25f);
		engine.Step(0.25f);
		// Two steps after the swap, the velocity is the single segment's (0, -4).
		assertEquals(-4f, npo.getVelocity().y, 0.001f);
		assertEquals(1, engine.getItemsByType("bird").size());
		// Unlike PhysicsEngine, where a disposed item stays until the next Step, the item is gone
		// at once here.
		engine.disposeItemById("bird1");
		assertEquals(0, engine.getItemsByType("bird").size());
	}

	@Test
	public void soundEngineLoadsAgainAfterItWasDisposed() throws Exception {
		GameHost.freshProcess();
		SaveBirds app = Robolectric.buildActivity(SaveBirds.class).create().get();
		SoundObject click = new SoundObject();
		click.Id = "sound_click";
		click.path = "sounds/sound_click.wav";
		ArrayList<SoundObject> sounds = new ArrayList<SoundObject>();
		sounds.add(click);
		// Initialize, Dispose and Initialize again. A sound loaded after the second Initialize
		// must still play, which playSound reports by returning true.
		SoundEngine.Initialize(app, false);
		SoundEngine.getInstance().Dispose();
		SoundEngine.Initialize(app, false);
		SoundEngine.getInstance().LoadSoundResource(sounds);
		assertTrue(SoundEngine.getInstance().playSound("sound_click"));
	}
}
