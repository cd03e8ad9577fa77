/*
 * Checks ParticleEmitter and ParticleEmitterConfig rules on configs built from key and real-value
 * pairs. start loads a config into a 100-slot emitter at 240, 400. frame clears the recorded
 * draws, updates by the given seconds and renders, so each call's draws belong to that frame
 * alone. The game runs for 0.5 s first so its sprite sheet is loaded, since the sizes are checked
 * against its 64 x 64 frames.
 */
package com.dalretec.gbd.graphics.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.Graphics;
import com.games.BlockMania.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleRulesTest {
	private final Graphics gc = new Graphics();

	@Before
	public void loadTheSpriteSheet() {
		new GameDriver().frames(0.5);
	}

	private static ParticleEmitterConfig config(String... keysAndValues) {
		StringBuilder dict = new StringBuilder("<dict>");
		for (int i = 0; i < keysAndValues.length; i += 2)
			dict.append("<key>").append(keysAndValues[i]).append("</key>\n<real>").append(keysAndValues[i + 1]).append("</real>\n");
		ParticleEmitterConfig template = new ParticleEmitterConfig();
		// Closes the dict with an empty textureImageData entry; the untextured case below leaves
		// that entry out and still parses maxParticles.
		template.parseConfig(dict.append("<key>textureImageData</key><string></string>").toString());
		return template;
	}

	private static ParticleEmitter start(ParticleEmitterConfig template) {
		ParticleEmitter emitter = new ParticleEmitter();
		emitter.allocate(100);
		emitter.loadFrom(template, 2);
		emitter.setPosition(240, 400);
		return emitter;
	}

	private Graphics frame(ParticleEmitter emitter, float seconds) {
		gc.draws.clear();
		emitter.update(seconds);
		emitter.render(gc, 2);
		return gc;
	}

	@Test
	public void theParserReadsEachModesKeysOnlyInThatMode() {
		ParticleEmitterConfig gravity = config("emitterType", "0", "gravityy", "-50", "speed", "30", "maxRadius", "70",
				"maxParticles", "12", "particleLifespan", "2", "duration", "-1");
		// gravityy -50 is read with its sign flipped and speed 30 as -30, and maxRadius is ignored
		// outside radial mode. emissionRate is maxParticles / particleLifespan = 12 / 2 = 6.
		assertEquals(50, gravity.gravityMode.gravity.y, 0);
		assertEquals(-30, gravity.gravityMode.speed, 0);
		assertEquals(0, gravity.radialMode.maxRadius, 0);
		assertEquals(6, gravity.emissionRate, 0);
		assertEquals(-1, gravity.duration, 0);

		ParticleEmitterConfig radial = config("emitterType", "1", "maxRadius", "70", "minRadius", "10", "speed", "30");
		assertEquals(70, radial.radialMode.maxRadius, 0);
		assertEquals(10, radial.radialMode.minRadius, 0);
		assertEquals(0, radial.gravityMode.speed, 0);

		ParticleEmitterConfig untextured = new ParticleEmitterConfig();
		untextured.parseConfig("<dict><key>maxParticles</key>\n<real>8</real>\n");
		assertEquals(8, untextured.maxParticles);
	}

	private static final String[] STEADY = { "maxParticles", "4", "particleLifespan", "1", "duration", "-1",
			"startParticleSize", "8" };

	@Test
	public void restartingOrResettingClearsEveryLiveParticleAndAnInactiveEmitterDrawsNothing() {
		ParticleEmitter restarted = start(config(STEADY));
		frame(restarted, 0.3f);
		frame(restarted, 0.3f);
		restarted.setPosition(100, 100);
		// STEADY emits 4 / 1 = 4 a second, so one 0.3 s frame makes 1.2, that is one particle. The
		// two from earlier frames are gone after setPosition, leaving one draw.
		assertEquals(1, frame(restarted, 0.3f).draws.size());

		ParticleEmitter reset = start(config(STEADY));
		for (int i = 0; i < 4; i++)
			frame(reset, 0.3f); // the first particle has died, the next three live on
		reset.reset();
		assertEquals(0, reset.counter);
		gc.draws.clear();
		// After reset, neither render call draws, whatever its second argument.
		reset.render(gc, 0);
		reset.render(gc, 2);
		assertTrue(gc.draws.isEmpty());
	}

	@Test
	public void aNonAdditiveEmitterDrawsWithItsOwnBlending() {
		ParticleEmitterConfig own = config(STEADY);
		own.blendFunc.source = 1;
		own.blendFunc.destination = 771;
		Graphics.Draw d = frame(start(own), 0.3f).draws.get(0);
		assertEquals(1, d.blendSource);
		assertEquals(771, d.blendDestination);
	}

	@Test
	public void gravityParticlesFallWhileRadialOnesCircleTheSource() {
		ParticleEmitter falling = start(config("gravityy", "-200", "maxParticles", "10", "particleLifespan", "1",
				"startParticleSize", "8", "finishParticleSize", "8"));
		frame(falling, 0.25f);
		assertFalse(frame(falling, 0.25f).draws.isEmpty());
		for (Graphics.Draw d : gc.draws) {
			// Every draw stays at x 240 - 32 for the 64-wide frame, and its game-space y, 800 -
			// d.y - 32, lies beyond the source's 400.
			assertEquals(240 - 32, d.x, 0.01);
			assertTrue(800 - d.y - 32 > 400);
		}

		ParticleEmitter circling = start(config("emitterType", "1", "maxRadius", "100", "minRadius", "-1",
				"rotatePerSecond", "90", "angleVariance", "180", "maxParticles", "10", "particleLifespan", "1",
				"startParticleSize", "8", "finishParticleSize", "8"));
		frame(circling, 0.25f);
		assertFalse(frame(circling, 0.25f).draws.isEmpty());
		// Each draw's centre, mapped back to game space, lies exactly maxRadius 100 from the
		// source at 240, 400.
		for (Graphics.Draw d : gc.draws)
			assertEquals(100, Math.hypot(d.x + 32 - 240, 800 - d.y - 32 - 400), 0.01);
	}

	@Test
	public void finishSizeMinusOneKeepsTheSizeAndDurationMinusOneNeverEnds() {
		ParticleEmitter steady = start(config("startParticleSize", "32", "finishParticleSize", "-1", "maxParticles", "4",
				"particleLifespan", "1", "duration", "-1"));
		int drawn = 0;
		for (int i = 0; i < 60; i++) {
			for (Graphics.Draw d : frame(steady, 0.1f).draws) {
				// Size 32 on a 64-wide frame is scale 0.5, held for every draw when
				// finishParticleSize is -1.
				assertEquals(0.5f, d.scaleX, 1e-6);
				drawn++;
			}
		}
		assertTrue(drawn > 60);
		assertTrue(steady.isActive());

		ParticleEmitter shrinking = start(config("startParticleSize", "32", "finishParticleSize", "0", "maxParticles", "4",
				"particleLifespan", "1", "duration", "0.5"));
		frame(shrinking, 0.3f);
		assertTrue(frame(shrinking, 0.3f).draws.get(0).scaleX < 0.5f);
		// Twenty more 0.1 s frames run past the 0.5 s duration and the 1 s lifespan, so the
		// emitter ends and draws nothing.
		for (int i = 0; i < 20; i++)
			frame(shrinking, 0.1f);
		assertFalse(shrinking.isActive());
		assertTrue(gc.draws.isEmpty());
	}
}
