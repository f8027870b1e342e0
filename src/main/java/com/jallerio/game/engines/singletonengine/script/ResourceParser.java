/*
 * Collects the asset references one resource file declares: image paths, sound and music entries,
 * and font settings. Direct element children of the root are matched by exact tag name. Sound,
 * music and font elements each produce one object appended to its own list, while img elements
 * only contribute path strings. Font style and colour are translated from lower-case words into
 * libgdx FontStyle and Color values.
 */
package com.jallerio.game.engines.singletonengine.script;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Font.FontStyle;
import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GameResource;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.FontObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.SoundObject;

import java.util.Objects;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ResourceParser extends DefineParser{

	public ResourceParser(GameApplication gapp) throws ParserConfigurationException {
		super(gapp);
	}
	@Override
	protected GameResource parseRoot(Element root) throws Exception {
		GameResource mGameResource;
		// A null root gives null rather than an empty GameResource.
		if(root == null)
			mGameResource = null;
		else {
			mGameResource = new GameResource();
			NodeList childlist = root.getChildNodes();
			for(int i = 0;i < childlist.getLength();i++)
			{
				Node child = childlist.item(i);
				if(child.getNodeType()==Node.ELEMENT_NODE)
				{
					if(child.getNodeName().equals("id"))
						mGameResource.Id = readText(child);
					else if(child.getNodeName().equals("img"))
					{
						// An img element creates no object of its own. Every resourcepath child of
						// every img element is added to the single ResourcePathList, so two img
						// blocks with two paths each give four entries.
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								if(child1.getNodeName().equals("resourcepath"))
									mGameResource.ResourcePathList.add(readText(child1));
							}
						}
					}
					else if(child.getNodeName().equals("sound"))
					{
						// Sound and music share SoundObject but take their id from differently
						// named tags: soundid here, musicid below.
						SoundObject soundobject = new SoundObject();
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								if(child1.getNodeName().equals("soundid"))
									soundobject.Id = readText(child1);
								else if(child1.getNodeName().equals("resourcepath"))
									soundobject.path = readText(child1);
							}
						}
						mGameResource.ResourceSoundList.add(soundobject);
					}
					else if(child.getNodeName().equals("music"))
					{
						SoundObject soundobject = new SoundObject();
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								// Under music a soundid tag is not recognised, so an entry that
								// uses it keeps SoundObject's initial Id.
								if(child1.getNodeName().equals("musicid"))
									soundobject.Id = readText(child1);
								else if(child1.getNodeName().equals("resourcepath"))
									soundobject.path = readText(child1);
							}
						}
						mGameResource.ResourceMusicList.add(soundobject);
					}else if(child.getNodeName().equals("font"))
					{
						FontObject fontobject = new FontObject();
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								// fontsize is read with readInt, so " 24" with spaces becomes 0.
								if(child1.getNodeName().equals("fontid"))
									fontobject.Id = readText(child1);
								else if(child1.getNodeName().equals("fontfile"))
									fontobject.FontFile = readText(child1);
								else if(child1.getNodeName().equals("fonttype"))
									fontobject.FontType = readText(child1);
								else if(child1.getNodeName().equals("fontsize"))
									fontobject.FontSize = readInt(child1);
								else if(child1.getNodeName().equals("fontstyle"))
								{
									// Only plain, bold, italic and bolditalic in lower case are
									// recognised; an empty element becomes "" here, and it and any
									// other text leave Style unchanged.
									String style = Objects.toString(readText(child1), "");
									if(style.equals("plain"))
										fontobject.Style = FontStyle.Plain;
									else if(style.equals("bold"))
										fontobject.Style = FontStyle.Bold;
									else if(style.equals("italic"))
										fontobject.Style = FontStyle.Italic;
									else if(style.equals("bolditalic"))
										fontobject.Style = FontStyle.BoldItalic;
								}
								else if(child1.getNodeName().equals("fontcolor"))
								{
									String color = Objects.toString(readText(child1), "");
									// Only these five colour names map to Color constants; "Red",
									// "yellow" or an empty element leave FontColor unchanged.
									if(color.equals("white"))
										fontobject.FontColor = Color.WHITE;
									else if(color.equals("black"))
										fontobject.FontColor = Color.BLACK;
									else if(color.equals("red"))
										fontobject.FontColor = Color.RED;
									else if(color.equals("green"))
										fontobject.FontColor = Color.GREEN;
									else if(color.equals("blue"))
										fontobject.FontColor = Color.BLUE;
								}
							}
						}
						// Each font is appended even if its fontid is missing.
						mGameResource.ResourceFontsList.add(fontobject);
					}
				}
			}
		}
		return mGameResource;
	}
}
