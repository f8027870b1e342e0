/*
 * Pairs a sound Id with the asset path that SoundEngine opens through the app's assets; both start
 * empty.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

public class SoundObject {
	public String Id;
	public String path;

	public SoundObject() {
		this.Id = "";
		this.path = "";
	}
}
