/*
 * Describes one font: its id, file, type, size, style and color. Unset entries default to the
 * Plain style and to Color.WHITE rather than null.
 */
package com.jallerio.game.engines.singletonengine.script.entries.subentries;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Font;

public class FontObject {
		
	public String Id;
	public String FontFile;
	public String FontType;
	public int FontSize;
	public Font.FontStyle Style;
	public Color FontColor;
	
	public FontObject(){
		Id="";
		FontFile="";
		FontType="";
		FontSize=0;
		Style=Font.FontStyle.Plain;
		FontColor= Color.WHITE;
	}	

}
