/*
 * Runs the level-select screen. The constructor clears DrawEngine and registers a background
 * engine and a menu engine. Initialize reads the unlocked-level count and the per-level star ranks
 * from settings, places a button and star image for each unlocked level and a lock icon for each
 * remaining level, sets the sound icon, and asks SaveBirds to show the ad. Step draws every frame
 * and handles touches on the sound icon, the main-menu area and the level buttons. The caller
 * polls isOver and getClickedCode, then calls revive or doDispose.
 */
package com.elvavel.SaveBirds.levelselectengine;

import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.advanceengine.menu.MenuEngine;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.sound.SoundEngine;
import com.jallerio.game.events.KeyEvent;
import com.jallerio.game.events.TouchEvent;
import com.jallerio.game.exception.GameException;
import com.elvavel.SaveBirds.SaveBirds;
import com.elvavel.SaveBirds.backgroundengine.SavebirdBackgroundEngine;
import com.elvavel.SaveBirds.contants.Contants;
import com.elvavel.SaveBirds.gamescenes.GamingScenes;

import java.util.ArrayList;

public class SaveBridsLevelSelectEngine
{
	private boolean isOver = false;
	// 菜单引擎类
	private MenuEngine mMenuEngine = null;
	// 背景引擎类
	private SavebirdBackgroundEngine mBackgoundEngine = null;
	// 游戏基类
	protected GameApplication mApp = null;
	/**
	 * Count of unlocked levels kept as text; Initialize and Step both trim and parse it.
	 */
	private String mUnlocktLevel = null;
	/**
	 * Last choice: a menu item id such as "LevelSelect_3", or "menu_levelselect_mainmenu".
	 */
	private String mMenuChoice;

	/**
	 * 构造函数 如果构造过程中没有任何异常出现，Engine就应该已经正常运行了
	 * 
	 * @param app
	 *            游戏的基类
	 */
	public SaveBridsLevelSelectEngine(GameApplication app) throws GameException
	{
		mApp = app;
		mMenuEngine = new MenuEngine();
		mBackgoundEngine = new SavebirdBackgroundEngine();
		// Clearing first removes engines registered by the previous screen, so only these two
		// draw.
		DrawEngine.getInstance().ClearBaseEngine();
		DrawEngine.getInstance().RegisterBaseEngine(mBackgoundEngine);
		DrawEngine.getInstance().RegisterBaseEngine(mMenuEngine);
		mMenuChoice = "";
	}

	/**
	 * 初始化方法 用于初始化游戏从外部传递进来的参数
	 *  @param app
	 */
	public void Initialize(GameApplication app) throws GameException
	{
		// 注册背景显示
		mBackgoundEngine.addToDrawList(
				"levelselect_background_ID",
				"levelselect_background",
				ScriptsEngine.getInstance().getGameConfig().ResolutionX,
				ScriptsEngine.getInstance().getGameConfig().ResolutionY,
				ScriptsEngine.getInstance().getGameConfig().ResolutionX / 2,
				ScriptsEngine.getInstance().getGameConfig().ResolutionY / 2);
		// 清空菜单
		mMenuEngine.clearAllMenu();
		// 读取已解锁的关卡
		mUnlocktLevel = GamingScenes.ReadSettings(app, Contants.LEVEL_FILE, 2);
		//获取任务的每关的级别
		String rankstring = GamingScenes.ReadSettings(app, Contants.STAR_FILE, 19);
		// Entry i-1 is the star rank of level i, so the list needs at least as many entries as
		// there are unlocked levels.
		String[] rank = rankstring.split(",");
		// 通关的级别
		int int_unlocklevel = Integer.parseInt(mUnlocktLevel.trim());
		// Levels 1–5 sit in a row at y=230 and the rest at y=120, 80 units apart; level 7 gives
		// x=(7-5)*80=160, y=120. Each star image is placed 45 units below its button's y.
		for (int i = 1; i <= int_unlocklevel; i++){
			mMenuEngine.addMenuToDraw("LevelSelect_" + i, "selectlevel" + i, 60, 60, i < 6 ? i * 80 : (i-5) * 80, i < 6 ? 230 : 120);
			mMenuEngine.addMenuToDraw("LevelStar_" + i, "star" + rank[i-1], 60, 30, i < 6 ? i * 80 : (i-5) * 80, i < 6 ? 185 : 75);
		}

		// Locked levels run from the first level past the unlocked count up to the size of the
		// level map, on the same grid.
		for (int i = int_unlocklevel + 1; i <= ScriptsEngine.getInstance().getGameLevelMap().size(); i++)
			mMenuEngine.addMenuToDraw("LockLevel_" + i, "locklevel", 60, 60, i < 6 ? i * 80 : (i-5) * 80, i < 6 ? 230 : 120);
			
		// 播放对应的背景音乐
		if (!SoundEngine.getInstance().isMute())	
		{
			// "menu_ring" is the sound icon, drawn to match the stored mute state.
			mBackgoundEngine.addToDrawList("menu_ring",
				"menu_gaming_umute", 30, 30, 450, 290);
			SoundEngine.getInstance().playBackGround("music_bg1", true);
		}
		else
		{
			mBackgoundEngine.addToDrawList("menu_ring",
				"menu_gaming_mute", 30, 30, 450, 290);
			SoundEngine.getInstance().stopBackGround();
		}

		((SaveBirds)mApp).myHandler.sendEmptyMessage(SaveBirds.SHOWAD);
	}
	/**
	 * Delta time summed after a level tap, delaying the end of the screen so the highlight is
	 * visible.
	 */
	private float selectTimer;
	private boolean isSelect;
	public void Step(TouchEvent te, KeyEvent ke)
	{
		try
		{
			DrawEngine.getInstance().Draw(mApp.getCanvasGraphic().getCanvas());
			// 处理地图选择逻辑
			if (te != null && te.IsTouchDown)
			{
				// Screen coordinates become game coordinates by removing the scale offset and
				// dividing by the scale.
				float gameTouchX = (te.TouchX - DrawEngine.getInstance().getScaleOffsetX()) / DrawEngine.getInstance().getScaleX();
				float gameTouchY = (te.TouchY - DrawEngine.getInstance().getScaleOffsetY()) / DrawEngine.getInstance().getScaleY();

				// A 30x30 box around (450,290), where the mute icon is drawn. Touch points are
				// first shifted by the scale offset and divided by the scale into game coordinates.
				if (gameTouchX >= 435 && gameTouchX <= 465
						&& gameTouchY >= 275 && gameTouchY <= 305)
				{
					if (!SoundEngine.getInstance().isMute())
					{
						mBackgoundEngine.addToDrawList("menu_ring",
							"menu_gaming_mute", 30, 30, 450, 290);
						SoundEngine.getInstance().stopBackGround();
						SoundEngine.getInstance().Mute();
					}
					else
					{
						mBackgoundEngine.addToDrawList("menu_ring",
							"menu_gaming_umute", 30, 30, 450, 290);
						SoundEngine.getInstance().uMute();
						SoundEngine.getInstance().playBackGround("music_bg1", true);
					}
				}

				// The main-menu area ends the screen at once, without the selection delay.
				if (gameTouchX >= 380 && gameTouchX <= 470 && gameTouchY >= 10
						&& gameTouchY <= 55)
				{
					SoundEngine.getInstance().playSound("sound_click");
					isOver = true;
					mMenuChoice = "menu_levelselect_mainmenu";
				}
				// 关卡选择区
				ArrayList<EventItem> clickitems = mMenuEngine.QueryItems(gameTouchX, gameTouchY, 0, 0);
				// Every menu item under the touch point is returned, so a star image counts as a
				// tap on its level.
				for (EventItem ei : clickitems)
				{
					Log.d("SaveBridsLevelSelectEngine", ei.id + " clicked");

					// Ids from LevelSelect_, LevelStar_ and LockLevel_ all carry the level number
					// after the underscore.
					if (ei.id.indexOf("_") != -1)
					{
						int level;
						try
						{
							level = Integer.parseInt(ei.id.split("_")[1]);
						}
						catch (Exception e)
						{
							// Items whose suffix is not a number are ignored.
							continue;
						}

						int int_unlocklevel = Integer.parseInt(mUnlocktLevel
								.trim());

						// Locked levels fail this test; with 5 unlocked, "LockLevel_8" gives 8 > 5
						// and is ignored.
						if (level <= int_unlocklevel)
						{
							SoundEngine.getInstance().playSound("sound_click");
							// The 68x68 highlight is centred on the chosen button, using the same
							// grid formula as Initialize.
							mMenuEngine.setMenuBackImage("menubg", 68, 68, level < 6 ? level * 80 : (level-5) * 80, level < 6 ? 230 : 120);
							selectTimer=0;
							isSelect=true;
							mMenuChoice = ei.id;
						}
					}
				}
			}
			if(isSelect){
				selectTimer=selectTimer+mApp.getCanvasGraphic().getDeltaTime();
				// isOver is set only once the summed delta time passes 0.2; then the timer and
				// flag are reset for the next selection.
				if(selectTimer>0.2){
					isOver = true;
					selectTimer=0;
					isSelect=false;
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

	/**
	 * Only isOver is reset; the last choice is kept until setClickedCode replaces it.
	 */
	public void revive()
	{
		isOver = false;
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

	public void resume()
	{
	}

	/**
	 * Clears the menus and every registered draw engine and stops the music; the screen must be
	 * built again before reuse.
	 */
	public void doDispose()
	{
		if (mMenuEngine != null)
			mMenuEngine.clearAllMenu();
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
	 * Only the menu items are cleared; background entries and isOver are kept.
	 */
	public boolean doReset()
	{
		if (mMenuEngine != null)
			mMenuEngine.clearAllMenu();
		return true;
	}

	// 返回当前用户点击的地图编号
	public String getClickedCode()
	{
		return mMenuChoice;
	}

	public void setClickedCode(String code)
	{
		mMenuChoice = code;
	}
}
