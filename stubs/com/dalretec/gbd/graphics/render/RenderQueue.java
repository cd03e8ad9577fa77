// Stand-in for the engine's render thread queue: it keeps each posted command.
package com.dalretec.gbd.graphics.render;

import java.util.ArrayList;
import java.util.List;

public class RenderQueue {
	public final List<RenderCommand> posted = new ArrayList<>();

	public void post(RenderCommand command) {
		posted.add(command);
	}
}
