/*
 * Plain holder for game-wide settings: the name and version strings, frame rate, world size,
 * resolution, a resource-load flag and the paths of the other definition sets. Every string starts
 * empty, numbers start at 0 and the flag starts false, so an unset value reads as empty or zero
 * rather than null.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

public class GameConfig extends GameDefineBase {

	public String GameName;
	public String LastUpdate;
	public String Version;
	public int FPS;
	public int WorldWidth;
	public int WorldHeight;
	public int ResolutionX;
	public int ResolutionY;
	public boolean Resourceload;
	public String ObjectDefinePath;
	public String MovePathDefinePath;
	public String AnimationDefinePath;
	public String LevelDefinePath;
	public String MenuDefinePath;
	public String ResourceDefinePath;


	public GameConfig() {

		this.GameName = "";
		this.LastUpdate = "";
		this.Version = "";
		this.FPS = 0;
		this.WorldWidth = 0;
		this.WorldHeight = 0;
		this.ResolutionX = 0;
		this.ResolutionY = 0;
		this.Resourceload = false;
		this.ObjectDefinePath = "";
		this.MovePathDefinePath = "";
		this.AnimationDefinePath = "";
		this.LevelDefinePath = "";
		this.MenuDefinePath = "";
		this.ResourceDefinePath = "";	

	}

}
