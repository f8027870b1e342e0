/*
 * Runs one level of a bird-feeding game, one frame per Step call: it steps the background, physics
 * and non-physics engines, lets birds notice, get hit by or eat thrown fruit, launches fruit on
 * touch and draws the frame. Birds stay physics bodies until they eat. Then bird and fruit leave
 * the physics world and are rebuilt as non-physics sprites on scripted paths, and waitToFlyList
 * moves each bird from its eat animation to its wing path. StartNewGame must run before Step,
 * since createLevel loads mLevelObj and mFruit, which Step reads. When no bird remains anywhere,
 * Step scores the level and sets the flag that isOver reports.
 */
package com.elvavel.SaveBirds.logicengine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.advanceengine.info.InfoEngine;
import com.jallerio.game.engines.advanceengine.menu.MenuEngine;
import com.jallerio.game.engines.baseengine.animationfilter.AnimationFilterEngine;
import com.jallerio.game.engines.baseengine.nonphysics.NonPhysicsEngine;
import com.jallerio.game.engines.baseengine.nonphysics.NonPhysicsObject;
import com.jallerio.game.engines.baseengine.physics.PhysicsEngine;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameLevel;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.jallerio.game.engines.singletonengine.sound.SoundEngine;
import com.jallerio.game.events.KeyEvent;
import com.jallerio.game.events.TouchEvent;
import com.jallerio.game.exception.GameException;
import com.jallerio.game.util.Util;
import com.elvavel.SaveBirds.SaveBirds;
import com.elvavel.SaveBirds.backgroundengine.SavebirdBackgroundEngine;
import com.elvavel.SaveBirds.contants.Contants;
import com.elvavel.SaveBirds.gamescenes.GamingScenes;
import com.elvavel.SaveBirds.logicengine.eventhandle.OutOfRangeHandle;
import com.elvavel.SaveBirds.logicengine.eventhandle.TimeOutHandle;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveBridsLogicEngine {
	/**
	 * 游戏的主应用对象
	 */
	protected GameApplication mApp = null;
	/**
	 * 物理引擎
	 */
	protected PhysicsEngine mPhysicsEngine = null;

	/**
	 * 基础引擎
	 */
	protected SavebirdBackgroundEngine mBackGroudEngine = null;
	/**
	 * 信息引擎
	 */
	protected InfoEngine mInfoEngine = null;

	/**
	 * 非物理引擎
	 */
	protected NonPhysicsEngine mNonPhysicsEngine = null;

	/**
	 * Animation state per item id; Step treats a null query result for an id as no animation
	 * running, and uses that to order throws, eating and flying.
	 */
	protected AnimationFilterEngine mAnimationFileterEngine = null;

	/**
	 * In-game menu with restart, main menu and the mute toggle; its items are hit-tested on each
	 * touch-up.
	 */
	protected MenuEngine mMenuEngine = null;

	/**
	 * Second menu engine, used here only to show the level's stored star rank, set in
	 * StartNewGame.
	 */
	protected MenuEngine mMenuRank = null;

	/**
	 * 是否已经初始化
	 */
	protected boolean mInitialized = false;
	/**
	 * 是否已经结束
	 */
	protected boolean mIsOver = false;

	private int mLevel;

	/**
	 * Set by pause; Step then sleeps 200 ms per call and still runs the frame afterwards.
	 */
	private boolean mPaused;

	// scores
	private int mTimeScore;

	private int mFoodScore;

	private int mTotalScore;

	private int mHighScore;

	private float mPlayedTime;

	// game
	private Vector2 aimPosition = null;

	/**
	 * Throws finished this level; each costs 2 food points in calScore.
	 */
	private int mShootCount;

	/**
	 * Birds playing an eat animation; each leaves the list when that animation ends, and a
	 * non-empty list keeps the level from ending.
	 */
	private ArrayList<frameAnimInfo> waitToFlyList = new ArrayList<frameAnimInfo>();

	/**
	 * Clamped target of the latest throw; it is non-null from the launch until the throw animation
	 * ends.
	 */
	private Vector2 isThrow = null;

	/**
	 * Seconds counted toward the next blink; past 6, idle birds get a birdeye animation.
	 */
	private float mEyeCount = 0;

	private Handler m_wait_handle = null;

	private AlertDialog adg = null;

	private String mHighStar = null;

	/**
	 * Monitor shared by Step, which waits on it, and the dialog buttons, which notify it.
	 */
	private Object lock;

	/**
	 * Counts frames, not time: Step adds 1 per call, and a new throw needs more than
	 * SHOOT_INTERVAL of them.
	 */
	private long mLastShoot;

	/**
	 * Level script loaded by createLevel; its start point is both the launch spot and a clamp
	 * bound for throws.
	 */
	private GameLevel mLevelObj;

	/**
	 * Template for each thrown fruit, looked up under the key fruit; its ResourceId also picks the
	 * car sprite and the image of an eaten fruit.
	 */
	private GameObject mFruit;

	/**
	 * Per bird id, the currentTimeMillis of its last head hit, so a bird is knocked at most once
	 * per BIRD_HEAD_TIMER ms.
	 */
	private HashMap<String, Long> mBirdHeadTimer;

	/**
	 * Per bird id, the currentTimeMillis of its last notice animation, which limits notices to one
	 * per BIRD_WATCH_TIMER ms.
	 */
	private HashMap<String, Long> mBirdWatchTimer;

	/**
	 * Builds every engine, registers them with the shared DrawEngine after clearing its old base
	 * engines, attaches two physics listeners and shows the game menu with the icon that matches
	 * the current mute state.
	 */
	public SaveBridsLogicEngine(GameApplication app) throws GameException {
		mApp = app;
		lock = new Object();
		// Dialogs must be built on the main looper, while Step blocks its own thread on lock until
		// one of these buttons calls notify; every button in both dialogs notifies, so the waiting
		// Step call resumes whichever answer is chosen. Neither dialog can be cancelled without a
		// button.
		m_wait_handle = new Handler(mApp.getMainLooper()) {

			// what 0 asks to restart and what 1 asks to go to the main menu; any other value shows
			// no dialog.
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					adg = new AlertDialog.Builder(mApp).setTitle("Confirm")
							.setMessage("Are you sure to restart?").setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Rebuilds the level on the main thread while the game
											// thread is still blocked in Step.
											createLevel();
											synchronized (lock) {
												lock.notify();
											}
										}
									}).setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											synchronized (lock) {
												lock.notify();
											}
										}
									}).show();
				} else if (msg.what == 1) {
					adg = new AlertDialog.Builder(mApp).setTitle("Confirm")
							.setMessage("Are you sure to back to main menu?").setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// mMenuChoice still holds menu_gaming_mainmenu here,
											// and isOver reports true from now on.
											setOver();
											synchronized (lock) {
												lock.notify();
											}
										}
									}).setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// The level goes on, so its end leads to the result.
											mMenuChoice = "";
											synchronized (lock) {
												lock.notify();
											}
										}
									}).show();
				}
			}

		};
		mBirdHeadTimer = new HashMap<String, Long>();
		mBirdWatchTimer = new HashMap<String, Long>();
		// Frame rate and world size come from the script config; the same width and height bound
		// the out-of-range box below.
		mPhysicsEngine = new PhysicsEngine(ScriptsEngine.getInstance()
				.getGameConfig().FPS,
				ScriptsEngine.getInstance().getGameConfig().WorldWidth,
				ScriptsEngine.getInstance().getGameConfig().WorldHeight);

		mBackGroudEngine = new SavebirdBackgroundEngine();
		mInfoEngine = new InfoEngine();
		mNonPhysicsEngine = new NonPhysicsEngine();
		mMenuEngine = new MenuEngine();
		mMenuRank = new MenuEngine();
		mAnimationFileterEngine = new AnimationFilterEngine();
		DrawEngine.getInstance().RegisterFilterEngine(mAnimationFileterEngine);

		DrawEngine.getInstance().ClearBaseEngine();
		DrawEngine.getInstance().RegisterBaseEngine(mBackGroudEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mPhysicsEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mNonPhysicsEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mInfoEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mMenuEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mMenuRank);

		mPhysicsEngine.setListener(new TimeOutHandle(mPhysicsEngine, Contants.FRUIT_TIME_OUT,
				true));

		// The box reaches 40 units past each world edge; with a width of 480 the x bounds would be
		// -40 and 520.
		mPhysicsEngine.setListener(new OutOfRangeHandle(mPhysicsEngine,
				-40.0f, -40.0f,
				ScriptsEngine.getInstance().getGameConfig().WorldWidth + 40,
				ScriptsEngine.getInstance().getGameConfig().WorldHeight + 40));

		mMenuEngine.clearAllMenu();
		// The icon follows the mute state, and a tap on it in Step toggles both.
		if (SoundEngine.getInstance().isMute()) {
			mMenuEngine.createMenu("menu_gaming_mute");
		} else {
			mMenuEngine.createMenu("menu_gaming_umute");
		}
		aimPosition = new Vector2();
		mMenuChoice = "";
		Log.d("SaveBridsLogicEngine", "new SaveBridsLogicEngine");
	}

	/**
	 * 游戏逻辑引擎执行,调用所有其他引擎的Step并刷新画布DC
	 * 
	 * @param te
	 *            触控事件
	 * @param ke
	 *            按键事件
	 */
	public void Step(TouchEvent te, KeyEvent ke) {
		// Pausing only slows the loop; after the sleep the frame still runs.
		if (mPaused) {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// This delta drives animations, non-physics movement, the blink counter and play time.
		float deltaTime = mApp.getCanvasGraphic().getDeltaTime();

		mAnimationFileterEngine.Step(deltaTime);
		try {
			mBackGroudEngine.Step();
			mPhysicsEngine.Step();
			mNonPhysicsEngine.Step(deltaTime);
			ArrayList<EventItem> bridlist = mPhysicsEngine
					.queryItemByType("bird");
			// The level goes on while any bird is a physics body, waits to fly, or is still a
			// non-physics sprite; once all three are gone, the else branch scores it.
			if (bridlist.size() > 0 || !waitToFlyList.isEmpty()
					|| mNonPhysicsEngine.getItemsByType("bird").size() != 0) {

				ArrayList<Body> bridbodylist = mPhysicsEngine
						.queryBodyByType("bird");

				// Birds tilted past 0.5 rad either way have their spin cut to zero.
				for (Body b : bridbodylist) {
					if (Math.abs(b.getAngle()) > 0.5f) {
						b.setAngularVelocity(0);
					}
				}

				// The aim animation is registered again whenever none is running, so it keeps
				// replaying.
				if (mAnimationFileterEngine.queryAnimationByItem("aim_uuid") == null) {
					mAnimationFileterEngine.registFrameAnimation("aim_uuid",
							"aim");
				}
				NonPhysicsObject aim = mNonPhysicsEngine.getItemById("aim_uuid");
				aim.setWorldPosition(aimPosition.x, aimPosition.y);

				mEyeCount += mApp.getCanvasGraphic().getDeltaTime();
				// All birds without a running animation blink together. The counter resets only
				// inside the loop, so only when there is at least one physics bird.
				if (mEyeCount > 6) {
					for (EventItem brid : bridlist) {
						if (mAnimationFileterEngine
								.queryAnimationByItem(brid.id) == null) {
							mAnimationFileterEngine.registFrameAnimation(
									brid.id, "birdeye");
						}
						mEyeCount = 0;
					}

				}
				// Each bird scans a square of side 2 × BIRD_WATCH_DISTANCE around itself; only
				// fruit items count, and the first fruit that makes it eat, notice or get hit ends
				// its scan.
				for (EventItem bird : bridlist) {
					ArrayList<EventItem> fruitlist = mPhysicsEngine.QueryItems(
							bird.centerX - Contants.BIRD_WATCH_DISTANCE,
							bird.centerY - Contants.BIRD_WATCH_DISTANCE,
							bird.centerX + Contants.BIRD_WATCH_DISTANCE,
							bird.centerY + Contants.BIRD_WATCH_DISTANCE);
					Vector2 birdPo = new Vector2(bird.centerX, bird.centerY);
					for (EventItem fruit : fruitlist) {
						if (fruit.type.equals("fruit")) {
							Vector2 fruitPo = Util.convertPhysicsXYToDrawXY(
									fruit.centerX, fruit.centerY);
							// Both deltas are fruit minus bird in physics units, so a positive
							// delta_x means the fruit has the greater x.
							float delta_y = fruit.centerY - bird.centerY;
							float delta_x = fruit.centerX - bird.centerX;
							// Eating and noticing need a near-still fruit, under
							// FRUIT_ACTIVE_VELOCITY on both axes, within BIRD_EAT_DISTANCE
							// vertically.
							if (Math.abs(fruit.velocityX) < Contants.FRUIT_ACTIVE_VELOCITY
									&& Math.abs(fruit.velocityY) < Contants.FRUIT_ACTIVE_VELOCITY
									&& Math.abs(delta_y) <= Contants.BIRD_EAT_DISTANCE) {
								// eat
								if (Math.abs(delta_x) < Contants.BIRD_EAT_DISTANCE) {
									// Both bodies are rebuilt below under the same ids in the
									// non-physics engine, so animations and paths still find them
									// by id.
									mPhysicsEngine.disposeItemByID(bird.id);
									mPhysicsEngine.disposeItemByID(fruit.id);
									SoundEngine
											.getInstance()
											.playSound(
													"sound_bird_active");
									// A fruit at or right of the bird plays the right-eat
									// animation and fruit path; otherwise the left ones play.
									if (delta_x >= 0) {
										GameObject go = new GameObject();
										go.Id = bird.id;
										go.ResourceId = "";
										go.Width = Contants.BIRD_WIDTH;
										go.Height = Contants.BIRD_HEIGHT;
										go.Type = "bird";
										go.shape = "polygon";
										mNonPhysicsEngine
												.CreateObject(go,
														bird.centerX,
														bird.centerY,
														bird.angle,
														bird.velocityX,
														bird.velocityY);
										mAnimationFileterEngine
												.registFrameAnimation(bird.id,
														"birdrighteat");
										GameObject fre = new GameObject();
										fre.Id = fruit.id;
										fre.ResourceId = mFruit.ResourceId;
										fre.Width = 15;
										fre.Height = 15;
										fre.Type = "fruit";
										fre.shape = "polygon";
										mNonPhysicsEngine.CreateObject(fre,
												fruitPo.x, fruitPo.y, 0, 0, 0);
										mNonPhysicsEngine
												.setItemRealMovePath(
														fruit.id,
														ScriptsEngine
																.getInstance()
																.getGamePathMap()
																.get("path_fruit_righteat"));
										// The bird takes off only after this eat animation ends,
										// in the waitToFlyList loop below.
										addToFlyList("birdrighteat", null,
												bird.id, birdPo);
									} else {
										GameObject go = new GameObject();
										go.Id = bird.id;
										go.ResourceId = "";
										go.Width = Contants.BIRD_WIDTH;
										go.Height = Contants.BIRD_HEIGHT;
										go.Type = "bird";
										go.shape = "polygon";
										mNonPhysicsEngine
												.CreateObject(go,
														bird.centerX,
														bird.centerY,
														bird.angle,
														bird.velocityX,
														bird.velocityY);
										mAnimationFileterEngine
												.registFrameAnimation(bird.id,
														"birdlefteat");
										GameObject fre = new GameObject();
										fre.Id = fruit.id;
										fre.ResourceId = mFruit.ResourceId;
										fre.Width = 15;
										fre.Height = 15;
										fre.Type = "fruit";
										fre.shape = "polygon";
										mNonPhysicsEngine.CreateObject(fre,
												fruitPo.x, fruitPo.y, 0, 0, 0);
										mNonPhysicsEngine
												.setItemRealMovePath(
														fruit.id,
														ScriptsEngine.getInstance()
																.getGamePathMap()
																.get("path_fruit_lefteat"));
										addToFlyList("birdlefteat", null,
												bird.id, birdPo);
									}
									// The bird is gone from physics now, so its fruit scan stops.
									break;
								} else if (Math.abs(delta_x) <= Contants.BIRD_WATCH_DISTANCE
										&& (mBirdWatchTimer.get(bird.id) == null || System
												.currentTimeMillis()
												- mBirdWatchTimer.get(bird.id) > Contants.BIRD_WATCH_TIMER)) {
									// Restamping starts a new BIRD_WATCH_TIMER window for this
									// bird.
									mBirdWatchTimer.put(bird.id,
											System.currentTimeMillis());
									if (birdPo.x - fruitPo.x < 0) {
										mAnimationFileterEngine
												.registFrameAnimation(bird.id,
														"birdrightnotice");
									} else {
										mAnimationFileterEngine
												.registFrameAnimation(bird.id,
														"birdleftnotice");
									}
									break;
								}
							}
							// hit
							if ((mBirdHeadTimer.get(bird.id) == null || System
									.currentTimeMillis()
									- mBirdHeadTimer.get(bird.id) > Contants.BIRD_HEAD_TIMER)
									&& Math.abs(delta_x) < Contants.BIRD_EAT_DISTANCE) {

								// A head hit needs delta_y in (BIRD_HALF_HEIGHT,
								// BIRD_HEAD_DISTANCE] and a negative vertical velocity on the
								// fruit.
								if (delta_y > Contants.BIRD_HALF_HEIGHT
										&& delta_y <= Contants.BIRD_HEAD_DISTANCE
										&& fruit.velocityY < 0) {
									SoundEngine.getInstance().playSound(
											"sound_bird_hit");
									// The bird is pushed away from the fruit: delta_x of -5 gives
									// impulse (300, 1200), and delta_x of 5 gives (-300, 1200).
									if (delta_x < 0) {
										mPhysicsEngine.applyimpulseById(
												bird.id,
												300.0f,
												1200.0f);
									} else {
										mPhysicsEngine.applyimpulseById(
												bird.id,
												-300.0f,
												1200.0f);
									}
									mAnimationFileterEngine
											.registFrameAnimation(bird.id,
													"birdheadhit");
									mBirdHeadTimer.put(bird.id,
											System.currentTimeMillis());
									break;
								}
							}
						}
					}
				}
				// When an entry's eat animation has ended, it gets the wing path and animation and
				// is removed. i-- stops the next entry being skipped: removing index 0 of [A, B]
				// moves B to 0, and it is checked next.
				for (int i = 0; i < waitToFlyList.size(); i++) {
					frameAnimInfo fai = waitToFlyList.get(i);
					if (mAnimationFileterEngine.queryAnimationByItem(fai.UUID) == null) {
						mNonPhysicsEngine.setItemRealMovePath(
								fai.UUID,
								ScriptsEngine.getInstance().getGamePathMap()
										.get("path_birdwing"));
						mAnimationFileterEngine.registFrameAnimation(fai.UUID,
								"birdwing");
						waitToFlyList.remove(i);
						i--;
					}
				}
				ArrayList<NonPhysicsObject> fruits = mNonPhysicsEngine
						.getItemsByType("fruit");
				// Eaten fruit sprites are removed once their path has ended.
				for (NonPhysicsObject nop : fruits) {
					if (!nop.isMovePath()) {
						mNonPhysicsEngine.disposeItemById(nop.getId());
					}
				}
				ArrayList<NonPhysicsObject> birds = mNonPhysicsEngine
						.getItemsByType("bird");
				// A bird sprite is removed only while it has the birdwing animation and its path
				// has ended, so a bird still eating is kept.
				for (NonPhysicsObject nop : birds) {
					if (mAnimationFileterEngine.queryAnimationByItemAndAnimation(
							nop.getId(), "birdwing") != null
							&& !nop.isMovePath()) {
						mNonPhysicsEngine.disposeItemById(nop.getId());
					}
				}
				mLastShoot += 1;
				// After enough frames the loaded car shows, car_op_1 for apple_op fruit and
				// car_op_2 for any other; until then the plain car_op sprite shows.
				if (mLastShoot > Contants.SHOOT_INTERVAL) {
					String carRes = "car_op_1";
					if (!mFruit.ResourceId
							.equals("apple_op")) {
						carRes = "car_op_2";
					}
					mBackGroudEngine.addToDrawList(
							"throw_uuid",
							carRes,
							80,
							80,
							mBackGroudEngine.getCarCenterPostion().x,
							mBackGroudEngine.getCarCenterPostion().y);

				} else {
					mBackGroudEngine.addToDrawList(
							"throw_uuid", "car_op",
							80,
							80,
							mBackGroudEngine.getCarCenterPostion().x,
							mBackGroudEngine.getCarCenterPostion().y);

				}
				// Only touch-up events act, and only once a level and a fruit template are loaded.
				if (te != null&& te.IsTouchUp && mLevelObj != null
						&& mFruit != null) {
					// The touch is moved into game coordinates by removing the draw scale offset
					// and dividing by the draw scale.
					float gameTouchX = (te.TouchX
							- DrawEngine.getInstance().getScaleOffsetX()) / DrawEngine.getInstance().getScaleX();
					float gameTouchY = (te.TouchY
							- DrawEngine.getInstance().getScaleOffsetY()) / DrawEngine.getInstance().getScaleY();

					// A tap on a menu item is a menu action only and never throws.
					ArrayList<EventItem> events = mMenuEngine.QueryItems(
							gameTouchX, gameTouchY, 0, 0);
					if (events.size() > 0) {
						for (EventItem event : events) {
							// Recorded for getClickedCode.
							mMenuChoice = event.id;
							if (event.id
									.equals("menu_gaming_restart")) {
								SoundEngine.getInstance().playSound(
										"sound_click");
								m_wait_handle.sendEmptyMessage(0);
								synchronized (lock) {
									try {
										// The game thread blocks here until a dialog button
										// notifies; no frame is stepped or drawn meanwhile.
										lock.wait();
									} catch (InterruptedException e) {
									}
								}
							} else if (event.id
									.equals("menu_gaming_mainmenu")) {
								SoundEngine.getInstance().playSound(
										"sound_click");
								m_wait_handle.sendEmptyMessage(1);

								synchronized (lock) {
									try {
										lock.wait();

									} catch (InterruptedException e) {
									}
								}
							} else if (SoundEngine.getInstance().isMute()) {
								mMenuEngine.clearAllMenu();
								mMenuEngine
										.createMenu("menu_gaming_umute");
								SoundEngine.getInstance().uMute();
							} else if (!SoundEngine.getInstance().isMute()) {
								mMenuEngine.clearAllMenu();
								mMenuEngine
										.createMenu("menu_gaming_mute");
								SoundEngine.getInstance().Mute();
							}
						}
					} else {
						// A tap outside the menu throws only after more than SHOOT_INTERVAL
						// frames. The counter restarts at this tap even when the last throw
						// animation is still running and no fruit launches.
						if (mLastShoot > Contants.SHOOT_INTERVAL) {
							mLastShoot = 0;
							if (mAnimationFileterEngine
									.queryAnimationByItem("throw_uuid") == null) {
								SoundEngine.getInstance().playSound(
										"sound_throw");
								mAnimationFileterEngine
										.registFrameAnimation(
												"throw_uuid",
												"throw");

								isThrow = new Vector2(gameTouchX, gameTouchY);
								// The clamps leave x in [StartPointX, 300] when StartPointX is at
								// most 300, and y at least StartPointY; with StartPointX 40, a tap
								// at x 500 becomes 480, then 300.
								if (isThrow.x > 480.0f) {
									isThrow.x = 480.0f;
								} 
								if (isThrow.x < mLevelObj.StartPointX) {
									isThrow.x = mLevelObj.StartPointX;
								} 
								if (isThrow.y < mLevelObj.StartPointY) {
									isThrow.y = mLevelObj.StartPointY;
								}
								if(isThrow.x>300){
									isThrow.x = 300;
								}
								// Speed grows with distance from the start point: x 300 from
								// StartPointX 40 gives 260 / VELOCITY_SCALE, and abs keeps both
								// parts non-negative.
								float velocityx = Math.abs(isThrow.x
										- mLevelObj.StartPointX)
										/ Contants.VELOCITY_SCALE;
								float velocityy = Math.abs(isThrow.y
										- mLevelObj.StartPointY)
										/ Contants.VELOCITY_SCALE;
								mPhysicsEngine.CreateObject(mFruit,
										mLevelObj.StartPointX,
										mLevelObj.StartPointY, 0, velocityx,
										velocityy);
							}
						}
						// The aim marker follows every tap outside the menu, whether or not it
						// throws.
						aimPosition.x = gameTouchX;
						aimPosition.y = gameTouchY;
					}
				}
				// A throw is counted once its throw animation ends.
				if (isThrow != null
						&& mAnimationFileterEngine
								.queryAnimationByItem("throw_uuid") == null) {
					mShootCount++;
					isThrow = null;
				}
				mPlayedTime += mApp.getCanvasGraphic().getDeltaTime();
				mInfoEngine.setInfoText("info_timecount", "game_info_font",
						"Time: " + String.valueOf(Math.round(mPlayedTime))
								+ "s", -1, 10.0f, 14.0f);

				mInfoEngine.setInfoText("info_levelcount", "game_info_font",
						"Level: " + String.valueOf(mLevel), -1, 150.0f, 14.0f);

				mInfoEngine.setInfoText("info_fruitcount", "game_info_font",
						"Shoots: " + String.valueOf(mShootCount), -1, 80.0f,
						14.0f);

				DrawEngine.getInstance().setOffset(0, 0);
				DrawEngine.getInstance().Draw(
						mApp.getCanvasGraphic().getCanvas());

			} else {
				// Scores are set before setOver, so getSorces holds the final values once isOver
				// turns true.
				calScore();
				setOver();
			}

		} catch (GameException e) {
			// Engine errors are only logged, and the next call steps again.
			Log.e(e.function, e.message);
		}
	}

	/**
	 * 释放游戏引擎相关
	 */
	public void Dispose() {
		// Releases each engine and unregisters them from the shared DrawEngine; a GameException is
		// swallowed.
		try {
			mAnimationFileterEngine.Reset();
			mPhysicsEngine.Dispose();
			mBackGroudEngine.Dispose();
			mInfoEngine.Dispose();
			mNonPhysicsEngine.Dispose();
			mMenuEngine.Dispose();
			mMenuRank.Dispose();
			DrawEngine.getInstance().ClearBaseEngine();
		} catch (GameException e) {
		}
	}

	/**
	 * 重置游戏引擎相关
	 */
	public void Reset() {
		// Empties every engine and clears the over flag, so isOver reports false until the next
		// level ends.
		mAnimationFileterEngine.Reset();
		mPhysicsEngine.Reset();
		mBackGroudEngine.Reset();
		mInfoEngine.Reset();
		mNonPhysicsEngine.Reset();
		mMenuEngine.Reset();
		mMenuRank.Reset();
		mIsOver = false;
	}

	/**
	 * Sets the level and scores, shows the stored star rank, sends SaveBirds.HIDEAD to the app's
	 * handler and builds the level, returning createLevel's result; mApp must be a SaveBirds.
	 */
	public boolean StartNewGame(int level, int totalsorce, int highscore) {
		mLevel = level;
		mPaused = false;
		mTimeScore = 0;
		mFoodScore = 0;
		mTotalScore = totalsorce;
		mHighScore = highscore;
		try {
			String rankRecord = GamingScenes.ReadSettings(mApp,
					Contants.STAR_FILE, 19);
			String rank[] = rankRecord.split(",");
			// The star file holds comma-separated ranks in level order, so level 3 reads the third
			// entry and shows star plus that entry.
			mHighStar = "star" + rank[mLevel - 1];
			mMenuRank.addMenuToDraw(
					"history_rank",
					mHighStar,
					50,
					25,
					ScriptsEngine.getInstance().getGameConfig().ResolutionX - 33,
					ScriptsEngine.getInstance().getGameConfig().ResolutionY - 12);
		} catch (GameException e) {

		}
		((SaveBirds) mApp).myHandler.sendEmptyMessage(SaveBirds.HIDEAD);
		return createLevel();
	}

	public void pause() {
		mPaused = true;

	}

	/**
	 * Besides clearing the pause flag, this stops the background sound.
	 */
	public void resume() {
		mPaused = false;
		try {
			SoundEngine.getInstance().stopBackGround();
		} catch (GameException e) {
		}

	}

	/**
	 * 是否游戏引擎是否结束
	 * 
	 * @return
	 */
	public boolean isOver() {
		return mIsOver;
	}

	/**
	 * Returns a new map on each call with TIMESCORE, FOODSCORE and TOTALSCORE.
	 */
	public HashMap<String, Integer> getSorces() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("TIMESCORE", mTimeScore);
		map.put("FOODSCORE", mFoodScore);
		map.put("TOTALSCORE", mTotalScore);
		return map;
	}

	protected void setOver() {
		mIsOver = true;
	}

	/**
	 * Clears per-level state, checks that mLevel is in 1..level count, loads that level's script,
	 * rebuilds the physics world and places the aim marker; returns false on a bad level or a
	 * GameException.
	 */
	private boolean createLevel() {
		try {
			mAnimationFileterEngine.Reset();
			waitToFlyList.clear();
			mLastShoot = 0;
			mShootCount = 0;
			mPlayedTime = 0;
			mLastShoot = 0;
			aimPosition.set(120.0f, 200.0f);
			mNonPhysicsEngine.Reset();

			if (mLevel <= 0
					|| mLevel > ScriptsEngine.getInstance().getGameLevelMap()
							.size()) {
				return false;
			}

			// Levels are keyed by their number as a string, so level 2 is looked up under "2".
			mLevelObj = ScriptsEngine.getInstance().getGameLevelMap()
					.get(String.valueOf(mLevel));

			if (mLevelObj == null) {
				return false;
			}

			Log.d("SaveBridsLogicEngine.createLevel", "createLevel "
					+ mLevelObj.Id);

			mPhysicsEngine.Reset();

			ScriptsEngine.getInstance().LoadLevelObjects(mLevelObj.Id);

			// Entries with a missing or unknown object id are skipped; a move path is optional and
			// passed as null when absent.
			for (LevelObject levelobj : mLevelObj.ObjectsList) {
				GameObject gameobj = null;
				GamePath pathobj = null;

				if (levelobj.ObjectId == null
						|| ScriptsEngine.getInstance().getGameObjectMap()
								.get(levelobj.ObjectId) == null) {
					continue;
				}

				gameobj = ScriptsEngine.getInstance().getGameObjectMap()
						.get(levelobj.ObjectId);

				if (levelobj.MovePathId != null
						&& ScriptsEngine.getInstance().getGamePathMap()
								.get(levelobj.MovePathId) != null) {
					pathobj = ScriptsEngine.getInstance().getGamePathMap()
							.get(levelobj.MovePathId);
				}

				mPhysicsEngine.CreateObject(gameobj, levelobj, pathobj);
			}
			mFruit = ScriptsEngine.getInstance().getGameObjectMap()
					.get("fruit");
			// The fruit template goes to the background engine with the level number.
			mBackGroudEngine.setLevel(mLevel, mFruit);
			GameObject aim = new GameObject();
			aim.Width=32.0f;
			aim.Height=32.0f;
			aim.shape="polygon";
			aim.Id = "aim_uuid";
			aim.ResourceId = "";
			// The marker starts at (100, 200) and moves to aimPosition, set above to (120, 200),
			// on the next Step.
			mNonPhysicsEngine.CreateObject(aim, 100, 200, 0, 0, 0);

		} catch (GameException e) {
			Log.e(e.function, e.message);
			return false;
		}
		return true;
	}

	private void calScore() {
		// Both parts start from level × 20 + 200. Level 3 gives 260: 45.6 s played gives (int)
		// 214.4 = 214 time points, and 10 shots give 240 food points, adding 454 to the total.
		mTimeScore = (int) ((mLevel * 20 + 200) - mPlayedTime);
		// Each part is floored at 0, so a level never lowers the running total.
		if (mTimeScore < 0) {
			mTimeScore = 0;
		}
		mFoodScore = mLevel * 20 + 200 - mShootCount * 2;
		if (mFoodScore < 0) {
			mFoodScore = 0;
		}
		mTotalScore += mTimeScore + mFoodScore;
	}

	private void addToFlyList(String animID, String pathID, String UUID, Vector2 p) {
		waitToFlyList.add(new frameAnimInfo(animID, pathID, UUID, p));
	}

	/**
	 * Last tapped menu id; cleared by the constructor and by the No button of the main-menu
	 * dialog.
	 */
	private String mMenuChoice;

	public String getClickedCode() {
		return mMenuChoice;
	}

	/**
	 * One queued fed bird; Step reads only its UUID, the id shared by its animation and its
	 * non-physics sprite.
	 */
	class frameAnimInfo {
		private String animID;
		private String pathID;
		private String UUID;
		private Vector2 p;

		public frameAnimInfo(String an, String pa, String uu, Vector2 po) {
			this.animID = an;
			this.pathID = pa;
			this.UUID = uu;
			this.p = po;
		}

		public String getAnimID() {
			return animID;
		}

		public String getPathID() {
			return pathID;
		}

		public String getUUID() {
			return UUID;
		}

		public Vector2 getP() {
			return p;
		}

		public void setAnimID(String animID) {
			this.animID = animID;
		}

		public void setPathID(String pathID) {
			this.pathID = pathID;
		}

		public void setP(Vector2 p) {
			this.p = p;
		}

		public void setUUID(String UUID) {
			this.UUID = UUID;
		}
	}
}
