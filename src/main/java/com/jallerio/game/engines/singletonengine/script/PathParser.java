/*
 * Builds a GamePath from a path file: its id, type, an integer loop value and an ordered list of
 * move steps. Each step is a time with an x and y velocity.
 */
package com.jallerio.game.engines.singletonengine.script;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GamePath;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.PathObject;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PathParser extends DefineParser{
	public PathParser(GameApplication gapp) throws ParserConfigurationException {
		super(gapp);
	}
	@Override
	protected GamePath parseRoot(Element root) throws Exception {
		GamePath mGamePath;
		if(root == null)
			mGamePath = null;
		else {
			mGamePath = new GamePath();
			NodeList childlist = root.getChildNodes();
			for(int i = 0;i < childlist.getLength();i++)
			{
				Node child = childlist.item(i);
				if(child.getNodeType()==Node.ELEMENT_NODE)
				{
					// loop goes through readInt, so text it cannot parse, including a number with
					// surrounding spaces, gives 0.
					if(child.getNodeName().equals("id"))
						mGamePath.Id = readText(child);
					else if(child.getNodeName().equals("type"))
						mGamePath.Type = readText(child);
					else if(child.getNodeName().equals("loop"))
						mGamePath.Loop = readInt(child);
					else if(child.getNodeName().equals("move"))
					{
						PathObject pathobject = new PathObject();
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								// Tag t is stored as time, and x and y as velocityx and velocityy;
								// a missing tag leaves that PathObject field at its initial value.
								if(child1.getNodeName().equals("t"))
									pathobject.time = readFloat(child1);
								else if(child1.getNodeName().equals("x"))
									pathobject.velocityx = readFloat(child1);
								else if(child1.getNodeName().equals("y"))
									pathobject.velocityy = readFloat(child1);
							}
						}
						// Steps are kept in the order they appear in the file.
						mGamePath.PathList.add(pathobject);
					}
				}
			}
		}
		return mGamePath;
	}
}
