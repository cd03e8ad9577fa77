/*
 * Holds one particle emitter config per entry of emitterFiles, paired with emitterIds.
 * ensureEmitters allocates the configs once, loadEmitters loads each from its file, and
 * spawnEffect emits one at a point and returns its emitter.
 */
package com.games.BlockMania.engine;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.particle.ParticleEmitter;
import com.dalretec.gbd.graphics.particle.ParticleEmitterConfig;

public class ParticleEffects {
	private static final String[] emitterFiles = { "effect/par_ratestar.plist" };
	private static final int[] emitterIds = { 348 };
	private static ParticleEmitterConfig[] emitters;
	private static int emitterCount;

	public static ParticleEmitter spawnEffect(int index, float x, float y, int value) {
		ParticleEmitter emitter = null;
		// An index outside 0..emitterCount-1 gives null, including any call before ensureEmitters,
		// while emitterCount is still 0.
		if (index >= 0 && index < emitterCount) {
			int handle = Engine.particles.emit(emitters[index], x, y,
					value);
			emitter = Engine.particles.getEmitter(handle);
		}
		return emitter;
	}

	public static void ensureEmitters() {
		if (emitters == null) {
			emitters = new ParticleEmitterConfig[emitterFiles.length];
			emitterCount = emitterFiles.length;
			for (int i = 0; i < emitterCount; i++) {
				emitters[i] = new ParticleEmitterConfig();
			}
		}
	}

	public static void loadEmitters() {
		ensureEmitters();
		for (int i = 0; i < emitterCount; i++) {
			emitters[i].loadConfig(Engine.files.internal(emitterFiles[i]),
					emitterIds[i]);
		}
	}
}
