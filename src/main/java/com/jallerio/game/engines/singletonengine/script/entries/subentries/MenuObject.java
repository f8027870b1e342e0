/*
 * Holds one menu entry: its ids, text, note, resource id, center and size. Strings start empty and
 * numbers start at zero.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

public class MenuObject {
	
	public String menuid;
	public String text;
	public String note;
	public String resourceid;
	public float centerx;
	public float centery;
	public float width;
	public float height;
	
	public MenuObject() {
		this.menuid="";
		this.text="";
		this.note="";
		this.resourceid="" ;
		this.centerx=0;
		this.centery=0;
		this.width=0 ;
		this.height=0 ;
	}
	
}
