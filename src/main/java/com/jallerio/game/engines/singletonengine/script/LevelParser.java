/*
 * Builds a GameLevel from a level file's root element, reading scalar settings, a list of placed
 * objects and a list of joints between them. Only the root's direct element children are examined,
 * each routed by exact tag name, and tags it does not know are ignored. Each object and joint
 * element is read through its own inner loop over its children and appended to the level in
 * document order.
 */
package com.jallerio.game.engines.singletonengine.script;

import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GameLevel;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.JointObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.LevelObject;

import java.util.Objects;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class LevelParser extends DefineParser{

	public LevelParser(GameApplication gapp) throws ParserConfigurationException {
		super(gapp);
	}
	/**
	 * Returns null for a null root. Otherwise fields with no matching tag keep GameLevel's initial
	 * values, and a repeated scalar tag such as two id elements leaves the last one read.
	 */
	@Override
	protected GameLevel parseRoot(Element root) throws Exception {
		GameLevel mGameLevel;
		if(root == null)
			mGameLevel = null;
		else
		{
			mGameLevel = new GameLevel();
			NodeList childlist = root.getChildNodes();
			for(int i = 0;i < childlist.getLength();i++)
			{
				Node child = childlist.item(i);
				// Skips the whitespace text nodes and comments that sit between tags in indented
				// XML.
				if(child.getNodeType()==Node.ELEMENT_NODE)
				{
					// Tag names are compared case-sensitively, so <ID> or <StartX> is ignored; the
					// background tag is read only when spelled "backgroud".
					if(child.getNodeName().equals("id"))
						mGameLevel.Id = readText(child);
					else if(child.getNodeName().equals("type"))
						mGameLevel.Type = readText(child);
					else if(child.getNodeName().equals("startx"))
						mGameLevel.StartPointX = readFloat(child);
					else if(child.getNodeName().equals("starty"))
						mGameLevel.StartPointY = readFloat(child);
					else if(child.getNodeName().equals("backgroud"))
						mGameLevel.BackgroudResourceId = readText(child);
					else if(child.getNodeName().equals("objectpath"))
						mGameLevel.ObjectPath = readText(child);
					else if(child.getNodeName().equals("object"))
					{
						// A fresh LevelObject per object element, so its fields start from the
						// class's initial values rather than the previous object's.
						LevelObject levelobject = new LevelObject();
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								if(child1.getNodeName().equals("id"))
									levelobject.Id = readText(child1);
								else if(child1.getNodeName().equals("objectid"))
									levelobject.ObjectId = readText(child1);
								else if(child1.getNodeName().equals("centerx"))
									levelobject.CenterX = readFloat(child1);
								else if(child1.getNodeName().equals("centery"))
									levelobject.CenterY = readFloat(child1);
								else if(child1.getNodeName().equals("angle"))
									levelobject.Angle = readFloat(child1);
								else if(child1.getNodeName().equals("movepathid"))
									levelobject.MovePathId = readText(child1);
							}
						}
						// Appended even when it has no id or objectid child.
						mGameLevel.ObjectsList.add(levelobject);
					}
					else if(child.getNodeName().equals("joint"))
					{
						// obj1 and obj2 below are stored as the text ids written in the file, not
						// as resolved objects.
						JointObject jointobject = new JointObject();
						NodeList childlist1 = child.getChildNodes();
						for(int l = 0;l < childlist1.getLength();l++)
						{
							Node child1 = childlist1.item(l);
							if(child1.getNodeType()==Node.ELEMENT_NODE)
							{
								if(child1.getNodeName().equals("id"))
									jointobject.Id = readText(child1);
								else if(child1.getNodeName().equals("collideconnected"))
									jointobject.CollideConnected = readBoolean(child1);
								else if(child1.getNodeName().equals("type"))
								{
									// Objects.toString turns the null that readText gives for an
									// empty element into "", so the comparisons below cannot
									// throw.
									String type = Objects.toString(readText(child1), "");
									// Matching is exact and lower-case. "revolutejoint" selects
									// RevoluteJoint, while "RevoluteJoint" or any unlisted name
									// leaves jointobject.type as it was.
									if(type.equals("unknown"))
										jointobject.type =JointType.Unknown;
									else if(type.equals("revolutejoint"))
										jointobject.type =JointType.RevoluteJoint;
									else if(type.equals("prismaticjoint"))
										jointobject.type =JointType.PrismaticJoint;
									else if(type.equals("distancejoint"))
										jointobject.type =JointType.DistanceJoint;
									else if(type.equals("pulleyjoint"))
										jointobject.type =JointType.PulleyJoint;
									else if(type.equals("mousejoint"))
										jointobject.type =JointType.MouseJoint;
									else if(type.equals("gearjoint"))
										jointobject.type =JointType.GearJoint;
									else if(type.equals("linejoint"))
										jointobject.type =JointType.LineJoint;
									else if(type.equals("weldjoint"))
										jointobject.type =JointType.WeldJoint;
									else if(type.equals("frictionjoint"))
										jointobject.type =	JointType.FrictionJoint;
								}
								else if(child1.getNodeName().equals("obj1"))
								{									
									jointobject.Object1Id = readText(child1);
								}
								else if(child1.getNodeName().equals("obj2"))
								{									
									jointobject.Object2Id = readText(child1);
								}
							}
						}
						mGameLevel.JointtList.add(jointobject);
					}
				}
			}
		}
		return mGameLevel;
	}
}
