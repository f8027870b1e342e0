package com.elvavel.SaveBirds.gamescenes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.interfaces.TouchInterface;
import com.jallerio.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.jallerio.game.engines.singletonengine.resource.ResourceEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.sound.SoundEngine;
import com.jallerio.game.exception.GameException;
import com.jallerio.game.gamescene.SceneInterface;
import com.jallerio.game.surface.CanvasRenderListener;
import com.jallerio.game.util.Util;
import com.elvavel.SaveBirds.contants.Contants;
import com.elvavel.SaveBirds.gamescenes.scenes.GameLoad;
import com.elvavel.SaveBirds.gamescenes.scenes.GameLoop;
import com.elvavel.SaveBirds.gamescenes.scenes.GameMenu;
import com.elvavel.SaveBirds.gamescenes.scenes.GameResult;
import com.elvavel.SaveBirds.gamescenes.scenes.GameSelect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class GamingScenes implements CanvasRenderListener,TouchInterface {

	private GameApplication mApp = null;
	private SceneInterface mScene = null;
	
	private int mLevel;
	private int mHighScore ;
	private int mTotalScore;
	/**
	 * Static screen size in pixels, swapped so the width is the larger side; it stays 0 until
	 * surfaceCreated runs.
	 */
	private static int  mScreenW =0;
	private static int  mScreenH =0;
	private static GamingScenes mGamingScenes = null;
	
	public  GamingScenes(GameApplication app) {
		
		mApp = app;
		Log.d("GamingScenes", "new GamingScenes");
		
		// The file is read twice. ReadSettings returns a 10-char buffer padded with '\0', which
		// trim removes, so a stored "350" parses to 350. A missing file leaves the high score at
		// 0.
		if(ReadSettings(app, Contants.SCORE_FILE, 10) != null){
			mHighScore = Integer.parseInt(ReadSettings(app, Contants.SCORE_FILE, 10).trim());
	    }else{
	    	mHighScore = 0;
	    }
	}
	
	@Override
	public void render(Canvas canvas) {
		//draw game scene
		mApp.getCanvasGraphic().setCanvas(canvas);
		if( mScene == null )
		{
			  // The first frame creates the loading scene with the screen size from
			  // surfaceCreated.
			  mScene = new GameLoad(mApp,mScreenW,mScreenH);
		}
		
		// The scene steps every frame, and only afterwards is isDone checked and a next scene
		// chosen.
		mScene.step();

			
		if(mScene.isDone())
		{
			// The finished scene is disposed before the next one is picked by its type and clicked
			// code. An empty code returns early and leaves the same scene to be stepped and
			// checked again next frame.
			mScene.dispose();
			try {
				if (mScene instanceof GameLoad){			
					    mScene = new GameMenu(mApp);
				}else if( mScene instanceof GameMenu ){
					String menuitemid = ((GameMenu) mScene).getClickedCode();
					if (menuitemid.equals("")) {
						return;
					}
					if (menuitemid.equals("menu_main_startgame")) {
						mLevel = 1;
						mScene = new GameSelect(mApp);
					}												
				}else if( mScene instanceof GameSelect ){
					String code = ((GameSelect) mScene).getClickedCode();
					if (code.equals("")) {
						return;
					}
					if (code.equals("menu_levelselect_mainmenu")) {
						mScene = new GameMenu(mApp);
					}
					else{
					   	// Takes the second "_"-separated part of the code as the level, so a code
					   	// ending in "_4" gives level 4. Only levels 1 to 10 start a game loop.
					   	mLevel = Integer.parseInt(((GameSelect)mScene).getClickedCode().split("_")[1]);	
						
					   	if(mLevel > 0 && mLevel < 11){
						   // A game started from level select begins with a total of 0, while
						   // "next level" carries the total forward.
						   mTotalScore = 0;
						   mScene = new GameLoop(mApp);
						   ((GameLoop) mScene).Initialize(mLevel,mTotalScore,mHighScore);
					   	}
					}					   
			    }else if( mScene instanceof GameLoop ){
					HashMap<String, Integer> scores = ((GameLoop) mScene).getSorces();
					// The map must hold all three keys, because each value is unboxed to int.
					mTotalScore = scores.get("TOTALSCORE");
					int foodscore = scores.get("FOODSCORE");
					int timesorce = scores.get("TIMESCORE");
					// The high score is saved before the next scene is chosen, so it is recorded
					// even when the player quits to the main menu.
					if( mTotalScore > mHighScore){
						mHighScore = mTotalScore;
						WriteSettings(mApp, Contants.SCORE_FILE, String.valueOf(mTotalScore));
					}
					if (((GameLoop) mScene).getClickedCode().equals("menu_gaming_mainmenu")) {
						mScene = new GameMenu(mApp);
					}else{
						mScene = new GameResult(mApp);
						((GameResult)mScene).setScore(mLevel,foodscore,timesorce,mTotalScore,mHighScore);
				     }					
			   }else if( mScene instanceof GameResult ){
					String menuitemid = ((GameResult) mScene).getClickedCode();
					if (menuitemid.equals("")) {
						return;
					}
					if (menuitemid.equals("menu_result_nextlevel")) {
						// The level is incremented with no upper bound check here, unlike the 1 to
						// 10 check on level select.
						mLevel++;
						mScene = new GameLoop(mApp);
						((GameLoop) mScene).Initialize(mLevel,mTotalScore,mHighScore);
					}else if(menuitemid.equals("menu_result_mainmenu")){
						mScene = new GameMenu(mApp);						
					 }
				}
				System.gc();
			} catch (GameException e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	public void surfaceChanged(int width, int height) {
		Log.d("GamingScenes", "surfaceChanged");
	}

	@Override
	public void surfaceCreated() {
		Log.d("GamingScenes", "surfaceCreated");
		DisplayMetrics  dm = new DisplayMetrics();
			
		mApp.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
		
		// always treat the screen as landscape
		if (mScreenW < mScreenH) {
			// Swaps width and height so that a portrait reading is stored as landscape.
			int w = mScreenW;
			mScreenW = mScreenH;
			mScreenH = w;
		}
		try {
			
			// ScriptsEngine is initialised first because the draw and resource engines read its
			// game config. All four engines are initialised again on every surfaceCreated.
			ScriptsEngine.Initialize(mApp, "scripts/configs", "config1");
			DrawEngine.Initialize(mApp, ScriptsEngine.getInstance().getGameConfig().ResolutionX
					, ScriptsEngine.getInstance().getGameConfig().ResolutionY
					, mScreenW, mScreenH, false);
			ResourceEngine.Initialize(mApp, ScriptsEngine.getInstance().getGameConfig().Resourceload);
			SoundEngine.Initialize(mApp, false);
				
		} catch (GameException e) {
			e.printStackTrace();
		}
		try {
			
			ScriptsEngine.getInstance().Resume();
			DrawEngine.getInstance().Resume();
			ResourceEngine.getInstance().Resume();
			// Sound resumes only for the menu, game loop and result scenes, not while loading or
			// selecting a level.
			if(mScene != null && (mScene instanceof GameMenu ||
					mScene instanceof GameLoop || mScene instanceof GameResult))
			{
				SoundEngine.getInstance().Resume();
			}
		} catch (GameException e) {
			// On a resume failure the method returns before the scene is resumed.
			Log.e(e.function, e.message);
			return;
		}
		
		if(mScene != null)
		{
			mScene.resume();	
		}
	}
	
	/**
	 * Only pauses the engines and the scene; disposing the scene is left to destory.
	 */
	@Override
	public void dispose() {
		//engine pause
		try {
			ScriptsEngine.getInstance().Pause();
			DrawEngine.getInstance().Pause();
			ResourceEngine.getInstance().Pause();
			SoundEngine.getInstance().Pause();
			
		} catch (GameException e) {
			Log.e(e.function, e.message);
			return;
		}
			
		if(mScene != null)
		{
			mScene.pause();
		}
	}
	
   public void destory() {

	    Log.d("GamingScenes", "destory");
		if(mScene != null)
		{
			mScene.dispose();
		}
	}
   
   @Override
	public boolean touchDown(int x, int y, int pointer) {
		if (mScene != null) {
			// Screen pixels are converted to game coordinates with the stored screen size, then
			// truncated to int before being passed on.
			Vector2 v2 = Util.converScreenXYToGameXY(x, y,mScreenW, mScreenH);		
			mScene.touchDown((int)v2.x, (int)v2.y, pointer);			
			return true;
		}
		
		return false;
	}
 
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (mScene != null) {
			Vector2 v2 = Util.converScreenXYToGameXY(x, y,mScreenW, mScreenH);
			mScene.touchDragged((int)v2.x, (int)v2.y, pointer);	
			return true;
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer) {
		if (mScene != null) {
			Vector2 v2 = Util.converScreenXYToGameXY(x, y,mScreenW, mScreenH);
			mScene.touchUp((int)v2.x, (int)v2.y, pointer);			
			return true;
		}
		
		return false;
	}
	
	/**
	 * MODE_PRIVATE overwrites the file. Errors are printed and otherwise
	 * ignored.
	 */
	public static void WriteSettings(GameApplication app,String filename,String settings)
    {   
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;
        
        try
        { 
           // Creates the file if it is absent before opening it for writing.
           File tmpFile = app.getFileStreamPath(filename);
           if(!tmpFile.exists()){
        	   tmpFile.createNewFile();	        	 
           }
           fOut = app.openFileOutput(filename,Context.MODE_PRIVATE);
           osw = new OutputStreamWriter(fOut);
          
           osw.write(settings);
           osw.flush();
        }catch(Exception e){
          e.printStackTrace();
        }finally
        {
           try{
                   osw.close();
                   fOut.close();
            }catch (IOException e){
                   e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns null when the file does not exist or opening it fails. Otherwise the string always
     * has exactly length chars, with unread positions left as '\0'.
     */
    public static String ReadSettings(GameApplication app,String filename,int length)
    {
        String ret=null;
        char[] buffer = new char[length]; 
        
        FileInputStream fIn = null;
        InputStreamReader isr = null;
      
        File tmpFile = app.getFileStreamPath(filename);
        
        
        if(tmpFile.exists())
        {
            try{
            	 fIn = app.openFileInput(filename);
                 isr = new InputStreamReader(fIn);
                // A single read call, so at most length chars are read and longer content is cut
                // off.
                isr.read(buffer);
                ret=new String(buffer);
                Log.d("ReadSettings",filename + ":" + ret);
            }
            catch(Exception e){
                    e.printStackTrace();
            }finally{
                try{
                        isr.close();
                        fIn.close();
                 }catch(IOException e){
                          e.printStackTrace();
                 }

            }
        }
        
        return ret;
    }
}
