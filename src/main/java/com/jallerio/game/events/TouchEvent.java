/*
 * Holds a touch position plus touch-down, touch-up and dragged flags, all starting at zero or
 * false.
 */
package com.jallerio.game.events;

public class TouchEvent {
	
	public int TouchX=0;
	public int TouchY=0;
	public boolean IsTouchDown=false;
	public boolean IsTouchUp=false;
	public boolean IsTouchDragged=false;
	

}
