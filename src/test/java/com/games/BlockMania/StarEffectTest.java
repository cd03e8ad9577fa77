/*
 * Checks star effect 0 as loaded by the running game: its config values and where its first draws
 * land. Later draws are more numerous, fainter and smaller, and the effect ends within 2 s; effect
 * 1 yields null.
 */
package com.games.BlockMania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.Graphics;
import com.dalretec.gbd.graphics.particle.ParticleEmitter;
import com.games.BlockMania.engine.ParticleEffects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarEffectTest {
	@Test
	public void theLoadedStarEffectEmitsMovesFadesAndEnds() {
		GameDriver game = new GameDriver().frames(0.5);
		ParticleEmitter stars = ParticleEffects.spawnEffect(0, 240, 400, 3);
		assertEquals(30, stars.maxParticles);
		assertEquals(0.4f, stars.duration, 1e-6);
		assertEquals(770, stars.blendFunc.source);
		assertEquals(348, stars.textureId);
		assertNull(ParticleEffects.spawnEffect(1, 240, 400, 3));

		game.frames(0.1);
		// A snapshot, since later frames write to the renderer's draw list read below.
		List<Graphics.Draw> first = List.copyOf(Engine.renderer.graphics.draws);
		assertFalse(first.isEmpty());
		for (Graphics.Draw d : first) {
			// drawn at the particle's place: a 64 x 64 frame centred there, y upwards from the bottom
			assertEquals(240 - 32, d.x, 40);
			assertEquals(800 - 400 - 32, d.y, 40);
		}
		game.frames(0.25);
		List<Graphics.Draw> later = Engine.renderer.graphics.draws;
		assertTrue(later.size() > first.size());
		// Lower mean alpha and scale show the particles fading and shrinking over the extra 0.25
		// s.
		assertTrue(mean(later, true) < mean(first, true));
		assertTrue(mean(later, false) < mean(first, false));

		game.frames(2);
		assertFalse(stars.isActive());
		assertTrue(Engine.renderer.graphics.draws.isEmpty());
	}

	/**
	 * Callers pass only non-empty lists; an empty one would divide zero by zero.
	 */
	private static float mean(List<Graphics.Draw> draws, boolean alpha) {
		float sum = 0;
		for (Graphics.Draw d : draws)
			sum += alpha ? d.color.a : d.scaleX;
		return sum / draws.size();
	}
}
