// Stand-in for the engine's input: maps the view's coordinates to the game's screen.
package com.dalretec.gbd.input;

import android.util.DisplayMetrics;

public class Input {
	private final float scaleX, scaleY;

	public Input(DisplayMetrics display, int gameWidth, int gameHeight) {
		scaleX = (float) gameWidth / display.widthPixels;
		scaleY = (float) gameHeight / display.heightPixels;
	}

	public float toGameX(float x) {
		return x * scaleX;
	}

	public float toGameY(float y) {
		return y * scaleY;
	}

	// touches are queued by the game itself (InputQueue): the stand-in holds none to clear
	public void clear() {
	}
}
