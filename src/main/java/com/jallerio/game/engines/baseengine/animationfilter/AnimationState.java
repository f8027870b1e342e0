/*
 * Per-item playback progress of a frame animation, created by AnimationFilterEngine through the
 * package-private constructor and advanced in its Step.
 */
package com.jallerio.game.engines.baseengine.animationfilter;

import com.jallerio.game.engines.singletonengine.script.entries.GameAnimation;

public class AnimationState {
	public String itemId;
    public String animationId;
    public int loopCount;
    public int frameIndex;
    public float elapsedTime;
    public GameAnimation animation;
	AnimationState(){
		loopCount=0;
		frameIndex=0;
		elapsedTime=0;
		animation=null;
	}
}
