/*
 * Drives the mode select and level select screens; each test starts at the mode select by tapping
 * Play from the menu. The taps used are 270, 215 for mode one, 270, 585 for mode two and 60, 60
 * for back. 240, 60 and 240, 740 are the page arrows, and 416, 656 leaves the help and level
 * screens. Mode two stays locked, showing sprite 324 at 254, 580, until enough stars are
 * collected.
 */
package com.games.BlockMania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.Engine;
import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.game.LevelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static final String MODES = "bg/scr_blomenu01.tex", LEVELS = "bg/scr_blomenu04.tex", HELP = "bg/scr_blomenu02.tex";
	private final GameDriver game = new GameDriver().toMenu().tap(170, 400);

	@Test
	public void modeOneOpensTheLevelSelectInModeZero() {
		GameState.mode = 1;
		game.tap(270, 215);
		assertEquals(LEVELS, game.background());
		assertEquals(0, GameState.mode);
	}

	@Test
	public void modeTwoOpensOnlyFrom48StarsAndEachModeShowsItsStars() {
		assertTrue(game.drew(324, 254, 580));
		game.tap(270, 585);
		assertEquals(MODES, game.background());

		// Sixteen stages at 3 stars give mode 0 the 48 needed; the endless scores give mode 1 a
		// total of 7.
		for (int i = 0; i < 16; i++)
			GameSettings.stageScore[i] = 3;
		GameSettings.endlessScore[0] = GameSettings.endlessScore[1] = 3;
		GameSettings.endlessScore[2] = 1;
		game.frames(0.1);
		assertFalse(game.drew(324, 254, 580));
		int[] digits = LevelData.digitSprites;
		// Mode 0's column at x 108 reads 4, 8, sprite 315, then 1, 0, 8 going down.
		assertTrue(game.drew(digits[4], 108, 140) && game.drew(digits[8], 108, 160) && game.drew(315, 108, 180));
		assertTrue(game.drew(digits[1], 108, 200) && game.drew(digits[0], 108, 220) && game.drew(digits[8], 108, 240));
		assertTrue(game.drew(digits[7], 108, 540) && game.drew(315, 108, 560));

		game.tap(270, 585);
		assertEquals("bg/scr_blomenu05.tex", game.background());
		assertEquals(1, GameState.mode);
	}

	@Test
	public void backButtonAndBackKeyReturnToTheMenu() {
		game.tap(60, 60);
		assertEquals("bg/scr_blomenu00.tex", game.background());
		game.tap(170, 400).back();
		assertEquals("bg/scr_blomenu00.tex", game.background());
	}

	@Test
	public void levelSelectShowsClearedLevelsWithTheirStarsAndLocksTheOthers() {
		GameSettings.stageCleared[3] = true;
		GameSettings.stageScore[3] = 2;
		game.tap(270, 215);
		// Level 0 shows sprite 292 with its number 1 and the no-star sprite. Level 3, set cleared
		// with 2 stars, shows number 4 and the two-star sprite, and locked level 1 draws sprite
		// 293.
		assertTrue(game.drew(292, 120, 250) && game.drew(LevelData.digitSprites[1], 120, 250));
		assertTrue(game.drew(LevelData.scoreSprites[0], 87, 250));
		assertTrue(game.drew(LevelData.digitSprites[4], 120, 400) && game.drew(LevelData.scoreSprites[2], 87, 400));
		assertTrue(game.drew(293, 240, 250));
		// The current page's marker is sprite 307 and the other pages' markers are 308.
		assertTrue(game.drew(307, 60, LevelData.pageMarkerY[0]) && game.drew(308, 60, LevelData.pageMarkerY[3]));
	}

	@Test
	public void arrowsScrollAPageAndStopAtTheEnds() {
		game.tap(270, 215).tap(240, 60);
		assertEquals(0, GameState.page);
		assertEquals(0, GameState.scrollOffset);
		for (int page = 1; page <= 4; page++)
			game.tap(240, 740).frames(1);
		assertEquals(3, GameState.page);
		// Four forward taps stop at the last page: offset -1440, so level 35's y of 1990 draws at
		// 550.
		assertEquals(-1440, GameState.scrollOffset);
		assertTrue(game.drew(293, 360, 550));
		assertTrue(game.drew(307, 60, LevelData.pageMarkerY[3]));
	}

	@Test
	public void aClearedLevelOpensTheHelpScreenAndBackKeysReturn() {
		GameSettings.stageCleared[3] = true;
		GameState.levelIndex = 7;
		// Level 1 at 240, 250 is locked, so its tap leaves the level select showing.
		game.tap(270, 215).tap(240, 250);
		assertEquals(LEVELS, game.background());
		int played = Engine.audio.played.size();
		game.tap(120, 400).frames(1);
		// The tapped level replaces the preset index 7.
		assertEquals(3, GameState.levelIndex);
		assertTrue(Engine.audio.played.size() > played);
		assertEquals(HELP, game.background());

		game.tap(416, 656);
		assertEquals(LEVELS, game.background());
		game.tap(120, 400).frames(1).back();
		assertEquals(LEVELS, game.background());
		game.tap(416, 656);
		assertEquals(MODES, game.background());
		game.tap(270, 215).back();
		assertEquals(MODES, game.background());
	}
}
