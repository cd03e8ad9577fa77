/*
 * Follows start-up: the loading background shows at once. After 0.5 s loading is done, sprite 327
 * is 64 wide and effect 0 parses, and reaching the menu starts block_bg00.ogg.
 */
package com.games.BlockMania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.Engine;
import com.games.BlockMania.engine.ParticleEffects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void loadingScreenLoadsThenShowsTheMenuWithMusic() {
		GameDriver game = new GameDriver();
		assertEquals("bg/scr_loading.tex", game.background());
		game.frames(0.5);
		assertTrue(Engine.renderer.loadingFinished);
		assertEquals(64, Engine.renderer.getWidth(327));
		assertEquals(30, ParticleEffects.spawnEffect(0, 240, 400, 3).maxParticles);
		game.toMenu();
		assertEquals("audio/block_bg00.ogg", Engine.audio.music);
	}
}
