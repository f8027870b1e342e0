/*
 * Per-item render record, built by PhysicsConverter.createDrawItem and painted by
 * DrawEngine.drawItem, which reads AlphaForCanvas (0-255) and colorInt but not Alpha or color.
 */
package com.jallerio.game.engines.entries;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class DrawItem {

	public String Id = "";
	
	public float CenterX = 0f;
	
	public float CenterY = 0f;
	
	public float Width = 0f;
	
	public float Height = 0f;
	
	public float Angle = 0f;
	
	/**
	 * Null makes DrawEngine rotate around the item's scaled centre.
	 */
	public Vector2 Origin = null;
	
	public boolean FlipX = false;
	
	public boolean FlipY = false;
	
	public float Alpha =1f;
	
	public int AlphaForCanvas = 255;
	
	public String ResourceId = "";
	
	public String Text = null;
	
	public Color color = Color.WHITE;
	
	public int colorInt = 0xffffffff;
	
}
