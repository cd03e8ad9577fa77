// Stand-in for the engine's texture: a name, no pixels.
package com.dalretec.gbd.graphics.render;

public class Texture {
	public final String name;

	public Texture(String name) {
		this.name = name;
	}
}
