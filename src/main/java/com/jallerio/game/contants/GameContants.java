/*
 * Holds the default config folder path and config id as static, reassignable strings.
 */
package com.jallerio.game.contants;

//MainGame config contants
public class GameContants {

	public static String DEFAULT_CONFIG_PATH = "scripts/configs";
	public static String DEFAULT_CONFIG_ID = "config1";
	
}
