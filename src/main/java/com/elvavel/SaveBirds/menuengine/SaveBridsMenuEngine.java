/*
 * Drives the main menu screen. The constructor registers a background engine and a menu engine
 * with the shared DrawEngine. Initialize fills both from the scripted menu map, and Step is called
 * once a frame to read touches, run a short delay after a button press, and draw. After a
 * start-game press, Step sets isOver and the choice code, which the caller reads through isOver
 * and getClickedCode. A highscore press opens HighscoresActivity instead.
 */
package com.elvavel.SaveBirds.menuengine;

import android.content.Intent;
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
import com.scoreloop.android.coreui.HighscoresActivity;

import java.util.ArrayList;

public class SaveBridsMenuEngine {

	private boolean isOver = false;
	private MenuEngine mMenuEngine = null;
	private SavebirdBackgroundEngine mBackgoundEngine = null;
	
	protected GameApplication mApp = null;
	private String mMenuChoice;
	
	private float menuTimer;
	private boolean isHiscore;
	private boolean isStart;
	
	public SaveBridsMenuEngine(GameApplication gameApplication) throws GameException {
		mApp = gameApplication;
		mMenuEngine = new MenuEngine();
		mBackgoundEngine = new SavebirdBackgroundEngine();
		
		// Removes engines left by any earlier screen before this screen's two engines are
		// registered.
		DrawEngine.getInstance().ClearBaseEngine();
		DrawEngine.getInstance().RegisterBaseEngine(mBackgoundEngine);
		
		DrawEngine.getInstance().RegisterBaseEngine(mMenuEngine);
		
		mMenuChoice = "";
	}
	
	public void Initialize(String menuid) throws GameException{
		
		// An unknown menuid throws before any draw list is changed.
		if (ScriptsEngine.getInstance().getGameMenuMap().get(menuid) == null)
			throw new GameException("SaveBridsMenuEngine.Initialize",
					"menu " + menuid +" not found");
		
		// The background is sized to the full resolution and centred at half of each axis. For
		// example, 480x320 is centred at (240,160).
		this.mBackgoundEngine.addToDrawList("menu_background",
				ScriptsEngine.getInstance().getGameMenuMap().get(menuid).BackGround,
				ScriptsEngine.getInstance().getGameConfig().ResolutionX,
				ScriptsEngine.getInstance().getGameConfig().ResolutionY,
				ScriptsEngine.getInstance().getGameConfig().ResolutionX / 2, 
				ScriptsEngine.getInstance().getGameConfig().ResolutionY / 2);
		
		this.mBackgoundEngine.addToDrawList("menu_logo",
				"logo",
				250, 
				140,
				ScriptsEngine.getInstance().getGameConfig().ResolutionX / 2, 
				200);
		
		this.mMenuEngine.clearAllMenu();
		
		this.mMenuEngine.createMenu("menu_main");
		
		// The 30x30 ring icon at (450,290) shows the current mute state. Background music starts
		// only when sound is not muted.
		if (!SoundEngine.getInstance().isMute()){
			this.mBackgoundEngine.addToDrawList("menu_ring", 
					"menu_gaming_umute",
					30,
					30,
					450,
					290);
			SoundEngine.getInstance().playBackGround("music_bg1", true);
		}else{
			this.mBackgoundEngine.addToDrawList("menu_ring", 
					"menu_gaming_mute",
					30,
					30,
					450,
					290);
			SoundEngine.getInstance().stopBackGround();
		}
		((SaveBirds) mApp).myHandler.sendEmptyMessage(SaveBirds.SHOWAD);
	}
	
	
	public void Step (TouchEvent te, KeyEvent ke) {
		
		// A GameException from drawing or sound is caught and ignored, so that frame simply ends.
		try{
		if (te != null)
		{
			if (te.IsTouchDown)
			{
				// The DrawEngine scale offset is subtracted and the scale divided out, so hit tests
				// use game coordinates.
				float gameTouchX = (te.TouchX - DrawEngine.getInstance().getScaleOffsetX()) / DrawEngine.getInstance().getScaleX();
				float gameTouchY = (te.TouchY - DrawEngine.getInstance().getScaleOffsetY()) / DrawEngine.getInstance().getScaleY();
			
				// mute toggle button area
				if (gameTouchX >= 435 && gameTouchX <= 465 && 
					gameTouchY >= 275 && gameTouchY <= 305){
					if (!SoundEngine.getInstance().isMute()){
						this.mBackgoundEngine.addToDrawList("menu_ring", 
								"menu_gaming_mute", 
								30,
								30,
								450,
								290);
						
						SoundEngine.getInstance().stopBackGround();
						SoundEngine.getInstance().Mute();
					}else{
						this.mBackgoundEngine.addToDrawList("menu_ring", 
								"menu_gaming_umute", 
								30,
								30,
								450,
								290);
						SoundEngine.getInstance().uMute();
						SoundEngine.getInstance().playBackGround("music_bg1", true);
					}
				}
				
				
				// A zero-size query returns only the menu items under the touch point. Each hit is
				// handled, so several flags could be set in one frame.
				ArrayList<EventItem> clickitems = mMenuEngine.QueryItems(gameTouchX, gameTouchY, 0, 0);
				
				
				for (EventItem ei : clickitems)
				{
					Log.d("SaveBridsMenuEngine", ei.id + " clicked");
					
					if (ei.id.equals("menu_main_highscore"))
					{
						SoundEngine.getInstance().playSound("sound_click");
						mMenuEngine.setMenuBackImage("menubg", 125, 35, 240, 55);
						// The button press starts the delay, and menuTimer is shared by both
						// buttons.
						menuTimer = 0;
						isHiscore = true;
					}
					else if (ei.id.equals("menu_main_startgame"))
					{
						SoundEngine.getInstance().playSound("sound_click");
						mMenuEngine.setMenuBackImage("menubg", 125, 35, 240, 110);
						menuTimer = 0;
						isStart = true;
					}
				}
			}
		}
			
			//作菜单动画
			if (isHiscore){
				menuTimer += mApp.getCanvasGraphic().getDeltaTime();
				if (menuTimer > 0.4){
					mApp.startActivity(new Intent(mApp, HighscoresActivity.class));
					// isOver stays false, so the menu keeps running after the highscore screen
					// closes.
					this.isOver = false;
					menuTimer = 0;
					isHiscore = false;
				}
			}
			if (isStart){
				menuTimer += mApp.getCanvasGraphic().getDeltaTime();
				if (menuTimer > 0.4){
					// The caller sees isOver and then reads "menu_main_startgame" from
					// getClickedCode.
					this.isOver = true;
					this.mMenuChoice = "menu_main_startgame";
					menuTimer = 0;
					isStart = false;
				}
			}

		//menu engine
		DrawEngine.getInstance().Draw(mApp.getCanvasGraphic().getCanvas());	
		}
		catch(GameException ae)
		{
			
		}
		
	}
	
	public boolean isOver() {
        return this.isOver;
    }

    /**
     * Lets the same menu run again after the caller has handled an isOver result.
     */
    public void revive(){
        this.isOver = false;
    }
    
    public String getClickedCode(){
    	return this.mMenuChoice;
    }
    
    public void setClickedCode(String code){
    	this.mMenuChoice =  code;
    }
    
    /**
     * Clears the menus and every engine registered with DrawEngine, then stops the music. A
     * GameException is only printed.
     */
    public void doDispose(){
    	if(mMenuEngine != null)
    		mMenuEngine.clearAllMenu();
    	
    	try {
			DrawEngine.getInstance().ClearBaseEngine();
			SoundEngine.getInstance().stopBackGround();
		} catch (GameException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Clears only the menus. Draw registration and music are left as they are.
     */
    public boolean doReset(){
		if(mMenuEngine != null)
			mMenuEngine.clearAllMenu();
    	return true;
	}
	
	/**
	 * Stops the background music. resume does not restart it.
	 */
	public void pause(){	
		try {
			SoundEngine.getInstance().stopBackGround();
		} catch (GameException e){
			
		}
	}
	
	public void resume(){
		
	}
}
