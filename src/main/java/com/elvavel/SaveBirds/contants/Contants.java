/*
 * Shared constants: the script config id, the main menu id, bird sizes, motion and timing values,
 * the names of the saved score, star and level files, object type tags and a fruit timeout.
 */
package com.elvavel.SaveBirds.contants;

public class Contants {

	public static final String CONFIG_ID = "config1";
	
	public static final String MAIN_MENU = "main";
	
	public static final int BIRD_HALF_WIDTH = 12;
	public static final int BIRD_HALF_HEIGHT = 12;
	public static final int BIRD_WIDTH = 25;
	public static final int BIRD_HEIGHT = 25;
	
	public static final int SHOOT_INTERVAL = 20;
	public static final float VELOCITY_SCALE = 0.5f;
	public static final float BIRD_HEAD_VELOCITY = 10f;
	public static final float BIRD_HEAD_TIMER = 1000f;
	public static final float BIRD_HEAD_DISTANCE = 20f;
	public static final float BIRD_WATCH_DISTANCE = 45f;
	public static final float BIRD_WATCH_TIMER = 2000f;
	public static final float BIRD_EAT_DISTANCE = 25f;
	
	public static final float FRUIT_ACTIVE_VELOCITY = 3;

	/**
	 * These three file names are static but not final, so any code can reassign them at run time.
	 */
	public static String SCORE_FILE = "score.dat";
    public static String STAR_FILE = "star.dat";
    public static String LEVEL_FILE = "level.dat";
    
    public final static String BIRD_TYPE = "bird";
  	public final static String FRUIT_TYPE = "fruit";
  	
  	public static final long FRUIT_TIME_OUT = 10000l;

}
