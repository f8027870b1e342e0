/*
 * String keys for the start and select resources of ten levels. The start keys repeat every three
 * levels, and each select key has its own suffix.
 */
package com.elvavel.SaveBirds.levelselectengine.contants;

public class LevelSelectContants {

	public static final String LevelStart1 = "start_1";
	public static final String LevelStart2 = "start_2";
	public static final String LevelStart3 = "start_3";
	/**
	 * Same value as LevelStart1, so levels 1, 4, 7 and 10 resolve to one start key, and levels 2,
	 * 5, 8 and 3, 6, 9 likewise.
	 */
	public static final String LevelStart4 = "start_1";
	public static final String LevelStart5 = "start_2";
	public static final String LevelStart6 = "start_3";
	public static final String LevelStart7 = "start_1";
	public static final String LevelStart8 = "start_2";
	public static final String LevelStart9 = "start_3";
	public static final String LevelStart10 = "start_1";
	
	
	/**
	 * Select keys end in the level number, so LevelSelectN maps to "levelselect_N" for N from 1 to
	 * 10.
	 */
	public static final String LevelSelect1 = "levelselect_1";
	public static final String LevelSelect2 = "levelselect_2";
	public static final String LevelSelect3 = "levelselect_3";
	public static final String LevelSelect4 = "levelselect_4";
	public static final String LevelSelect5 = "levelselect_5";
	public static final String LevelSelect6 = "levelselect_6";
	public static final String LevelSelect7 = "levelselect_7";
	public static final String LevelSelect8 = "levelselect_8";
	public static final String LevelSelect9 = "levelselect_9";
	public static final String LevelSelect10 = "levelselect_10";
	

}
