/*
 * Plays the menus and levels through GameHost: taps in game coordinates go through the activity,
 * and the tests watch pixels of the 480x320 bitmap, the game's log lines, its settings files and
 * fields read by reflection from the running scene. Each change of scene is awaited by counting
 * log lines such as new GameSelect or createLevel N, then a few frames. The later tests destroy
 * the surface once the menu is up, so the render thread is stopped, then build a
 * SaveBridsResultEngine or GameLoop themselves and step it by hand, to check star ranks, unlocked
 * levels and bird behaviour without depending on timing.
 */
package com.elvavel.SaveBirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavel.SaveBirds.gamescenes.GamingScenes;
import com.elvavel.SaveBirds.gamescenes.scenes.GameLoop;
import com.elvavel.SaveBirds.gamescenes.scenes.GameResult;
import com.elvavel.SaveBirds.menuengine.SaveBridsResultEngine;
import com.jallerio.game.engines.advanceengine.info.InfoEngine;
import com.jallerio.game.engines.baseengine.animationfilter.AnimationFilterEngine;
import com.jallerio.game.engines.baseengine.nonphysics.NonPhysicsEngine;
import com.jallerio.game.engines.baseengine.physics.PhysicsEngine;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.events.TouchEvent;
import com.scoreloop.android.coreui.HighscoresActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The menus and the play of a level, each played from the launcher with taps, as a user plays them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = GameHost.BitmapSurfaceShadow.class)
public class PlayTest {

	/**
	 * The RGB colours the tests expect at given spots; near compares them channel by channel, so
	 * the alpha byte of a pixel plays no part.
	 */
	static final int SKY = 0x87CEEB, LOGO = 0xF28C28, GREEN = 0x2E8B3A, BLUE = 0x2A5DB0,
			RED = 0xB02020, PURPLE = 0x7A3DB0, HIGHLIGHT = 0xFFF200, GREY = 0x6E6E6E,
			STAR0 = 0x8A8A8A, STAR1 = 0xB06A2C, STAR3 = 0xFFD700;

	/**
	 * Not final: the high-score test replaces it with a new host after writing score.dat, so the
	 * new launch starts with that file.
	 */
	private GameHost host = new GameHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * True when each of red, green and blue lies within 11 of the expected value; for example a
	 * pixel with red 0x90 against 0x87 differs by 9 and passes.
	 */
	static boolean near(int rgb, int pixel) {
		return Math.abs(Color.red(pixel) - ((rgb >> 16) & 255)) < 12
				&& Math.abs(Color.green(pixel) - ((rgb >> 8) & 255)) < 12
				&& Math.abs(Color.blue(pixel) - (rgb & 255)) < 12;
	}

	/**
	 * Waits up to three seconds, because the render thread draws on its own schedule; the failure
	 * message shows the pixel as it was before the wait.
	 */
	private void assertShows(int rgb, int x, int y) {
		assertTrue(String.format("at %d,%d: %08x", x, y, host.pixel(x, y)),
				host.waitFor(() -> near(rgb, host.pixel(x, y)), 3000));
	}

	/**
	 * Expects one more new GameSelect line than has been logged so far, so it works whether or not
	 * level select was already shown earlier in the test.
	 */
	private void toLevelSelect() {
		host.startToMenu();
		host.tapGame(240, 110);
		assertTrue(host.waitForScene("new GameSelect", GameHost.logged("new GameSelect") + 1, 5000));
	}

	private void toLevel(int level) {
		toLevelSelect();
		// Level select has two rows of five: levels 1 to 5 are tapped at x = 80 * level and y 230,
		// and levels 6 to 10 at x = 80 * (level - 5) and y 120. Level 7, for example, is tapped at
		// 160,120.
		host.tapGame(level < 6 ? level * 80 : (level - 5) * 80, level < 6 ? 230 : 120);
		assertTrue(host.waitForScene("createLevel " + level, 1, 5000));
		// the car takes 20 frames to load its first fruit
		host.waitFrames(25);
	}

	private PhysicsEngine physics() {
		// The scene must have an mLogicEngine field, as GameLoop has, or field throws; the physics
		// engine holds the birds and fruit still in the world.
		return (PhysicsEngine) GameHost.field(GameHost.field(host.scene(), "mLogicEngine"), "mPhysicsEngine");
	}

	private int birds() {
		return physics().queryItemByType("bird").size();
	}

	/** A throw that lands before the bird and rolls into it: the bird eats the fruit. */
	private void feed(int bird, int tapX) {
		// Every throw taps at game y 60, and the tap's x sets where the fruit lands; the bird's
		// path_birdwing log line shows that it ate, and 25 frames then let the next fruit load.
		host.tapGame(tapX, 60);
		assertTrue(host.waitForLog("bird" + bird + " path_birdwing", 1, 8000));
		host.waitFrames(25);
	}

	/**
	 * Level 1 has two birds, fed by taps at x 100 and 150; feeding both ends the level and opens
	 * the result scene.
	 */
	private void finishLevelOne() {
		feed(1, 100);
		feed(2, 150);
		assertTrue(host.waitForScene("new GameResult", 1, 10000));
	}

	private void waitForResultButtons() {
		// Next comes in last, from the right
		assertTrue(host.waitFor(() -> near(GREEN, host.pixel(334, 40)), 15000));
	}

	private HashMap<String, String> resultTexts() {
		// Maps each DrawItem's Id to its Text, such as info_timescore to the time score, from the
		// info engine of the result scene's result engine.
		InfoEngine info = (InfoEngine) GameHost.field(GameHost.field(host.scene(), "mSBRssultEngine"), "mInfoEngine");
		HashMap<String, String> texts = new HashMap<String, String>();
		for (DrawItem item : info.QueryItemsForDraw(0, 0, 0, 0)) {
			texts.put(item.Id, item.Text);
		}
		return texts;
	}

	private String file(String name, int length) {
		// Keeps null as null and trims any other text before it is compared.
		String text = GamingScenes.ReadSettings(host.game, name, length);
		return text == null ? null : text.trim();
	}

	@Test
	public void mainMenuStartsLevelSelect() {
		host.startToMenu();
		assertTrue(host.adShown());
		assertTrue(host.waitFor(host::musicPlaying, 1500));
		assertShows(SKY, 20, 20);
		assertShows(LOGO, 240, 200);
		assertShows(GREEN, 185, 110);
		assertShows(BLUE, 185, 55);
		assertShows(GREEN, 437, 280);
		// press and release take screen pixels with y from the top, so 240,210 is game 240,110,
		// the Start button, which must show its highlight while held.
		host.press(240, 210);
		assertShows(HIGHLIGHT, 178, 110);
		host.release(240, 210);
		assertTrue(host.waitForScene("new GameSelect", 1, 5000));
	}

	@Test
	public void highscoreOpensTheScoreScreenAndTheMenuStays() {
		host.startToMenu();
		// Game 240,55 is the highscore button: it starts HighscoresActivity, and the menu scene is
		// not disposed, so Start still works afterwards.
		host.tapGame(240, 55);
		assertTrue(host.waitFor(() -> host.lastStartedActivity() != null, 3000));
		assertEquals(HighscoresActivity.class.getName(), host.lastStartedActivity().getComponent().getClassName());
		assertEquals(0, GameHost.logged("GameMenu: dispose"));
		host.tapGame(240, 110);
		assertTrue(host.waitForScene("new GameSelect", 1, 5000));
	}

	/** With sound off: the icon shows muted and no music plays; a tap turns both on, a tap off. */
	private void soundIconTurnsTheMusicOnAndOffAgain() {
		// Called with sound off. The menu and level select show the icon at 437,280 and take taps
		// at 450,290; the last tap mutes again for the next scene.
		assertShows(RED, 437, 280);
		assertFalse(host.musicPlaying());
		host.tapGame(450, 290);
		assertShows(GREEN, 437, 280);
		assertTrue(host.waitFor(host::musicPlaying, 1500));
		host.tapGame(450, 290);
	}

	@Test
	public void soundIconMutesAndUnmutes() {
		host.startToMenu();
		// Music plays by default at the menu, so this first tap turns the sound off.
		host.tapGame(450, 290);
		soundIconTurnsTheMusicOnAndOffAgain();

		host.tapGame(240, 110);
		assertTrue(host.waitForScene("new GameSelect", 1, 5000));
		soundIconTurnsTheMusicOnAndOffAgain();

		host.tapGame(80, 230);
		assertTrue(host.waitForScene("createLevel 1", 1, 5000));
		// In a level the sound icon sits elsewhere: it is drawn at 392,290 and tapped at 405,300.
		assertShows(RED, 392, 290);
		host.tapGame(405, 300);
		assertShows(GREEN, 392, 290);
		assertTrue(host.waitFor(host::musicPlaying, 1500));
		host.tapGame(405, 300);
		assertShows(RED, 392, 290);
		assertFalse(host.musicPlaying());
	}

	@Test
	public void levelSelectOpensOnlyUnlockedLevels() {
		// Written before the menu loads: three levels unlocked, with three stars for level 1 and
		// one for level 2.
		GamingScenes.WriteSettings(host.game, "level.dat", "3");
		GamingScenes.WriteSettings(host.game, "star.dat", "3,1,0,0,0,0,0,0,0,0");
		toLevelSelect();
		assertShows(GREEN, 55, 230);
		assertShows(STAR3, 80, 185);
		assertShows(STAR1, 160, 185);
		assertShows(STAR0, 240, 185);
		// Locked buttons, in the first row and in the second, must show grey.
		assertShows(GREY, 293, 252);
		assertShows(GREY, 55, 145);
		// a locked level does nothing
		host.tapGame(320, 230);
		host.waitMs(600);
		assertEquals(0, GameHost.logged("createLevel"));
		assertShows(GREY, 293, 252);
		// the back area
		host.tapGame(425, 30);
		// Two new GameMenu lines in all: the one from start-up and the one from going back.
		assertTrue(host.waitForScene("new GameMenu", 2, 5000));
		host.tapGame(240, 110);
		assertTrue(host.waitForScene("new GameSelect", 2, 5000));
		host.tapGame(240, 230);
		// Level 3, unlocked by level.dat, is the third button of the first row, at 240,230.
		assertTrue(host.waitForScene("createLevel 3", 1, 5000));
	}

	@Test
	public void playingLevelOne() {
		toLevel(1);
		// The banner is hidden while a level is played.
		assertFalse(host.adShown());
		assertEquals(2, birds());
		assertShows(STAR0, 447, 306);
		// a fruit that falls on a bird's head knocks it
		host.tapGame(120, 81);
		assertTrue(host.waitFor(() -> {
			for (int x = 170; x < 240; x += 2) {
				for (int y = 20; y < 120; y += 2) {
					if (near(0xFF5A8A, host.pixel(x, y))) {
						return true;
					}
				}
			}
			return false;
		}, 3000));
		host.waitFrames(25);
		// the aim follows the tap
		host.tapGame(100, 60);
		// The aim marker drawn near the tap must make the pixel at 108,60 strongly red with little
		// green.
		assertTrue(host.waitFor(() -> Color.red(host.pixel(108, 60)) > 150 && Color.green(host.pixel(108, 60)) < 60, 1000));
		assertTrue(host.waitForLog("bird1 path_birdwing", 1, 8000));
		host.waitFrames(25);
		// a fruit past every bird leaves the world and is removed
		host.tapGame(300, 60);
		assertTrue(host.waitFor(() -> physics().queryItemByType("fruit").size() == 1, 2000));
		assertTrue(host.waitFor(() -> physics().queryItemByType("fruit").isEmpty(), 5000));
		feed(2, 150);
		assertEquals(0, birds());
		assertTrue(host.waitForScene("new GameResult", 1, 10000));
		HashMap<String, String> texts = resultTexts();
		int time = Integer.parseInt(texts.get("info_timescore"));
		int food = Integer.parseInt(texts.get("info_foodscore"));
		// Four throws were made, and the food score must be 220 less 2 per throw, so 212; the time
		// score lies above 150 and at most 220, and score.dat holds their sum as the first best
		// score.
		assertEquals(220 - 2 * 4, food);
		assertTrue(time > 150 && time <= 220);
		assertEquals(String.valueOf(time + food), file("score.dat", 10));
	}

	@Test
	public void restartAsksThenRebuildsTheLevel() {
		toLevel(1);
		feed(1, 100);
		assertEquals(1, birds());
		// Game 300,300 is the restart button; while its dialog shows, the render thread posts no
		// frames.
		host.tapGame(300, 300);
		assertNotNull(host.dialog());
		assertEquals("Are you sure to restart?", shadowOf(host.dialog()).getMessage().toString());
		int frames = host.holder.frames;
		// the back key does not close it: only its buttons let the level go on
		host.dialog().onBackPressed();
		host.waitMs(300);
		assertTrue(host.dialog().isShowing());
		assertEquals(frames, host.holder.frames);
		// No keeps the level as it stands, with one bird left; Yes then rebuilds it, logging
		// createLevel 1 a second time, with two birds and the throw count back at zero.
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		host.waitFrames(5);
		assertEquals(1, birds());
		host.tapGame(300, 300);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		host.waitFrames(5);
		assertEquals(2, GameHost.logged("createLevel 1"));
		assertEquals(2, birds());
		assertEquals(0, GameHost.field(GameHost.field(host.scene(), "mLogicEngine"), "mShootCount"));
	}

	@Test
	public void mainMenuAsksThenLeavesTheLevel() {
		toLevel(1);
		// Game 355,300 is the main-menu button; No keeps the GameLoop scene, while Yes leads to a
		// second menu without passing through a result scene.
		host.tapGame(355, 300);
		assertEquals("Are you sure to back to main menu?", shadowOf(host.dialog()).getMessage().toString());
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		host.waitFrames(5);
		assertTrue(host.scene() instanceof GameLoop);
		host.tapGame(355, 300);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.waitForScene("new GameMenu", 2, 5000));
		assertEquals(0, GameHost.logged("new GameResult"));
	}

	@Test
	public void resultKeepsTheStarAndUnlocksTheNextLevel() {
		toLevel(1);
		// answering No to the main menu leaves the level's end as it was
		host.tapGame(355, 300);
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		finishLevelOne();
		assertTrue(host.adShown());
		assertTrue(host.waitFor(host::musicPlaying, 1500));
		HashMap<String, String> texts = resultTexts();
		assertEquals("1", texts.get("info_level"));
		int sum = Integer.parseInt(texts.get("info_timescore")) + Integer.parseInt(texts.get("info_foodscore"));
		// Level 1's full mark is 440, so 418 (95%) or more gives three stars and 374 (85%) or more
		// two, else one; a sum of 400, for example, gives 2, and star.dat starts with 2.
		int rank = sum >= 418 ? 3 : sum >= 374 ? 2 : 1;
		assertEquals(rank + ",0,0,0,0,0,0,0,0,0", file("star.dat", 19));
		// Finishing level 1 unlocks level 2.
		assertEquals("2", file("level.dat", 2));
		waitForResultButtons();
		assertShows(BLUE, 45, 40);
		assertShows(PURPLE, 205, 40);
		assertShows(STAR0, 280, 85);
		// Game 95,40 is the result screen's main-menu button.
		host.tapGame(95, 40);
		assertTrue(host.waitForScene("new GameMenu", 2, 5000));
	}

	@Test
	public void nextStartsTheNextLevelWithTheTotal() {
		toLevel(1);
		finishLevelOne();
		// The best score from score.dat must come into level 2 as TOTALSCORE, and level 2 has
		// three birds.
		int total = Integer.parseInt(file("score.dat", 10));
		waitForResultButtons();
		host.tapGame(385, 40);
		assertTrue(host.waitForScene("createLevel 2", 1, 5000));
		host.waitFrames(5);
		assertEquals(3, birds());
		assertEquals(Integer.valueOf(total), ((GameLoop) host.scene()).getSorces().get("TOTALSCORE"));
	}

	@Test
	public void submitSendsTheHighScoreAndTheResultStays() {
		// a score below the best one leaves score.dat alone; the best one is what is submitted
		GamingScenes.WriteSettings(host.game, "score.dat", "9999");
		host = new GameHost();
		toLevel(1);
		finishLevelOne();
		assertEquals("9999", file("score.dat", 10));
		HashMap<String, String> texts = resultTexts();
		int total = Integer.parseInt(texts.get("info_timescore")) + Integer.parseInt(texts.get("info_foodscore"));
		assertEquals(String.valueOf(total), texts.get("info_totalscore"));
		waitForResultButtons();
		// Game 240,40 is Submit: the result scene stays and is not disposed, and a highscores
		// screen built afterwards lists 9999 first.
		host.tapGame(240, 40);
		host.waitMs(800);
		assertTrue(host.scene() instanceof GameResult);
		assertEquals(0, GameHost.logged("GameResult: dispose"));
		HighscoresActivity scores = Robolectric.buildActivity(HighscoresActivity.class).setup().get();
		ViewGroup content = scores.findViewById(android.R.id.content);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("1. 9999"));
	}

	/** A result as the game makes one, with the render thread stopped so the test drives it. */
	private SaveBridsResultEngine result(int level, int food, int time) throws Exception {
		// Built while no render thread runs; setScore is given food plus time as both the total
		// and the best score, and it is what writes star.dat and level.dat, as the tests below
		// check.
		SaveBridsResultEngine engine = new SaveBridsResultEngine(host.game);
		engine.Initialize("menu_result");
		engine.setScore(level, food, time, food + time, food + time);
		return engine;
	}

	@Test
	public void resultRanksKeepTheBestStarAndOnlyRaiseTheUnlockedLevel() throws Exception {
		host.startToMenu();
		host.surfaceDestroyed();
		result(1, 200, 218); // 418 of 440: 95%, three stars
		result(2, 200, 255); // 455 of 480: just under 95%
		result(3, 200, 241); // 441 of 520: just under 85%
		// Levels 1 to 3 got three, two and one stars, and level.dat rose to 4, one past the
		// highest level finished.
		assertEquals("3,2,1,0,0,0,0,0,0,0", file("star.dat", 19));
		assertEquals("4", file("level.dat", 2));
		result(3, 200, 242); // 85%: two stars, better than one
		result(1, 0, 0); // worse than three stars: kept
		// Level 3 rises to two stars, level 1 keeps three despite a zero score, and level.dat
		// stays at 4, since finishing level 1 does not lower it.
		assertEquals("3,2,2,0,0,0,0,0,0,0", file("star.dat", 19));
		assertEquals("4", file("level.dat", 2));
	}

	@Test
	public void nextIsOfferedBeforeTheLastLevelOnly() throws Exception {
		host.startToMenu();
		host.surfaceDestroyed();
		// Finishing level 9 offers Next and unlocks level 10; finishing level 10, the last, offers
		// nothing and leaves level.dat at 10.
		assertEquals("menu_result_nextlevel", tapNextAfterSlideIn(result(9, 0, 0)));
		assertEquals("10", file("level.dat", 2));
		assertEquals("", tapNextAfterSlideIn(result(10, 0, 0)));
		assertEquals("10", file("level.dat", 2));
	}

	private static String tapNextAfterSlideIn(SaveBridsResultEngine engine) {
		// 400 steps let the result buttons finish sliding in; a touch-up at game 385,40 then hits
		// Next if it is shown, and getClickedCode gives its code or an empty string.
		for (int i = 0; i < 400; i++) {
			engine.Step(null, null);
		}
		TouchEvent tap = new TouchEvent();
		tap.IsTouchUp = true;
		tap.TouchX = 385;
		tap.TouchY = 40;
		engine.Step(tap, null);
		return engine.getClickedCode();
	}

	private static Object engine(GameLoop loop, String name) {
		return GameHost.field(GameHost.field(loop, "mLogicEngine"), name);
	}

	/** Level one with the render thread stopped, so the test steps it, and a fruit resting at each x. */
	private GameLoop levelOneWithFruitAt(float... xs) throws Exception {
		host.startToMenu();
		host.surfaceDestroyed();
		// Level 1 is built and initialised directly; the surface was destroyed first, so only the
		// test steps it.
		GameLoop loop = new GameLoop(host.game);
		loop.Initialize(1, 0, 0);
		// Each fruit is created at height 27.5 at a given x with no speed, to lie near the birds.
		GameObject fruit = ScriptsEngine.getInstance().getGameObjectMap().get("fruit");
		for (float x : xs) {
			((PhysicsEngine) engine(loop, "mPhysicsEngine")).CreateObject(fruit, x, 27.5f, 0, 0, 0);
		}
		return loop;
	}

	@Test
	public void aBirdNoticesAFruitThatRestsNearButNotBesideIt() throws Exception {
		// 35 left of bird1, 20 right of bird2
		GameLoop loop = levelOneWithFruitAt(165, 340);
		// After five steps, bird1, with the fruit 35 away, only notices it, while bird2, with the
		// fruit 20 away, eats it and leaves the physics world, so one bird remains there.
		AnimationFilterEngine animations = (AnimationFilterEngine) engine(loop, "mAnimationFileterEngine");
		for (int i = 0; i < 5; i++) {
			loop.step();
		}
		assertEquals("birdleftnotice", animations.queryAnimationByItem("bird1").animationId);
		assertEquals("birdrighteat", animations.queryAnimationByItem("bird2").animationId);
		assertEquals(1, ((PhysicsEngine) engine(loop, "mPhysicsEngine")).queryItemByType("bird").size());
	}

	@Test
	public void birdsThatEatTogetherFlyOffTogetherAndTheFruitStartsWhereItLay() throws Exception {
		// 20 right of each bird
		GameLoop loop = levelOneWithFruitAt(220, 340);
		NonPhysicsEngine moving = (NonPhysicsEngine) engine(loop, "mNonPhysicsEngine");
		AnimationFilterEngine animations = (AnimationFilterEngine) engine(loop, "mAnimationFileterEngine");
		// Steps until eaten fruit appear in the non-physics engine; both birds eat in the same
		// step, so two fruit appear together.
		while (moving.getItemsByType("fruit").isEmpty()) {
			loop.step();
		}
		assertEquals(2, moving.getItemsByType("fruit").size());
		// the eaten fruit is drawn from its own height, under the bird's centre
		float birdY = moving.getItemsByType("bird").get(0).getWorldCenter().y;
		assertTrue(moving.getItemsByType("fruit").get(0).getWorldCenter().y < birdY - 2);
		// Steps until bird1's eating animation ends; both birds must then show the wing animation.
		while (animations.queryAnimationByItemAndAnimation("bird1", "birdrighteat") != null) {
			loop.step();
		}
		assertEquals("birdwing", animations.queryAnimationByItem("bird1").animationId);
		assertEquals("birdwing", animations.queryAnimationByItem("bird2").animationId);
	}
}
