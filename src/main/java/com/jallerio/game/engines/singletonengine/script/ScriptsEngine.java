/*
 * Parses the game's XML definition files and holds the results as maps keyed by definition id.
 * Construction, through Initialize, builds one parser per kind of definition and reads the chosen
 * GameConfig from the config file. LoadScripts then uses the paths in that config to fill the
 * path, animation, level, menu and resource maps. LoadLevelObjects fills the object map from the
 * ObjectPath of one loaded level, so the calls must come in that order. A separate string map
 * holds runtime settings.
 */
package com.jallerio.game.engines.singletonengine.script;

import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.singletonengine.script.entries.GameAnimation;
import com.jallerio.game.engines.singletonengine.script.entries.GameConfig;
import com.jallerio.game.engines.singletonengine.script.entries.GameDefineBase;
import com.jallerio.game.engines.singletonengine.script.entries.GameLevel;
import com.jallerio.game.engines.singletonengine.script.entries.GameMenu;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;
import com.jallerio.game.engines.singletonengine.script.entries.GameResource;
import com.jallerio.game.exception.GameException;

import java.util.HashMap;

/**
 * @brief read all the XML script files
 */
public class ScriptsEngine implements EngineInterface{

	private static ScriptsEngine instance;
	
	private ConfigReader configReader = null;
	private ObjectParser objectReader = null;
	private PathParser pathReader = null;
	private LevelParser levelReader = null;
	private AnimationReader animationReader = null;
	private MenuParser menuReader = null;
	private ResourceParser resourceReader = null;
	
	/**
	 * Set only by the constructor; Reset nulls it, after which LoadScripts throws until Dispose
	 * and a new Initialize rebuild the engine.
	 */
	private GameConfig gameConfig = null;
	/**
	 * Holds only the objects of the level last passed to LoadLevelObjects.
	 */
	private HashMap<String,GameObject> gameObjects = null;
	private HashMap<String,GamePath> gamePaths = null;
	private HashMap<String,GameAnimation> gameAnimations = null;
	private HashMap<String,GameLevel> gameLevels = null;
	private HashMap<String,GameMenu> gameMenus = null;
	private HashMap<String,GameResource> gameResources = null;	
	/**
	 * Runtime key/value settings; setGameOtherConfig never stores a null or empty key or value.
	 */
	private HashMap<String,String> otherConfigs = null;
	
	private ScriptsEngine(GameApplication gapp, String configfilepath,String configid) 
			throws GameException{
		try {
			// A failure creating any parser, such as a parser configuration error, is rethrown as
			// a GameException, so Initialize stores no instance.
			configReader = new ConfigReader(gapp);
			objectReader = new ObjectParser(gapp);
			pathReader = new PathParser(gapp);
			levelReader = new LevelParser(gapp);
			animationReader = new AnimationReader(gapp);
			menuReader = new MenuParser(gapp);
			resourceReader = new ResourceParser(gapp);
			otherConfigs = new HashMap<String,String>();
		} catch (Exception e) {
			throw new GameException("ScriptsEngine.ScriptsEngine","Parse config file fail "+e.getMessage());			
		}
		// Both the config file path and the config id must be non-empty before the file is read.
		if(configfilepath == null || configfilepath.equals("") 
				|| configid == null || configid.equals("") || configReader == null)
			throw new GameException("ScriptsEngine.ScriptsEngine","Parse config file fail ");
		
		try {
			// The file may define several configs; only the one whose id equals configid is kept,
			// and a missing id, or an entry that is not a GameConfig, fails construction.
			HashMap<String,GameDefineBase> configmap = configReader.loadDefines(configfilepath);
			if(configmap==null || configmap.get(configid)==null){
				throw new GameException("ScriptsEngine.Initialize","can't find config with id : "+configid);
			}else{
				gameConfig = (GameConfig)configmap.get(configid);
			}
		} catch (Exception e) {
			throw new GameException("ScriptsEngine.Initialize","Parse config file fail "+e.getMessage());		
		}
	}
	
	public static boolean Initialize(GameApplication gapp,String configfilepath,String configid) 
			throws GameException{
		boolean success = false;
		// Only the first call builds the engine and returns true; later calls return false and
		// ignore their arguments, including a different config id.
		if(instance == null){
			Log.d("ScriptsEngine","new ScriptsEngine");
			instance = new ScriptsEngine(gapp,configfilepath,configid);
			success = true;
		}
		return success;
	}

	public static ScriptsEngine getInstance() throws GameException{
		if(instance == null)
			throw new GameException("ScriptsEngine.getInstance","ScriptsEngine not initialized");
		else{
			return instance;
		}
	}
		
	/**
	 * @brief load all scripts needed for game
	 */
	public void LoadScripts() throws GameException {
		// The object parser is not checked here because objects are read per level in
		// LoadLevelObjects.
		if(levelReader == null || animationReader == null || pathReader == null ||
				menuReader == null || resourceReader == null)
			throw new GameException("ScriptsEngine.LoadScripts", "Scripts reader is null");
		if(gameConfig == null)
			throw new GameException("ScriptsEngine.LoadScripts", "GameConfig is null");
		
		// Each map is reallocated, so a repeated call discards earlier results, and a missing or
		// empty path leaves that map empty. If one section throws, the maps of the later sections
		// keep their previous values, or stay null on the first call.
		gamePaths = new HashMap<String,GamePath>();
		try {
			if(gameConfig.MovePathDefinePath != null && !gameConfig.MovePathDefinePath.equals("")){
				HashMap<String, GameDefineBase>  temppathmap = pathReader.loadDefines(gameConfig.MovePathDefinePath);
				for(GameDefineBase define:temppathmap.values()){
					// The parser's results are cast to GamePath; a definition of another type
					// raises ClassCastException, reported as a path parse failure.
					gamePaths.put(define.Id, (GamePath)define);
				}
			}
		} catch (Exception e) {
			throw new GameException("ScriptsEngine.LoadScripts", "Parse path file fail "+e.getMessage());
		}
		
		gameAnimations = new HashMap<String,GameAnimation>();
		try {
			if(gameConfig.AnimationDefinePath != null && !gameConfig.AnimationDefinePath.equals("")){
				HashMap<String, GameDefineBase>  tempanimationmap = animationReader.loadDefines(gameConfig.AnimationDefinePath);
				for(GameDefineBase define:tempanimationmap.values()){
					gameAnimations.put(define.Id, (GameAnimation)define);
				}
			}
		} catch (Exception e) {
			throw new GameException("ScriptsEngine.LoadScripts", "Parse animation file fail "+e.getMessage());
		}
		
		gameLevels = new HashMap<String,GameLevel>();
		try {
			if(gameConfig.LevelDefinePath != null && !gameConfig.LevelDefinePath.equals("")){
				HashMap<String, GameDefineBase>  templevelmap = levelReader.loadDefines(gameConfig.LevelDefinePath);
				// Ids are parsed as integers: an id such as "intro" throws NumberFormatException,
				// which the catch reports as a level parse failure, while "11" is dropped and "07"
				// is kept under the key "07".
				for(GameDefineBase define:templevelmap.values()){
					// Keeps the ten levels the game plays, ids 1 to 10; a level file beyond them
					// is not loaded.
					if(Integer.parseInt(define.Id) <= 10)
						gameLevels.put(define.Id, (GameLevel)define);
				}
			}
		} catch (Exception e) {
			throw new GameException("ScriptsEngine.LoadScripts", "Parse level file fail "+e.getMessage());
		}
		
		gameMenus = new HashMap<String,GameMenu>();
		try {
			if(gameConfig.MenuDefinePath != null && !gameConfig.MenuDefinePath.equals("")){
				HashMap<String, GameDefineBase>  tempmenumap = menuReader.loadDefines(gameConfig.MenuDefinePath);
				for(GameDefineBase define:tempmenumap.values()){
					gameMenus.put(define.Id, (GameMenu)define);
				}
			}
		} catch (Exception e) {
			throw new GameException("ScriptsEngine.LoadScripts", "Parse menu file fail "+e.getMessage());
		}
		
		gameResources = new HashMap<String, GameResource>();
		try {
			if(gameConfig.ResourceDefinePath != null && !gameConfig.ResourceDefinePath.equals("")){
				HashMap<String, GameDefineBase>  tempresourcemap = resourceReader.loadDefines(gameConfig.ResourceDefinePath);
				for(GameDefineBase define:tempresourcemap.values()){
					gameResources.put(define.Id, (GameResource)define);
				}
			}
		} catch (Exception e) {
			throw new GameException("ScriptsEngine.LoadScripts", "Parse resource file fail "+e.getMessage());
		}
	}
	
	/**
	 * @brief load all objects for the indicated level
	 * @param levelid level id defined in level script file
	 */
	public void LoadLevelObjects(String levelid) throws GameException {
		if(gameObjects == null)	
			gameObjects = new HashMap<String, GameObject>();
		// Cleared before any check, so a failing call still leaves the map empty rather than
		// holding the previous level's objects.
		gameObjects.clear();
		
		if(objectReader == null)
			throw new GameException("ScriptsEngine.LoadLevelObjects", "Scripts reader is null");
		if(levelid == null || levelid.equals(""))
			throw new GameException("ScriptsEngine.LoadLevelObjects", "Level id is null");
		// Requires LoadScripts to have filled gameLevels; a level that is absent, for example one
		// dropped for an id above 10, or one with an empty ObjectPath throws "Level id not
		// defined".
		if(gameLevels!=null && gameLevels.size()>0){
			if(gameLevels.get(levelid)!=null && !gameLevels.get(levelid).ObjectPath.equals("")){
				try {
					HashMap<String, GameDefineBase>  tempobjectmap = objectReader.loadDefines(gameLevels.get(levelid).ObjectPath);
					for(GameDefineBase define:tempobjectmap.values()){
						gameObjects.put(define.Id, (GameObject)define);
					}
				} catch (Exception e) {
					throw new GameException("ScriptsEngine.LoadScripts", "Parse object file fail "+e.getMessage());
				}
			}else{
				throw new GameException("ScriptsEngine.LoadLevelObjects", "Level id not defined");
			}
		}else{
			throw new GameException("ScriptsEngine.LoadLevelObjects", "Level defines is not loaded");
		}
	}
	
	/**
	 * @return the gameConfig
	 * @throws GameException 
	 */
	public final GameConfig getGameConfig() throws GameException {
		// Null only after Reset or Dispose, since the constructor either sets it or fails.
		if(gameConfig == null){
			throw new GameException("ScriptsEngine.getConfig() ", "Config is null");
		}
		return gameConfig;
	}

	/**
	 * @return the gameObjectMap
	 * @throws GameException 
	 */
	public final HashMap<String,GameObject> getGameObjectMap() throws GameException {
		// The getters return the engine's own maps, not copies. LoadScripts allocates new maps, so
		// a map obtained earlier is not updated by it, while Reset and Dispose clear maps in place
		// and so empty what callers hold. A null field means its loader has not run yet.
		if(gameObjects == null){
			throw new GameException("ScriptsEngine.getGameObjectMap() ", "ObjectMap is null");
		}
		return gameObjects;
	}
	
	/**
	 * @return the gamePathMap
	 * @throws GameException 
	 */
	public final HashMap<String,GamePath> getGamePathMap() throws GameException {
		if(gamePaths == null){
			throw new GameException("ScriptsEngine.getGamePathMap() ", "PathMap is null");
		}
		return gamePaths;
	}
	
	/**
	 * @return the gameAnimationMap
	 * @throws GameException 
	 */
	public final HashMap<String,GameAnimation> getGameAnimationMap() throws GameException {
		if(gameAnimations == null){
			throw new GameException("ScriptsEngine.getGameAnimationMap() ", "AnimationMap is null");
		}
		return gameAnimations;
	}
	
	/**
	 * @return the gameLevelMap
	 * @throws GameException 
	 */
	public final HashMap<String, GameLevel> getGameLevelMap() throws GameException {
		if(gameLevels == null){
			// Holds only levels whose numeric id was 10 or lower.
			throw new GameException("ScriptsEngine.getGameLevelList() ", "LevelList is null");
		}
		return gameLevels;
	}
	
	/**
	 * @return the gameMenuMap
	 * @throws GameException 
	 */
	public final HashMap<String, GameMenu> getGameMenuMap() throws GameException {
		if(gameMenus == null){
			throw new GameException("ScriptsEngine.getGameMenuMap() ", "MenuMap is null");
		}
		return gameMenus;
	}
	
	/**
	 * @return the gameResourceMap
	 * @throws GameException 
	 */
	public final HashMap<String, GameResource> getGameResourceMap() throws GameException {
		if(gameResources == null){
			throw new GameException("ScriptsEngine.getGameResourceMap() ", "ResourceMap is null");
		}
		return gameResources;
	}
	
	public final String getGameOtherConfig(String key){
		String value= null;
		// Returns null for an unknown key; stored values are never empty.
		if(otherConfigs.get(key)!=null){
			value = otherConfigs.get(key);
		}
		return value;
	}
	
	public final void setGameOtherConfig(String key,String value){
		if(key!=null && value!=null){
			// Empty keys or values, like null ones, are silently ignored, so a setting can be
			// replaced but never blanked or removed here.
			if(key.equals("") || value.equals(""))
				return;
			else{
				otherConfigs.put(key,value);
			}
		}
	}

	@Override
	public void Dispose() {
		// Clears the data and releases the singleton; a later Initialize parses the config file
		// again.
		clearAll();
		instance = null;
	}

	@Override
	public void Pause() {
		
	}
	
	@Override
	public void Reset() {
		// Unlike Dispose, the instance stays registered, so getInstance keeps returning it, now
		// without a config.
		clearAll();
	}

	@Override
	public void Resume() {
		
	}
	
	private void clearAll(){
		// gameConfig is dropped while every map is cleared in place and stays allocated, so the
		// map getters return empty maps instead of throwing; only getGameConfig throws afterwards.
		if(gameConfig!=null)
			gameConfig = null;
		if(gameObjects!=null)
			gameObjects.clear();
		if(gamePaths!=null)
			gamePaths.clear();
		if(gameAnimations!=null)
			gameAnimations.clear();
		if(gameLevels!=null)
			gameLevels.clear();
		if(gameMenus!=null)
			gameMenus.clear();
		if(gameResources!=null)
			gameResources.clear();
		if(otherConfigs!=null)
			otherConfigs.clear();
	}
}
