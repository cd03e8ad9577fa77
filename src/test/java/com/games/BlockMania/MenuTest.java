/*
 * Drives the menu through GameDriver taps. Play at 170, 400 opens the mode select, 70, 720 shows
 * the more-games screen, 60, 80 and 60, 180 toggle music and sound, and the back key asks for
 * screen 8. Each test starts from a fresh menu built by the field initializer.
 */
package com.games.BlockMania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.MoreGames.API.MoreGames;
import com.dalretec.gbd.Engine;
import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final GameDriver game = new GameDriver().toMenu();

	@Test
	public void playOpensTheModeSelectAndSavesTheSettings() {
		GameSettings.stageScore[5] = 2;
		game.tap(170, 400);
		assertEquals("bg/scr_blomenu01.tex", game.background());
		// The value was set only in memory before the tap; reading the file back proves the tap
		// saved it.
		GameSettings.load();
		assertEquals(2, GameSettings.stageScore[5]);
	}

	@Test
	public void moreGamesShowsTheAdSdkOnceAndTheMenuStaysUsable() {
		int shown = MoreGames.moreGamesShown;
		game.tap(70, 720);
		assertEquals(shown + 1, MoreGames.moreGamesShown);
		assertFalse(MoreGames.adVisible);
		assertFalse(MoreGames.iconVisible);
		game.tap(170, 400);
		assertEquals("bg/scr_blomenu01.tex", game.background());
	}

	@Test
	public void musicToggleStopsAndRestartsTheMusic() {
		game.tap(60, 80);
		assertNull(Engine.audio.music);
		assertFalse(Engine.audio.isMusicEnabled());
		game.tap(60, 80);
		assertEquals("audio/block_bg00.ogg", Engine.audio.music);
		assertTrue(GameSettings.musicOn);
	}

	@Test
	public void soundToggleSilencesTheClicks() {
		game.tap(60, 180);
		assertFalse(GameSettings.sfxOn);
		// With sound off, the Play tap adds no played sound but still opens the mode select.
		int played = Engine.audio.played.size();
		game.tap(170, 400);
		assertEquals(played, Engine.audio.played.size());
		assertEquals("bg/scr_blomenu01.tex", game.background());
	}

	@Test
	public void musicOffIsSavedWhenTheMenuIsLeftAndAppliedAtTheNextStart() {
		game.tap(60, 80).tap(170, 400);
		// Tears the activity down so the next GameDriver starts the game again and reads the saved
		// file.
		game.controller.pause().stop().destroy();
		new GameDriver().toMenu();
		assertFalse(GameSettings.musicOn);
		assertNull(Engine.audio.music);
	}

	@Test
	public void backKeyAsksForTheExitScreen() {
		game.pressBack();
		game.frames(0.07);
		// the fade-out has begun; once it ends, screen 8 saves the settings and ends the program
		assertEquals(8, GameState.nextScreen);
		assertEquals(2, GameState.fadeState);
	}
}
