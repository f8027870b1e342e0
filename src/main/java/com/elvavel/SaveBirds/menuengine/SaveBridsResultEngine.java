/*
 * Runs the level-result screen. The constructor swaps the draw engine's registered engines for
 * this screen's background, menu and info engines. `Initialize` sets the backdrop and the sound
 * toggle, and `setScore` fills the score texts, works out the star rank and saves stars and the
 * next level. `Step` runs each frame: it shrinks the rank stamp, slides the three buttons in one
 * after another, handles taps, and ends the screen after a short delay. `setScore` must run before
 * `Step`, since `Step` reads `mStoredRank` and `mLevel`; the caller polls `isOver` and
 * `getClickedCode`.
 */
package com.elvavel.SaveBirds.menuengine;

import android.graphics.Color;
import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.advanceengine.info.InfoEngine;
import com.jallerio.game.engines.advanceengine.menu.MenuEngine;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameMenu;
import com.jallerio.game.engines.singletonengine.sound.SoundEngine;
import com.jallerio.game.events.KeyEvent;
import com.jallerio.game.events.TouchEvent;
import com.jallerio.game.exception.GameException;
import com.elvavel.SaveBirds.SaveBirds;
import com.elvavel.SaveBirds.backgroundengine.SavebirdBackgroundEngine;
import com.elvavel.SaveBirds.contants.Contants;
import com.elvavel.SaveBirds.gamescenes.GamingScenes;
import com.scoreloop.android.coreui.ScoreloopManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveBridsResultEngine
{
	protected GameApplication mApp = null;

	/**
	 * Becomes true only after the main-menu or next-level delay ends; the submit path sets it
	 * false, so the screen stays open.
	 */
	private boolean isOver = false;

	/**
	 * Each flag starts a 0.4 delay counted in `menuTimer`, which all three share.
	 */
	private boolean isMain, isNext, isSubmit;
	private float menuTimer;
	private int mHighTotalScore;
	private int mLevel;
	private int mRank;

	private MenuEngine mMenuEngine = null;
	private SavebirdBackgroundEngine mBackgoundEngine = null;
	protected InfoEngine mInfoEngine = null;

	private DrawItem drawItem = null;

	/**
	 * Replaced in the constructor by 500 and 1, the start values of the shrinking rank-stamp
	 * animation.
	 */
	private int rankW = 240;
	private int rankAcc = 0;

	private HashMap<Integer, Integer> m_hm_levelscore = null;
	private String[] mStoredRank = null;

	private String mMenuChoice;
	/**
	 * Buttons start off to the right at x=550 and slide left to 95, 240 and 385.
	 */
	private float main_resultX, submit_resultX, next_resultX;
	private float main_acc, submit_acc, next_acc;

	public SaveBridsResultEngine(GameApplication app) throws GameException
	{
		mApp = app;
		mMenuEngine = new MenuEngine();
		mBackgoundEngine = new SavebirdBackgroundEngine();
		mInfoEngine = new InfoEngine();

		// Clearing first drops the previous screen's engines, so only these three are registered,
		// in this order.
		DrawEngine.getInstance().ClearBaseEngine();
		DrawEngine.getInstance().RegisterBaseEngine(mBackgoundEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mMenuEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mInfoEngine);

		mMenuChoice = "";
		main_resultX = 550;
		submit_resultX = 550;
		next_resultX = 550;
		main_acc = 1;
		submit_acc = 1;
		next_acc = 1;
		rankW = 500;
		rankAcc = 1;

		drawItem = new DrawItem();

		m_hm_levelscore = new HashMap<Integer, Integer>();
	}

	public void Initialize(String scenecode) throws GameException
	{
		// Only the menu's `BackGround` is used from the script entry; an unknown scene code
		// throws.
		GameMenu menu = ScriptsEngine.getInstance().getGameMenuMap().get(scenecode);
		if (menu == null)
			throw new GameException("SaveBridsMenuEngine.Initialize", "menu " + scenecode + " not found");

		mBackgoundEngine.addToDrawList(
				"menu_background",
				menu.BackGround,
				ScriptsEngine.getInstance().getGameConfig().ResolutionX,
				ScriptsEngine.getInstance().getGameConfig().ResolutionY,
				ScriptsEngine.getInstance().getGameConfig().ResolutionX / 2,
				ScriptsEngine.getInstance().getGameConfig().ResolutionY / 2);

		mMenuEngine.clearAllMenu();
		mMenuEngine.createMenu("menu_result");

		if (!SoundEngine.getInstance().isMute())
		{
			// The 30x30 icon centred at (450,290) matches the tap box 435–465 by 275–305 checked
			// in `Step`.
			mBackgoundEngine.addToDrawList("menu_ring", "menu_gaming_umute", 30, 30, 450, 290);

			SoundEngine.getInstance().playBackGround("music_bg2", true);
		}
		else
		{
			mBackgoundEngine.addToDrawList("menu_ring", "menu_gaming_mute", 30, 30, 450, 290);

			SoundEngine.getInstance().stopBackGround();
		}

		((SaveBirds) mApp).myHandler.sendEmptyMessage(SaveBirds.SHOWAD);
	}

	public void Step(TouchEvent event, KeyEvent kevent)
	{

		try
		{

			//显示总评级
			int totalRank = Integer.parseInt(mStoredRank[mLevel - 1]);
			mBackgoundEngine.addToDrawList("history_rank_label", "main_menu_highscore", 100, 20, 180, 90);
			mBackgoundEngine.addToDrawList("history_rank", "star" + totalRank, 60, 30, 280, 85);

			/*
			 * 调整动画效果
			 */
			if (rankW > 80)
			{

				rankAcc++;
				rankW -= rankAcc;
				if (rankW < 80)
				{
					rankW = 80;
				}

			}
			else
			{
				rankW = 80;

				// Each button speeds up by 0.2 per frame and only starts moving once the one
				// before it has reached its target.
				if (main_resultX > 95)
				{
					main_acc += 0.2F;
					main_resultX -= main_acc;
					if (main_resultX < 95)
					{
						main_resultX = 95;
					}
				}
				else
				{

					main_resultX = 95;

					if (submit_resultX > 240)
					{
						submit_acc += 0.2F;
						submit_resultX -= submit_acc;
						if (submit_resultX < 240)
						{
							submit_resultX = 240;
						}
					}
					else
					{

						submit_resultX = 240;
						if (next_resultX > 385)
						{
							next_acc += 0.2F;
							next_resultX -= next_acc;
							if (next_resultX < 385)
							{
								next_resultX = 385;
							}
						}
						else
						{
							next_resultX = 385;
						}

					}

				}

				//menu creation
				mMenuEngine.clearAllMenu();
				mMenuEngine.createMenu("menu_result");
				mMenuEngine.addMenuToDraw("menu_result_mainmenu", "menu_result_mainmenu", 110, 30, main_resultX, 40);
				mMenuEngine.addMenuToDraw("menu_result_submit", "menu_result_submit", 80, 30, submit_resultX, 40);
				if (mLevel < ScriptsEngine.getInstance().getGameLevelMap().size())
					mMenuEngine.addMenuToDraw("menu_result_nextlevel", "menu_result_nextlevel", 110, 30, next_resultX, 40);

			}

			// The single reused `DrawItem` keeps id "rank", so each frame re-adds the same entry
			// with a new width; height is half the width, tilted −30°.
			drawItem.Id = "rank";
			drawItem.ResourceId = "star" + mRank;
			drawItem.Width = rankW;
			drawItem.Height = rankW / 2.0F;
			drawItem.CenterX = 380;
			drawItem.CenterY = 120;
			drawItem.Angle = (float) Math.toRadians(-30);

			mBackgoundEngine.addToDrawList(drawItem);

			/*
			 * 处理用户操作
			 */
			if (event != null && event.IsTouchUp)
			{

				// Touch points are shifted by the scale offset and divided by the scale into the
				// same space as draw positions.
				float x = (event.TouchX - DrawEngine.getInstance().getScaleOffsetX()) / DrawEngine.getInstance().getScaleX(), y = (event.TouchY - DrawEngine.getInstance().getScaleOffsetY()) / DrawEngine.getInstance().getScaleY();

				// Toggling swaps the icon and the background music in step with the mute state.
				if (x >= 435 && x <= 465 && y >= 275 && y <= 305){
					if (!SoundEngine.getInstance().isMute())
					{
						
						mBackgoundEngine.addToDrawList("menu_ring", "menu_gaming_mute", 30, 30, 450, 290);
						
						SoundEngine.getInstance().stopBackGround();
						
						SoundEngine.getInstance().Mute();
						
					}
					else
					{
						mBackgoundEngine.addToDrawList("menu_ring", "menu_gaming_umute", 30, 30, 450, 290);
						
						SoundEngine.getInstance().uMute();
						
						SoundEngine.getInstance().playBackGround("music_bg2", true);
					}
				}
				
					
				// A zero-size query returns the menu items under the point; each hit is handled in
				// turn.
				ArrayList<EventItem> clickitems = mMenuEngine.QueryItems(x, y, 0, 0);
				for (EventItem item : clickitems)
				{
					Log.d("SaveBridsResultEngine", item.id + " clicked");

					if (item.id.equals("menu_result_submit"))
					{
						SoundEngine.getInstance().playSound("sound_click");
						// The highlight is centred on the tapped button's final x, which assumes
						// the slide has finished.
						mMenuEngine.setMenuBackImage("menubg", 85, 35, 240, 40);

						// Submit leaves `mMenuChoice` unchanged, because it does not end the
						// screen.
						isSubmit = true;

						menuTimer = 0;

					}
					else if (item.id.equals("menu_result_mainmenu"))
					{
						SoundEngine.getInstance().playSound("sound_click");
						mMenuEngine.setMenuBackImage("menubg", 115, 35, 95, 40);

						isMain = true;

						menuTimer = 0;

						mMenuChoice = item.id;

					}
					else if (item.id.equals("menu_result_nextlevel"))
					{
						SoundEngine.getInstance().playSound("sound_click");
						mMenuEngine.setMenuBackImage("menubg", 115, 35, 385, 40);
						isNext = true;

						menuTimer = 0;

						mMenuChoice = item.id;
					}
				}

			}

			if (isSubmit)
			{
				// Any tap above resets `menuTimer` to 0, so the delay restarts from the latest
				// choice.
				menuTimer += mApp.getCanvasGraphic().getDeltaTime();

				if (menuTimer > 0.4)
				{
					
					/**
					 * scoreloop 提交
					 */
					ScoreloopManager.submitScore(mHighTotalScore, 0, ScoreloopManager.getSubmitObserver());
					// Submitting sends `mHighTotalScore`, not this run's total, and keeps the
					// screen open for another choice.
					isOver = false;

					menuTimer = 0;
					isSubmit = false;
				}

			}

			if (isMain)
			{
				menuTimer += mApp.getCanvasGraphic().getDeltaTime();

				if (menuTimer > 0.4)
				{
					// The caller sees `isOver` and reads `getClickedCode` to choose the next
					// scene; the ad is hidden first.
					isOver = true;

					menuTimer = 0;
					isMain = false;
					
					((SaveBirds) mApp).myHandler.sendEmptyMessage(SaveBirds.HIDEAD);
				}

			}

			if (isNext)
			{
				menuTimer += mApp.getCanvasGraphic().getDeltaTime();

				if (menuTimer > 0.4)
				{
					isOver = true;

					menuTimer = 0;
					isNext = false;
					
					((SaveBirds) mApp).myHandler.sendEmptyMessage(SaveBirds.HIDEAD);
				}

			}

			// Drawing comes last, so this frame's list, menu and flag changes all appear together.
			DrawEngine.getInstance().Draw(mApp.getCanvasGraphic().getCanvas());

		}
		catch (GameException e)
		{
		}

	}

	public void resume()
	{

	}

	public void pause()
	{
		try
		{
			SoundEngine.getInstance().stopBackGround();
		}
		catch (GameException e)
		{
		}
	}

	/**
	 * Text positions step down by 30 from y=118, matching the result panel rows.
	 */
	public void setScore(int level, int food, int time, int total, int highscore)
	{
		mInfoEngine.setInfoText("info_level", "game_result_font", level + "", Color.BLUE, 260, 118);
		mInfoEngine.setInfoText("info_timescore", "game_result_font", time + "", Color.BLUE, 260, 148);
		mInfoEngine.setInfoText("info_foodscore", "game_result_font", food + "", Color.BLUE, 260, 178);
		mInfoEngine.setInfoText("info_totalscore", "game_result_font", total + "", Color.BLUE, 260, 208);

		/**
		 * 记录最高分以及历史评级
		 */
		mHighTotalScore = highscore;

		try
		{
			mLevel = level;
			// The base is (20·level+200)·2; for level 5 that is 600, so time+food of at least 510
			// but below 570 gives 2 stars, 570 or more gives 3, and less than 510 gives 1.
			if (time + food >= (20 * level + 200) * 2 * 17 / 20.0f && time + food < (20 * level + 200) * 2 * 19 / 20.0f)
				mRank = 2;
			else if (time + food >= (20 * level + 200) * 2 * 19 / 20.0f)
				mRank = 3;

			else
				mRank = 1;

			// The map lives as long as this instance, so ranks from earlier calls still count in
			// the merge below.
			m_hm_levelscore.put(level, mRank);
			// The star file holds one comma-separated rank per level, in level order.
			mStoredRank = GamingScenes.ReadSettings(mApp, Contants.STAR_FILE, 19).split(",");

			String str_rank = "";
			// For each level the saved value is the higher of the stored rank and the rank from
			// this session; the trailing comma is cut before writing.
			for (int i = 1; i <= ScriptsEngine.getInstance().getGameLevelMap().size(); i++)
			{

				if (m_hm_levelscore.get(i) == null)
					str_rank += mStoredRank[i - 1] + ",";
				else
				{
					int historyRank = Integer.parseInt(mStoredRank[i - 1]);

					if (m_hm_levelscore.get(i) > historyRank)
						str_rank += m_hm_levelscore.get(i) + ",";
					else
						str_rank += mStoredRank[i - 1] + ",";
				}

			}

			GamingScenes.WriteSettings(mApp, Contants.STAR_FILE, str_rank.substring(0, str_rank.length() - 1));

			/**
			 * 记录下一关数
			 */
			if (level < ScriptsEngine.getInstance().getGameLevelMap().size())
			{
				String storedLevel = GamingScenes.ReadSettings(mApp, Contants.LEVEL_FILE, 2);
				int storedLevelInt = Integer.parseInt(storedLevel.trim());
				int curLevelInt = level + 1;
				if (curLevelInt > storedLevelInt)
				{
					GamingScenes.WriteSettings(mApp, Contants.LEVEL_FILE, String.valueOf(curLevelInt));
				}
			}

		}
		catch (GameException e)
		{
		}
	}

	public boolean isOver()
	{
		return isOver;
	}

	public String getClickedCode()
	{

		return mMenuChoice;
	}

	/**
	 * Clears the draw engine's registrations and stops the music; failures only print a stack
	 * trace.
	 */
	public void doDispose()
	{
		if (mMenuEngine != null)
			mMenuEngine.clearAllMenu();
		if (mInfoEngine != null)
			mInfoEngine.Dispose();

		try
		{
			DrawEngine.getInstance().ClearBaseEngine();
			SoundEngine.getInstance().stopBackGround();
		}
		catch (GameException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only clears the menus and always reports success.
	 */
	public boolean doReset()
	{
		if (mMenuEngine != null)
			mMenuEngine.clearAllMenu();
		return true;
	}
}
