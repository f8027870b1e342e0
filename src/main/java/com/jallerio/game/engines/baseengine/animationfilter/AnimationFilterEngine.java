/*
 * Plays frame animations on draw items: each item id maps to one AnimationState, Step advances its
 * frame from elapsed time, and processDrawItem copies the current frame's resource into the draw
 * item's ResourceId. A frame change shows only when Step runs before the draw list is filtered.
 * Pausing stops Step, while filtering keeps applying the frozen frame.
 */
package com.jallerio.game.engines.baseengine.animationfilter;

import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.interfaces.FilterEngineInerface;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.exception.GameException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnimationFilterEngine implements EngineInterface, FilterEngineInerface {

	private HashMap<String, AnimationState> animations = null;
	private boolean paused;
	
	
	@Override
	public void Pause() {
		paused=true;
	}


	@Override
	public void Resume() {
		paused=false;
	}


	public AnimationFilterEngine() {
		animations = new HashMap<String, AnimationState>();
		paused =false;
	}


	@Override
	public void Dispose() {
		animations.clear();
		
	}


	@Override
	public void Reset() {
		animations.clear();
		
	}


	@Override
	public void processDrawItem(DrawItem item) {
		// Items without a registered animation, including ones whose animation finished and was
		// removed, keep their ResourceId unchanged.
		if(animations.get(item.Id)!=null){
			item.ResourceId = animations.get(item.Id).animation.AnimationList.get(animations.get(item.Id).frameIndex).ResourceId;
		}
		
	}

	@Override
	public void processDrawItemList(ArrayList<DrawItem> itemlist) {
		Iterator<DrawItem> it = itemlist.iterator();
		while (it.hasNext()) {
			DrawItem item =it.next();
			processDrawItem(item);
		}
		
	}

	public void Step(float time_sec) {
		if(!paused){
			if (time_sec > 0) {
				Iterator<Map.Entry<String, AnimationState>> it = animations.entrySet().iterator();
	
				while (it.hasNext()) {
					Map.Entry<String, AnimationState> en = it.next();
					AnimationState anim = en.getValue();
					anim.elapsedTime+=time_sec;
					
					if (anim.animation == null)
						continue;
					// frame durations are in milliseconds
					if((1000*anim.elapsedTime)>=anim.animation.AnimationList.get(anim.frameIndex).Duration){
						// Loop 0 repeats forever. With loop 2 and three frames: after frame 2 the
						// first time, loopCount becomes 1 and play restarts at 0; after frame 2
						// again loopCount becomes 2 and the index stays at 2, so the last frame
						// shows one more duration before this check removes the entry.
						if(anim.loopCount >= anim.animation.loop && anim.animation.loop != 0){
		                    it.remove();
							continue;
						}
						if(anim.frameIndex < anim.animation.AnimationList.size()-1){
							anim.frameIndex++;
						}else{
							// Every loop but the last starts again from the first frame.
							if(anim.animation.loop==0 || anim.loopCount < anim.animation.loop-1)
								anim.frameIndex=0;
							anim.loopCount++;
						}
						anim.elapsedTime = 0;
					}
					
				}
			}
		}
	}
	
	 public boolean registFrameAnimation(String itemID,String animID)throws GameException{
		 boolean result = false;
		 // An unknown animation id returns false and leaves the item's current animation
		 // untouched; a known id replaces any previous state and starts at frame 0.
		 if(ScriptsEngine.getInstance().getGameAnimationMap().get(animID)!=null){
        	 AnimationState anim = new AnimationState();
        	 anim.animationId = animID;
        	 anim.itemId = itemID;
        	 anim.frameIndex = 0;
        	 anim.elapsedTime = 0;
        	 anim.loopCount = 0;
        	 anim.animation = ScriptsEngine.getInstance().getGameAnimationMap().get(animID);
        	 this.animations.put(itemID, anim);
			 result = true;
		 }
		return result;
	 }
	 
	 public boolean unregistFrameAnimation(String itemID){
		// True only when the item had an animation.
		return  (animations.remove(itemID)==null?false:true);
	 }
	 
	 public AnimationState queryAnimationByItem(String itemid){
		 return animations.get(itemid)!=null?animations.get(itemid):null;
	 }
	 
	 public ArrayList<AnimationState> queryAnimationByAnimation(String animationid){
		 ArrayList<AnimationState> list = new ArrayList<AnimationState>();
		 Iterator<AnimationState> it =  animations.values().iterator();
		 while (it.hasNext()) {
		    AnimationState as = it.next();
		    if(as.animationId.equals(animationid))
		    	list.add(as);
		}
		 
		 return list;
	 }
	 
	 public AnimationState queryAnimationByItemAndAnimation(String itemid,String animationid){

		 return (animations.get(itemid)!=null&&animations.get(itemid).animationId.equals(animationid))?animations.get(itemid):null;
	 }

}
