/*
 * Holds a key code and key-down and key-up flags, package-private, defaulting to zero and false.
 */
package com.jallerio.game.events;

public class KeyEvent {
	
	int keyCode=0;
	boolean isKeyDown=false;
	boolean isKeyUp =false;

}
