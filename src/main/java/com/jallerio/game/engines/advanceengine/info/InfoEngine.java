/*
 * Keeps overlay draw items: bitmaps in a list and texts in a map keyed by id. Items are added
 * through setInfoText and addInfoBitmap, and a draw query returns all of them whatever the
 * rectangle. Reset and Dispose both empty every collection.
 */
package com.jallerio.game.engines.advanceengine.info;

import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.interfaces.BaseEngineInterface;
import com.jallerio.game.engines.interfaces.EngineInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoEngine implements BaseEngineInterface, EngineInterface {

	/**
	 * This one list is reused for every draw query, so each call overwrites the list returned by
	 * the previous call.
	 */
	private ArrayList<DrawItem> drawItems = null;
	private ArrayList<DrawItem> infoBitmaps = null;
	private HashMap<String,DrawItem> infoTexts = null;
	public InfoEngine(){
		drawItems = new ArrayList<DrawItem>();
		infoBitmaps = new ArrayList<DrawItem>();
		infoTexts = new HashMap<String,DrawItem>();
	}
	
	@Override
	public ArrayList<EventItem> QueryItems(float lowerX, float lowerY,
			float upperX, float upperY) {		
		// Returns null rather than an empty list, so callers must check for it.
		return null;
	}

	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY,
			float upperX, float upperY) {
		// The bounds are ignored. Bitmaps come first in insertion order, then texts in the map's
		// iteration order.
		drawItems.clear();	
		drawItems.addAll(infoBitmaps);
		drawItems.addAll(infoTexts.values());
		return drawItems;
	}

	@Override
	public void Reset() {
		infoTexts.clear();
		infoBitmaps.clear();
		drawItems.clear();
		}

	@Override
	public void Dispose() {
		infoTexts.clear();
		infoBitmaps.clear();
		drawItems.clear();
	}

	@Override
	public void Pause() {
		
	}

	@Override
	public void Resume() {
		
	}
	
	public void setInfoText(String id, String resourceid, String text, int colorint, 
						                  float centerX, float centerY){
		if (infoTexts != null){
			// For an existing id only the text changes, and the color, position and resource id
			// are kept.
			if (infoTexts.get(id)!= null){
				infoTexts.get(id).Text = text;
			}else{
				DrawItem di = new DrawItem();
				di.colorInt = colorint;
				di.CenterX = centerX;
				di.CenterY = centerY;
				di.Text = text;
				di.Id = id;
				di.ResourceId = resourceid;
			    infoTexts.put(id,di);
			}
		}
	}
	
	/**
	 * Ids are not checked, so adding the same id twice stores two entries.
	 */
	public void addInfoBitmap(String id, String resourceid, 
                              float centerX, float centerY){
		if (infoBitmaps != null){
			DrawItem di = new DrawItem();
			di.CenterX = centerX;
			di.CenterY = centerY;
			di.Id = id;
			di.ResourceId = resourceid;
			infoBitmaps.add(di);
		}
	}

}
