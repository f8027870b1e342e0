/*
 * Collects the resource lists: plain path strings, fonts, and two SoundObject lists, one for
 * sounds and one for music. All four lists start empty and non-null. The sound and music lists
 * have the list type that SoundEngine's LoadSoundResource and LoadMusicResource accept.
 */
package com.jallerio.game.engines.singletonengine.script.entries;

import com.jallerio.game.engines.singletonengine.script.entries.subentries.FontObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.SoundObject;

import java.util.ArrayList;

public class GameResource extends GameDefineBase {
	
	public ArrayList<String> ResourcePathList;
	public ArrayList<FontObject> ResourceFontsList;
	public ArrayList<SoundObject> ResourceSoundList;
	public ArrayList<SoundObject> ResourceMusicList;

	
	public GameResource() {
		ResourcePathList = new ArrayList<String>();
		ResourceFontsList = new ArrayList<FontObject>();
		ResourceSoundList = new ArrayList<SoundObject>();
		ResourceMusicList = new ArrayList<SoundObject>();

	}

}
