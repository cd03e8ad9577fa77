// Stand-in for the engine's queued quad.
package com.dalretec.gbd.graphics.g2d;

public class DrawQuad {
	public int imageIndex, layer, mode;
	public float posX, posY, x, y, width, height, angle;
	public float red, green, blue, alpha;
	public boolean flipX, flipY, hasOrigin;
}
