/*
 * Holds one menu: a background string and its MenuObject entries, both starting empty so entries
 * can be appended directly.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

import com.jallerio.game.engines.singletonengine.script.entries.subentries.MenuObject;

import java.util.ArrayList;

public class GameMenu extends GameDefineBase{

	public String BackGround;
	public ArrayList<MenuObject> MenuList;

	public GameMenu() {
		
		BackGround="";
		MenuList= new ArrayList<MenuObject>();
	}

}
