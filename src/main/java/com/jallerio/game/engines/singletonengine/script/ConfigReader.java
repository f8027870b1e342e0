/*
 * Turns the config element of the game's config file into a GameConfig, matching each child tag by
 * exact name to one field. ScriptsEngine's constructor runs it through loadDefines and keeps the
 * entry whose id matches the requested config id. The movepath, animation, level, menu and
 * resource paths read here then tell LoadScripts which definition files to parse.
 */
package com.jallerio.game.engines.singletonengine.script;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GameConfig;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ConfigReader extends DefineParser{

	public ConfigReader(GameApplication gapp) throws ParserConfigurationException{
		super(gapp);
	}
	
	@Override
	protected GameConfig parseRoot(Element root) throws Exception {
		GameConfig mGameConfig;
		if(root == null)
			return null;
		mGameConfig = new GameConfig();
		NodeList childlist = root.getChildNodes();
		for (int i=0; i < childlist.getLength(); i++) {
			Node child = childlist.item(i);
			// Non-element nodes are skipped, unknown tags are ignored and a repeated tag keeps its
			// last value; a field whose tag is absent keeps its GameConfig default.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if(child.getNodeName().equals("id")){
					mGameConfig.Id = readText(child);
				}else if(child.getNodeName().equals("type")){
					mGameConfig.Type = readText(child);
				}else if(child.getNodeName().equals("game")){
					mGameConfig.GameName = readText(child);
				}else if(child.getNodeName().equals("update")){
					mGameConfig.LastUpdate = readText(child);
				}else if(child.getNodeName().equals("version")){
					mGameConfig.Version = readText(child);
				}else if(child.getNodeName().equals("fps")){
					// fps, the world size and the resolution are read as integers, resourceload as
					// a boolean, and every other field as text.
					mGameConfig.FPS = readInt(child);
				}else if(child.getNodeName().equals("worldwidth")){
					mGameConfig.WorldWidth = readInt(child);
				}else if(child.getNodeName().equals("worldheight")){
					mGameConfig.WorldHeight = readInt(child);
				}else if(child.getNodeName().equals("resolutionx")){
					mGameConfig.ResolutionX = readInt(child);
				}else if(child.getNodeName().equals("resolutiony")){
					mGameConfig.ResolutionY = readInt(child);
				}else if(child.getNodeName().equals("resourceload")){
					mGameConfig.Resourceload = readBoolean(child);
				}else if(child.getNodeName().equals("object")){
					mGameConfig.ObjectDefinePath = readText(child);
				}else if(child.getNodeName().equals("movepath")){
					mGameConfig.MovePathDefinePath = readText(child);
				}else if(child.getNodeName().equals("animation")){
					mGameConfig.AnimationDefinePath = readText(child);
				}else if(child.getNodeName().equals("level")){
					mGameConfig.LevelDefinePath = readText(child);
				}else if(child.getNodeName().equals("menu")){
					mGameConfig.MenuDefinePath = readText(child);
				}else if(child.getNodeName().equals("resource")){
					mGameConfig.ResourceDefinePath = readText(child);
				}
			}
		}
		return mGameConfig;
	}
}
