// Stand-in for the engine's render command: its kind and the id it draws.
package com.dalretec.gbd.graphics.render;

public class RenderCommand {
	public final int type, id;

	public RenderCommand(int type, int id) {
		this.type = type;
		this.id = id;
	}
}
