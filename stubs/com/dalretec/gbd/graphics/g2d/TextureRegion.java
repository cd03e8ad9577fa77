// Stand-in for the engine's frame of a sprite sheet: a rectangle, no offset or trimming.
package com.dalretec.gbd.graphics.g2d;

import com.dalretec.gbd.graphics.render.Texture;

public class TextureRegion {
	public final Texture texture;
	private final int x, y, width, height;

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getRegionX() {
		return x;
	}

	public int getRegionY() {
		return y;
	}

	public int getRegionWidth() {
		return width;
	}

	public int getRegionHeight() {
		return height;
	}

	public int getOffsetX() {
		return 0;
	}

	public int getOffsetY() {
		return 0;
	}

	public int getOriginalWidth() {
		return width;
	}

	public int getOriginalHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getOriginX() {
		return width / 2f;
	}

	public float getOriginY() {
		return height / 2f;
	}
}
