/*
 * Sets up a landscape, full-screen activity with music-stream volume keys, creates a CanvasGraphic
 * bound to it, and looks up the default accelerometer. It then passes touch and accelerometer
 * events on to whichever TouchInterface or SensorInterface is set. initGameApplication must run
 * before setSensorListener, because it fills in the sensorManager and sensor fields that
 * registration uses.
 */
package com.jallerio.game.application;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jallerio.game.engines.interfaces.SensorInterface;
import com.jallerio.game.engines.interfaces.TouchInterface;
import com.jallerio.game.engines.singletonengine.draw.canvas.CanvasGraphic;

public class GameApplication extends Activity implements SensorEventListener
{ 

	private CanvasGraphic canvasGraphic = null;
	private TouchInterface touchListener = null;
	private SensorInterface sensorListener = null;
	private SensorManager sensorManager = null;
	private Sensor sensor = null;
	public void initGameApplication(){
		// Android requires requestWindowFeature to be called before the content view is set, so
		// this method must run before setContentView.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    canvasGraphic = new CanvasGraphic(this);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// This is null on devices without an accelerometer.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	public CanvasGraphic getCanvasGraphic(){
		return canvasGraphic;
	}
	
	public void setTouchListener(TouchInterface tl){
		touchListener = tl;
	}
	
	public void setSensorListener(SensorInterface si){
		sensorListener = si;
		// Each call registers this activity again. removeSensorListener unregisters it but leaves
		// sensorListener set.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);  
	}
	 
	public void removeSensorListener(){
		if (sensorManager != null)
		     sensorManager.unregisterListener(this);  
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Only exact down, move and up actions reach the listener. Other actions, such as cancel,
		// produce no callback.
		int eventaction = event.getAction();		 
		switch (eventaction ) { 
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null)
			     touchListener.touchDown((int)(event.getX()), (int)(event.getY()), (int)event.getPressure());
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchListener != null)
			     touchListener.touchDragged((int)(event.getX()), (int)(event.getY()), (int)event.getPressure());
	        break;
		case MotionEvent.ACTION_UP:
			if (touchListener != null)
			     touchListener.touchUp((int)(event.getX()), (int)(event.getY()), (int)event.getPressure());
	        break;
		}
		// The event is always handed to the base Activity as well, and its result is returned.
		return  super.onTouchEvent(event);
	}
	
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {  
	        if (sensorListener != null)
	           sensorListener.sensorChanged(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {  
	        if (sensorListener != null)
	             sensorListener.accuracyChanged(accuracy);  
	} 
}
