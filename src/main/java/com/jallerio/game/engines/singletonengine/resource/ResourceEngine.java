/*
 * Keeps one shared cache of Android bitmaps and text paints for the game, filled from the app's
 * assets. Callers initialize it with the application, whose asset manager every loader reads
 * through. They register image folders with LoadBitMapResource and font definitions with
 * LoadFontResource. Then they either preload everything with loadAllBitmap or let
 * getBitmapResource and getFontPaintResource build each entry on first request and cache it.
 * Dispose drops the singleton, so a later Initialize builds a fresh one.
 */
package com.jallerio.game.engines.singletonengine.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.badlogic.gdx.graphics.Font;
import com.badlogic.gdx.graphics.Texture;
import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.FontObject;
import com.jallerio.game.exception.GameException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/*This engine is designed to hold the bitmap and font resources */
public class ResourceEngine implements EngineInterface{
	
	/**
	 * Static and set only by the two-argument Initialize, on every such call even when the
	 * instance already exists; every asset read below goes through it.
	 */
	private static GameApplication gameApp = null;
	private static ResourceEngine instance;

	/**
	 * Maps a resource id, the file name up to its first dot, to the asset path of that image;
	 * filled by LoadBitMapResource.
	 */
	private HashMap<String, String> resourcePaths = null; // bitmap files
	private HashMap<String, Texture> textures = null;
	/**
	 * Font definitions by FontObject.Id; each becomes a Paint in paints on preload or on first
	 * request.
	 */
	private HashMap<String, FontObject> fontObjects = null; // the font definitions
	private HashMap<String, Font> fonts = null;
	private HashMap<String, Paint> paints = null; // the paints for fonts
	/**
	 * Decoded bitmaps by resource id; getBitmapResource treats a null entry as absent and decodes
	 * the file again.
	 */
	private HashMap<String, Bitmap> bitmaps = null; // the bitmaps
	
	private ResourceEngine(boolean loadflag){
		resourcePaths = new HashMap<String, String>();
		textures = new HashMap<String, Texture>();
		fontObjects = new HashMap<String, FontObject>();
		fonts = new HashMap<String, Font>();
		paints = new HashMap<String, Paint>();
		bitmaps = new HashMap<String, Bitmap>();
	}

	/**
	 * @brief initialize a ResouceEngine
	 */
	public static boolean Initialize(boolean loadflag) throws GameException{
		// Creates the instance only on the first call and always returns true; this overload
		// leaves gameApp unset, so asset loading needs the two-argument form to have run.
		if(instance == null){
			Log.d("ResourceEngine","new ResourceEngine");
			instance = new ResourceEngine(loadflag);
		}
		return true;
	}
	
	public static boolean Initialize(GameApplication gapp,boolean loadflag) throws GameException{
		if(instance == null){
			Log.d("ResourceEngine","new ResourceEngine");
			instance = new ResourceEngine(loadflag);
		}
		gameApp = gapp;
		return true;
	}

	public static ResourceEngine getInstance() throws GameException{
		// Throws until one of the Initialize overloads has run, and again after Dispose.
		if(instance == null)
			throw new GameException("ResourceEngine.getInstance","ResourceEngine not initialized");
		else{
			return instance;
		}
	}
	
	/**
	 * @brief load bitmap resource paths from the indicated folders
	 * @param pathlist the indicated folders
	 * @return whether loaded successfully
	 */
	public boolean LoadBitMapResource(ArrayList<String> pathlist) throws GameException{
		boolean success = true;
		// A null or empty folder list returns false without touching the maps.
		if(pathlist == null || pathlist.size()==0)
			success = false;
		else{
			try {
				for(String path:pathlist){
					String[] filelist = listAssets(path);
					for(String filename: filelist){
						// Splits on every dot: for "hero.run.png" names is {hero, run, png}, the
						// extension test sees "png", the key is "hero" and the stored path is the
						// folder, the separator and the full file name. Names without a dot are
						// skipped, and a later file with the same key, from any folder, replaces
						// the earlier path.
						String[] names = filename.split("\\.");
						if(names.length>1 && isImageExtension(names[names.length-1])){
							resourcePaths.put(names[0], path+File.separator+filename);
						}
					}
				}
			} catch (Exception e) {				
				// A failure listing any folder stops the scan; paths already stored stay in the
				// map.
				throw new GameException("ResourceEngine.LoadBitMapResource",e.getMessage());
			}
		}
		return success;
	}
	
	/**
	 * @brief register the given font definitions
	 * @param fontlist the font definitions
	 * @return whether loaded successfully
	 */
	public boolean LoadFontResource(ArrayList<FontObject> fontlist){
		boolean success = false;
		if(fontlist == null || fontlist.size()==0)
			success = false;
		else{
			// Registers definitions only, with no typeface created yet; a repeated Id keeps the
			// last definition.
			for(FontObject fo :fontlist){
				fontObjects.put(fo.Id, fo);
			}
			success = true;
		}
		return success;
	}
	
	public void loadAllBitmap(){
		try {
			// Decodes every registered image into bitmaps, replacing cached entries, and only then
			// builds a Paint for each registered font.
			for(String resourceid:resourcePaths.keySet()){
				String path = resourcePaths.get(resourceid);
				InputStream is = gameApp.getAssets().open(path);
				Bitmap bmp =BitmapFactory.decodeStream(is);
				is.close();
				bitmaps.put(resourceid, bmp);
			}
			for(FontObject fo: fontObjects.values()){
				Paint p = new Paint();
				// An empty FontType means the typeface comes from the asset file FontFile;
				// otherwise FontType is used as a family name and created bold. Either way the
				// text size is FontSize.
				if(fo.FontType.trim().length()==0){
					Typeface tf = Typeface.createFromAsset(gameApp.getAssets(),fo.FontFile);	
					p.setTextSize(fo.FontSize);
					p.setTypeface(tf);
				}else{
					Typeface tf = Typeface.create(fo.FontType,Typeface.BOLD);
					p.setTextSize(fo.FontSize);
					p.setTypeface(tf);
				}
				paints.put(fo.Id, p);
			}
		} catch (IOException e) {
			// The rest is left to getBitmapResource and getFontPaintResource, which load on demand.
			Log.e("ResourceEngine.loadAllBitmap", "preload stopped: " + e.getMessage());
		}
	}
	
	public Bitmap getBitmapResource(String resourceid){
		try {
			Bitmap bmp = null;
			if(resourceid==null || resourceid.equals(""))
				return null;
			else{
				// Served from the cache when present; otherwise the registered path is opened,
				// decoded and cached, so each id's asset is read once.
				if(bitmaps.get(resourceid)!=null){
					bmp = bitmaps.get(resourceid);
				}else{
					String path = resourcePaths.get(resourceid);
					InputStream is = gameApp.getAssets().open(path);
					Log.d("ResourceEngine.getBitmapResource",path);
					bmp =BitmapFactory.decodeStream(is);
					is.close();
					bitmaps.put(resourceid, bmp);
				}
			}
			return bmp;
		} catch (Exception e) {
			// Any exception while opening or decoding is logged here and the method returns null
			// instead of propagating it.
			Log.e("ResourceEngine.getBitmapResource","get "+resourceid+" fail: "+e.getMessage());
		}
		return null;
	}
	
	public void addBitmapResource(String resourceid,Bitmap bmp){
		try {
			// Null or empty ids and null bitmaps are ignored; otherwise the bitmap replaces any
			// cached one, and getBitmapResource then returns it without reading assets.
			if(resourceid==null || resourceid.equals("") || bmp == null)
				return;
			else{
				bitmaps.put(resourceid, bmp);
			}
		} catch (Exception e) {
			Log.e("ResourceEngine.getBitmapResource","get "+resourceid+" fail: "+e.getMessage());
		}
	}
	
	public Paint getFontPaintResource(String resourceid){
		Paint p = null;
		if(resourceid==null || resourceid.equals(""))
			return null;
		else{
			// Same cache-or-build pattern as getBitmapResource, with the typeface rule of
			// loadAllBitmap; an id with no font definition returns null and caches nothing. Unlike
			// getBitmapResource, exceptions from typeface creation are not caught here.
			if(paints.get(resourceid)!=null){
				p = paints.get(resourceid);
			}else{
				if(fontObjects.get(resourceid)!=null){
					p = new Paint();
					if(fontObjects.get(resourceid).FontType.trim().length()==0){
						Typeface tf = Typeface.createFromAsset(gameApp.getAssets(),fontObjects.get(resourceid).FontFile);	
						p.setTextSize(fontObjects.get(resourceid).FontSize);
						p.setTypeface(tf);
					}else{
						Typeface tf = Typeface.create(fontObjects.get(resourceid).FontType,Typeface.BOLD);
						p.setTextSize(fontObjects.get(resourceid).FontSize);
						p.setTypeface(tf);
					}
					paints.put(resourceid, p);
				}
			}
		}
		return p;
	}
		
	@Override
	public void Dispose() {
		// Releases textures and fonts, then clears the singleton so getInstance throws until
		// Initialize runs again.
		clearCache();
		instance = null;
	}
	

	@Override
	public void Pause() {

	}

	@Override
	public void Reset() {
		// Only textures and fonts are released; bitmaps, paints, image paths and font definitions
		// stay cached.
		clearCache();
	}

	@Override
	public void Resume() {
	}
	
	private String[] listAssets(String path) throws IOException{
		return gameApp.getAssets().list(path);
	}
	
	private final boolean isImageExtension(String subname){
		// Case-insensitive match against png, bmp, jpg and gif.
		return subname.equalsIgnoreCase("png")||subname.equalsIgnoreCase("bmp")||subname.equalsIgnoreCase("jpg")||subname.equalsIgnoreCase("gif");
	}
	
	private void clearCache(){
		// Each texture and font is disposed before its map is cleared, since afterwards the engine
		// keeps no reference through which to release it.
		for(Texture t :textures.values()){
			t.dispose();
		}
		textures.clear();
		for(Font font:fonts.values()){
			font.dispose();
		}
		fonts.clear();
	}
}
