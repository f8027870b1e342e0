/*
 * Common base that gives every definition an Id and a Type, both starting empty rather than null.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

public abstract class GameDefineBase {

	public String Id;
	public String Type;
	
	public GameDefineBase (){

		this.Id="";
		this.Type="";
	}

}
