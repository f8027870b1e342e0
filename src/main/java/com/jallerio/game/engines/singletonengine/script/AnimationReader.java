/*
 * Turns one animation element of a definition file into a GameAnimation with its id, type and loop
 * count, plus one AnimationObject per frame element in document order. ScriptsEngine gets these
 * through loadDefines on the configured animation path and casts each result back to
 * GameAnimation.
 */
package com.jallerio.game.engines.singletonengine.script;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GameAnimation;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.AnimationObject;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class AnimationReader  extends DefineParser{
	
	public AnimationReader(GameApplication gapp) throws ParserConfigurationException{
		super(gapp);
	}

	@Override
	protected GameAnimation parseRoot(Element root) throws Exception {
		GameAnimation mGameAnimation;
		if (root == null)
			return null;
		mGameAnimation = new GameAnimation();
		NodeList childlist = root.getChildNodes();
		AnimationObject animationobject;
		for (int i=0; i < childlist.getLength(); i++) {
			Node child = childlist.item(i);
			// Only element children are examined, so whitespace text and comments between tags are
			// skipped; unknown tag names are ignored, and a repeated id, type or loop keeps its
			// last value.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if(child.getNodeName().equals("id")){
					mGameAnimation.Id = readText(child);
				}else if(child.getNodeName().equals("type")){
					mGameAnimation.Type = readText(child);
				}else if(child.getNodeName().equals("loop")){
					mGameAnimation.loop = readInt(child);
				}else if(child.getNodeName().equals("frame")){
					// A fresh frame object for each frame element; tags missing from it leave that
					// field at its AnimationObject default. Example: two frame elements give
					// AnimationList two entries, the first frame first.
					animationobject = new AnimationObject();
				    NodeList childlist1 = child.getChildNodes();
	                for (int l=0; l < childlist1.getLength(); l++) {
	    				Node child1 = childlist1.item(l);
	    				if (child1.getNodeType() == Node.ELEMENT_NODE) {
	    		    		// Width, height, angle and duration are all read as floats, while loop
	    		    		// above is read as an integer.
	    		    		if(child1.getNodeName().equals("resourceid")){
	    		    			animationobject.ResourceId = readText(child1);
	    		    		}else if(child1.getNodeName().equals("width")){
	    		    			animationobject.Width = readFloat(child1);
	    		    		}else if(child1.getNodeName().equals("height")){
	    		    			animationobject.Height = readFloat(child1);
	    		    		}else if(child1.getNodeName().equals("angle")){
	    		    			animationobject.Angle = readFloat(child1);
	    		    		}else if(child1.getNodeName().equals("duration")){
	    		    			animationobject.Duration = readFloat(child1);
	    		    		}
	    				}
	                }
	                mGameAnimation.AnimationList.add(animationobject);
				}
			}
		}
		return mGameAnimation;
	}
}
