/*
 * Builds a GameMenu from a menu file: its id, type and background text, plus one MenuObject per
 * menuitem element holding labels, a resource id and a float position and size. Direct element
 * children are matched by exact tag name, and unknown tags are skipped.
 */
package com.jallerio.game.engines.singletonengine.script;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GameMenu;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.MenuObject;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MenuParser  extends DefineParser{

	public MenuParser(GameApplication gapp) throws ParserConfigurationException {
		super(gapp);
	}
	@Override
	protected GameMenu parseRoot(Element root) throws Exception {
			GameMenu mGameMenu;
			// A null root returns null before any GameMenu is built.
			if(root == null)
				return null;
			mGameMenu = new GameMenu();
			NodeList childlist = root.getChildNodes();
			for(int i = 0;i < childlist.getLength();i++)
			{
				Node child = childlist.item(i);
				// Only element children count, so whitespace and comments between tags are passed
				// over.
				if(child.getNodeType()==Node.ELEMENT_NODE)
				{
					if(child.getNodeName().equals("id"))
						mGameMenu.Id = readText(child);
					else if(child.getNodeName().equals("type"))
						mGameMenu.Type = readText(child);
					else if(child.getNodeName().equals("background"))
						mGameMenu.BackGround = readText(child);
					else if(child.getNodeName().equals("menuitem"))
					{
						MenuObject menuobject = new MenuObject();
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								// centerx, centery, width and height go through readFloat, so a
								// missing element or non-numeric text leaves 0.
								if(child1.getNodeName().equals("menuid"))
									menuobject.menuid = readText(child1);
								else if(child1.getNodeName().equals("text"))
									menuobject.text = readText(child1);
								else if(child1.getNodeName().equals("note"))
									menuobject.note = readText(child1);
								else if(child1.getNodeName().equals("resourceid"))
									menuobject.resourceid = readText(child1);
								else if(child1.getNodeName().equals("centerx"))
									menuobject.centerx = readFloat(child1);
								else if(child1.getNodeName().equals("centery"))
									menuobject.centery = readFloat(child1);
								else if(child1.getNodeName().equals("width"))
									menuobject.width = readFloat(child1);
								else if(child1.getNodeName().equals("height"))
									menuobject.height = readFloat(child1);
							}
						}
						// Items are added in document order, even when some of their children are
						// absent.
						mGameMenu.MenuList.add(menuobject);
					}
				}
			}
			return mGameMenu;
	}
}
