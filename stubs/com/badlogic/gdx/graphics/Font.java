// Stand-in for the old libgdx Font, which no served gdx holds. Only what the engine calls:
// the style names its scripts use and dispose(). Text itself is drawn with Android's Paint.
package com.badlogic.gdx.graphics;

public class Font {

	public enum FontStyle {
		Plain, Bold, Italic, BoldItalic
	}

	public void dispose() {
	}
}
