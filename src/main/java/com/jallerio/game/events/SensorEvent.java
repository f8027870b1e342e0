/*
 * Holds three public sensor readings, X, Y and Z, each starting at zero.
 */
package com.jallerio.game.events;

public class SensorEvent {
	
	public float SensorX=0;
	public float SensorY=0;
	public float SensorZ=0;

}
