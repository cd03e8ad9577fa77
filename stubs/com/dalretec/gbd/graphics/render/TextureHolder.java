// Stand-in for the engine's holder of a text texture.
package com.dalretec.gbd.graphics.render;

public class TextureHolder {
	private final Texture texture;

	public TextureHolder(Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
