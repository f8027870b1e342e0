/*
 * Builds a GameObject definition from an object file: identifying text, size, shape, a collision
 * flag, a resource id and an optional physics block. Direct element children of the root are
 * matched by exact tag name, and unknown tags are ignored. A physics element is read by a nested
 * loop into its own PhysicsObject.
 */
package com.jallerio.game.engines.singletonengine.script;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.PhysicsObject;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class ObjectParser extends DefineParser{

	public ObjectParser(GameApplication gapp) throws ParserConfigurationException {
		super(gapp);
	}
	@Override
	protected GameObject parseRoot(Element root) throws SAXException, IOException {
			GameObject mObject;
			// A null root gives null. Otherwise tags that are not present leave GameObject's
			// initial values in place.
			if(root == null)
				mObject = null;
			else {
				mObject = new GameObject();
				NodeList childlist = root.getChildNodes();
				for(int i = 0;i < childlist.getLength();i++)
				{
					Node child = childlist.item(i);
					if(child.getNodeType()==Node.ELEMENT_NODE)
					{
						if(child.getNodeName().equals("id"))
							mObject.Id = readText(child);
						else if(child.getNodeName().equals("type"))
							mObject.Type = readText(child);
						else if(child.getNodeName().equals("width"))
							mObject.Width = readFloat(child);
						else if(child.getNodeName().equals("height"))
							mObject.Height = readFloat(child);
						else if(child.getNodeName().equals("shape"))
							mObject.shape = readText(child);
						else if(child.getNodeName().equals("collision"))
						{
							// With the literal first, an empty collision element (readText returns
							// null) sets false instead of throwing; only "true" in any letter case
							// sets true.
							if("true".equalsIgnoreCase(readText(child)))
								mObject.collision = true;
							else
								mObject.collision = false;
						}
						else if(child.getNodeName().equals("resourceid"))
							mObject.ResourceId = readText(child);
						else if(child.getNodeName().equals("physics"))
						{
							// Each physics element replaces the PhysicsObject set before it, so
							// with two physics blocks only the second survives; without one,
							// Physics keeps its initial value.
							mObject.Physics = new PhysicsObject();
							NodeList childlist1 = child.getChildNodes();
							for(int l = 0;l < childlist1.getLength();l++)
							{
								Node child1 = childlist1.item(l);
								if(child1.getNodeType()==Node.ELEMENT_NODE)
								{
									// friction, restitution and density fall back to 0 on
									// unparseable text, the boolean flags to false, and groupindex
									// to 0 when outside the short range, e.g. 70000.
									if(child1.getNodeName().equals("physicstype"))
										mObject.Physics.PhysicalType = readText(child1);
									else if(child1.getNodeName().equals("friction"))
										mObject.Physics.PhysicalFriction = readFloat(child1);
									else if(child1.getNodeName().equals("restitution"))
										mObject.Physics.PhysicalRestitution = readFloat(child1);
									else if(child1.getNodeName().equals("density"))
										mObject.Physics.PhysicalDensity = readFloat(child1);
									else if(child1.getNodeName().equals("issensor"))
										mObject.Physics.PhysicalIsSensor = readBoolean(child1);
									else if(child1.getNodeName().equals("groupindex"))
										mObject.Physics.PhysicalGroupIndex = readShort(child1);
									else if(child1.getNodeName().equals("needcontact"))
										mObject.Physics.NeedContact = readBoolean(child1);
									else if(child1.getNodeName().equals("needtimeout"))
										mObject.Physics.NeedTimeout = readBoolean(child1);
									else if(child1.getNodeName().equals("needrange"))
										mObject.Physics.NeedRange = readBoolean(child1);
								}
							}
						}
					}
				}
			}
			return mObject;
	}
}
