/*
 * Receives three-axis sensor readings and changes in accuracy level.
 */
package com.jallerio.game.engines.interfaces;

public interface SensorInterface {
	public abstract void sensorChanged(float x,float y,float z);
	public abstract void accuracyChanged(int accuracy);
}
