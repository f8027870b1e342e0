/*
 * Keeps the ordered list of menu draw items, with an optional background image held at index 0,
 * and hit-tests touch points against each item's rectangle. createMenu rebuilds the list from the
 * script's menu definitions through addMenuToDraw, which replaces an item with the same id at its
 * position or appends a new one. The list order is the drawing order.
 */
package com.jallerio.game.engines.advanceengine.menu;

import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.interfaces.BaseEngineInterface;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameMenu;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.MenuObject;
import com.jallerio.game.exception.GameException;

import java.util.ArrayList;

public class MenuEngine implements BaseEngineInterface, EngineInterface {
	/**
	 * Reused across setMenuBackImage calls and set to null only by Reset, so clearAllMenu drops it
	 * from the list but keeps the object.
	 */
	private DrawItem backImage = null;
	private ArrayList<DrawItem> drawItems = null;

	public MenuEngine(){
		drawItems = new ArrayList<DrawItem>();
	}

	@Override
	public void Dispose() {

	}

	@Override
	public void Pause() {

	}

	@Override
	public void Resume() {

	}

	@Override
	public ArrayList<EventItem> QueryItems(float lowerX,float lowerY,float upperX,float upperY) {
		ArrayList<EventItem> al = new ArrayList<EventItem>();
		for(DrawItem it:drawItems){
			// The casts bind before the division, so an odd size halves down: width 41 gives a
			// half-width of 20.
			int sx = (int) it.CenterX - (int)it.Width / 2;
			int ex = sx + (int)it.Width;
			int sy = (int) it.CenterY + (int)it.Height / 2;
			int ey = sy - (int)it.Height;
			if(lowerX >= sx && lowerX <= ex && lowerY >= ey && lowerY <= sy)
			{
				EventItem ei = new EventItem();
				ei.id = it.Id;
				ei.type = "menu";
				al.add(ei);
			}
		}

		return al;
	}


	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY,
			float upperX, float upperY) {
		// Returns the engine's own list, so a caller that changes it changes the menu.
		return drawItems;
	}

	@Override
	public void Reset() {
		backImage=null;
		drawItems.clear();
	}

	public void setMenuBackImage(String resID,int width,int height,float centerX,float centerY){
		if(backImage==null)backImage=new DrawItem();
		backImage.Width = width;
		backImage.Height = height;
		backImage.CenterX = centerX;
		backImage.CenterY = centerY;
		backImage.ResourceId = resID;
		backImage.Id="MenuBackImage_"+resID;
		
		// The background always ends at index 0: an earlier entry whose id contains MenuBackImage
		// is replaced, otherwise it is inserted and pushes the rest back.
		if(drawItems.size()>0){
			DrawItem di = drawItems.get(0);
			if(di.Id.indexOf("MenuBackImage")!=-1){
				drawItems.remove(0);
				drawItems.add(0, backImage);
			}else{
				drawItems.add(0, backImage);
			}
		}else{
			drawItems.add(0, backImage);
		}
	}


	public void addMenuToDraw(String menuitemID,String resID,int width,int height,float centerX,float centerY){
		int updateFlag = 0;
		for(int i=0;i<drawItems.size();i++){
			DrawItem dim = drawItems.get(i);
				if(dim.Id.equals(menuitemID)){
					drawItems.remove(i);
					DrawItem di = new DrawItem();
					di.ResourceId=resID;
					di.Id=menuitemID;
					di.Width=width;
					di.Height=height;
					di.CenterX=centerX;
					di.CenterY=centerY;

					drawItems.add(i,di);
					updateFlag = 1;
					break;
				}
		}
		if(updateFlag == 0){
			DrawItem di = new DrawItem();
			di.ResourceId=resID;
			di.Id=menuitemID;
			di.Width=width;
			di.Height=height;
			di.CenterX=centerX;
			di.CenterY=centerY;

			drawItems.add(di);
		}
	}

	public void addMenuToDraw(DrawItem di) {
		int updateFlag = 0;
		for (int i = 0; i < drawItems.size(); i++) {
			DrawItem dim = drawItems.get(i);
			if (dim.Id.equals(di.Id)) {
				drawItems.remove(i);
				drawItems.add(i, di);
				updateFlag = 1;
				break;
			}
		}

		if (updateFlag == 0) {
			drawItems.add(di);
		}
	}

	public void changeResourceID(String id, String resID){
		// Only the first item with a matching id changes; an unknown id is a no-op.
		for(int i=0;i<drawItems.size();i++){
			DrawItem dim = drawItems.get(i);
			if(dim.Id.equals(id)){
				dim.ResourceId=resID;
				break;
			}
		}

	}
	
	public void clearAllMenu(){
		drawItems.clear();
	}
	
	public void createMenu(String MainType)throws GameException{
		// Clearing first keeps items of a previous menu, including the background entry, out of
		// the new one.
		clearAllMenu();
		GameMenu gm = ScriptsEngine.getInstance().getGameMenuMap().get(MainType);
		ArrayList<MenuObject>  ml = gm.MenuList;
		for (MenuObject mo : ml) {
			addMenuToDraw(mo.menuid,mo.resourceid,(int)mo.width,(int)mo.height,mo.centerx,mo.centery);
		}
	}
}
