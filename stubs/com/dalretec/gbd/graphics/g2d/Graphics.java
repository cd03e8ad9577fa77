// Stand-in for the engine's 2D drawing context: it draws nothing and keeps each draw
// (texture, position, source region, scale) and the colour and blending it was given.
package com.dalretec.gbd.graphics.g2d;

import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.render.Texture;

import java.util.ArrayList;
import java.util.List;

public class Graphics {
	public static class Draw {
		public Texture texture;
		public float x, y, srcX, srcY, srcWidth, srcHeight, scaleX = 1, scaleY = 1;
		public int blendSource, blendDestination;
		public final Color color = new Color();
	}

	public final List<Draw> draws = new ArrayList<>();
	public final Color color = new Color(1, 1, 1, 1);
	public int blendSource, blendDestination;

	public void flush() {
	}

	public void setBlendFunction(int source, int destination) {
		blendSource = source;
		blendDestination = destination;
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(new Color(r, g, b, a));
	}

	public void setColor(Color c) {
		color.set(c);
	}

	public void draw(Texture texture, float x, float y, float srcX, float srcY, float srcWidth, float srcHeight,
			float textureWidth, float textureHeight) {
		Draw d = new Draw();
		d.texture = texture;
		d.x = x;
		d.y = y;
		d.srcX = srcX;
		d.srcY = srcY;
		d.srcWidth = srcWidth;
		d.srcHeight = srcHeight;
		d.color.set(color);
		d.blendSource = blendSource;
		d.blendDestination = blendDestination;
		draws.add(d);
	}

	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
			boolean flipX, boolean flipY) {
		draw(texture, x, y, srcX, srcY, srcWidth, srcHeight, width, height);
		draws.get(draws.size() - 1).scaleX = scaleX;
		draws.get(draws.size() - 1).scaleY = scaleY;
	}
}
