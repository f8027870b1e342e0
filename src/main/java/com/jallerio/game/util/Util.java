/*
 * Static coordinate helpers. Physics XY is copied unchanged into a new Vector2, and screen XY is
 * moved to a bottom-left origin by flipping y.
 */
package com.jallerio.game.util;

import com.badlogic.gdx.math.Vector2;

public class Util {
	public static Vector2 convertPhysicsXYToDrawXY(float x, float y) {
		Vector2 dv = new Vector2();
		dv.add(x, y);
		return dv;
	}

	public static Vector2 converScreenXYToGameXY(int screenX, int screenY,
			int screenW, int screenH) {
		// For example, screenH 800 and screenY 100 give y 700.
		Vector2 p = new Vector2();
		p.x = screenX;
		// 定点为0，0 。 左上角。
		p.y = screenH - screenY;
		return p;
	}

}
