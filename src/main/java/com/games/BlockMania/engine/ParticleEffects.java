package com.games.BlockMania.engine;

import com.dalretec.gbd.c_2;

public class ParticleEffects {
	private static final String[] emitterFiles = { "effect/par_ratestar.plist" };
	private static final int[] emitterIds = { 348 };
	private static com.dalretec.gbd.graphics.c.e[] emitters;
	private static int emitterCount;

	public static com.dalretec.gbd.graphics.c.a spawnEffect(int index, float x, float y, int value) {
		com.dalretec.gbd.graphics.c.a emitter = null;
		if (index >= 0 && index < emitterCount) {
			int handle = c_2.g.a(emitters[index], x, y,
					value);
			emitter = c_2.g.a(handle);
		}
		return emitter;
	}

	public static void ensureEmitters() {
		if (emitters == null) {
			emitters = new com.dalretec.gbd.graphics.c.e[emitterFiles.length];
			emitterCount = emitterFiles.length;
			for (int i = 0; i < emitterCount; i++) {
				emitters[i] = new com.dalretec.gbd.graphics.c.e();
			}
		}
	}

	public static void loadEmitters() {
		ensureEmitters();
		for (int i = 0; i < emitterCount; i++) {
			emitters[i].a(c_2.c.a(emitterFiles[i]),
					emitterIds[i]);
		}
	}
}
