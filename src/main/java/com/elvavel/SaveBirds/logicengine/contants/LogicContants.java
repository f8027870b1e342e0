/*
 * String identifiers for the game logic: bird animation parts, fruit eat paths, throw and aim
 * objects, their UUID keys, a font resource and the mute setting. They are all compile-time
 * constants.
 */
package com.elvavel.SaveBirds.logicengine.contants;

public class LogicContants {

	public static final String BdWingID = "birdwing";
	public static final String BdRightNoticeID = "birdrightnotice";
	public static final String BdLeftNoticeID = "birdleftnotice";
	public static final String BdLeftEatID = "birdlefteat";
	public static final String BdRightEatID = "birdrighteat";
	public static final String BdEyeID = "birdeye";
	public static final String BdHeadHitID = "birdheadhit";
	/**
	 * Path IDs a fruit follows when a bird eats it from the left or right side.
	 */
	public static final String FruitLeftEatPathID = "path_fruit_lefteat"; 
	public static final String FruitRightEatPathID = "path_fruit_righteat";

	public static final String flyPathID = "path_birdwing";
	public static final String ThrowID = "throw";
	public static final String AimID = "aim";

	/**
	 * Keys distinct from AimID and ThrowID, kept under separate names.
	 */
	public static final String AIM_UUID = "aim_uuid";
	public static final String Throw_UUID = "throw_uuid";

	public static final String GAME_INFO_FONT_RESID = "game_info_font";

	/**
	 * GAME_CONFIG_MUTE and GAME_CONFIG_MUTE_KEY hold the same string, so equality checks cannot
	 * tell them apart.
	 */
	public static final String GAME_CONFIG_MUTE = "MUTE";
	public static final String GAME_CONFIG_MUTE_KEY = "MUTE";
	public static final String GAME_CONFIG_UMUTE = "UMUTE";

}
