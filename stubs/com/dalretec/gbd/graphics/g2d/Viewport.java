// Stand-in for the engine's viewport offset.
package com.dalretec.gbd.graphics.g2d;

public class Viewport {
	public static float offsetX, offsetY;
}
