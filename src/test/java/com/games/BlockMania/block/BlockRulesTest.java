/*
 * Checks board rules on GridManager directly: each test spawns cell effects and moving blocks at
 * the same spot, then runs collision checks and updates until a condition holds. It covers targets
 * cleared only by the matching variant, recolour cells and portals to the exit of the entry's
 * colour. It also covers what clearing the last target does to stars, opened stages and the free
 * flag.
 */
package com.games.BlockMania.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MoreGames.API.MoreGames;
import com.games.BlockMania.GameDriver;
import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BlockRulesTest {
	@Before
	public void emptyBoard() {
		// the running app, its sprite sheet loaded: every frame is 64 x 64
		new GameDriver().frames(0.5);
		// Clears every grid left by the loading frames and earlier tests; mode 0 and level 0
		// select the star limit starLimitsA[0] = 3.
		GridManager.resetAll();
		GameState.mode = 0;
		GameState.levelIndex = 0;
	}

	private static void cell(int i, int mode, int x, int y, int color, int gridCell) {
		// The tests read the spawned cell back as cellEffects[i].
		GridManager.cellEffects[0].spawn(i, i + 1, 1, x, y, mode, gridCell, color);
	}

	private static void block(int i, int variant, int x, int y, int gridCell) {
		GridManager.blocks[0].spawn(i, i + 1, 0, x, y, variant, 1, gridCell);
	}

	// a game frame: the collisions, then every sprite moved on by the frame timer
	private static void stepUntil(BooleanSupplier done) {
		// 200 frames is the cap; the assert after the loop fails a rule that never fires instead
		// of hanging.
		for (int frame = 0; frame < 200 && !done.getAsBoolean(); frame++) {
			GridManager.checkCollisions();
			GridManager.updateAll();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void aBlockClearsATargetOfItsVariantAndPassesOthers() {
		int[] targetModes = { 0, 1, 2, 13 };
		for (int v = 0; v < 4; v++) {
			// Target modes 0, 1, 2 and 13 each match the variant of the block placed on them.
			cell(v, targetModes[v], 50 + 90 * v, 100, 0, v);
			block(v, v, 50 + 90 * v, 100, v);
		}
		cell(4, 0, 410, 100, 0, 4);
		// Mode 0 under a variant-1 block: this target must survive, and its block plays animation
		// 7.
		block(4, 1, 410, 100, 4);
		stepUntil(() -> GridManager.blockSprites[0].currentAnim == 2);
		for (int v = 0; v < 4; v++) {
			assertFalse(GridManager.cellEffects[v].active);
			assertEquals(2, GridManager.blockSprites[v].currentAnim);
		}
		assertTrue(GridManager.cellEffects[4].active);
		stepUntil(() -> GridManager.blockSprites[0].currentAnim == 0);
		assertEquals(0, GridManager.blocks[0].colorIndex);
		assertEquals(7, GridManager.blockSprites[4].currentAnim);
	}

	@Test
	public void recolourCellsSetThePhaseAndTheVariant() {
		for (int phase = 0; phase < 4; phase++) {
			cell(phase, 3 + phase, 50 + 90 * phase, 300, 0, phase);
			// Cell mode 3 + phase under a block of variant 3 - phase; afterwards both phase and
			// variant equal the cell's phase.
			block(phase, 3 - phase, 50 + 90 * phase, 300, phase);
		}
		stepUntil(() -> GridManager.blockSprites[0].currentAnim == 8);
		stepUntil(() -> GridManager.blockSprites[0].currentAnim == 7);
		for (int phase = 0; phase < 4; phase++) {
			assertFalse(GridManager.cellEffects[phase].active);
			assertEquals(phase, GridManager.blocks[phase].phase);
			assertEquals(phase, GridManager.blocks[phase].variant);
		}
	}

	@Test
	public void portalCellsSendTheBlockToTheirMatchingExit() {
		for (int kind = 0; kind < 3; kind++) {
			GridManager.resetAll();
			cell(0, 7 + kind, 100, 100, 2, 10);
			cell(1, 10 + kind, 300, 500, 3, 60);
			// Two exits of the same kind; only the one of colour 2, matching the entry, receives
			// the block.
			cell(2, 10 + kind, 300, 300, 2, 40);
			block(0, 0, 100, 100, 10);
			stepUntil(() -> GridManager.blockSprites[0].currentAnim == 10);
			// Sprite positions are 16.16 fixed point, so the shift gives whole pixels.
			assertEquals(300, GridManager.blockSprites[0].x >> 16);
			assertEquals(300, GridManager.blockSprites[0].y >> 16);
			assertFalse(GridManager.cellEffects[0].active);
			stepUntil(() -> !GridManager.cellEffects[2].active);
			// it takes the exit's grid cell 40, then falls a row: nothing is below
			assertEquals(40 + 14, GridManager.blocks[0].cell);
			// The colour-3 exit stays unused.
			assertTrue(GridManager.cellEffects[1].active);
		}
	}

	private static void clearTheLastTarget(int score) {
		GridManager.resetAll();
		GameState.score = score;
		cell(0, 0, 100, 100, 0, 0);
		block(0, 0, 100, 100, 0);
		stepUntil(() -> !GridManager.cellEffects[0].active && GridManager.blockSprites[0].currentAnim == 0);
	}

	@Test
	public void clearingTheLastTargetCountsTheStarsKeepsTheBestAndOpensTheNextLevel() {
		// level 1 in mode 0 counts its stars against 3 moves
		clearTheLastTarget(20);
		// Scores of 20, 6 and 1 against the limit 3 give 1, 2 and 3 stars.
		assertEquals(1, GameState.stars);
		assertTrue(GameSettings.stageCleared[1]);
		assertFalse(GameSettings.stageCleared[2]);
		clearTheLastTarget(6);
		assertEquals(2, GameState.stars);
		clearTheLastTarget(1);
		assertEquals(3, GameState.stars);
		clearTheLastTarget(20);
		assertEquals(3, GameSettings.stageScore[0]);
		// A worse later clear keeps the best 3 stars and opens no new stage.
		assertFalse(GameSettings.stageCleared[2]);
	}

	@Test
	public void openingLevel30SpendsTheModesFreeFlag() {
		for (int i = 0; i < 29; i++) {
			GameSettings.stageCleared[i] = true;
			GameSettings.stageScore[i] = 1;
		}
		int events = MoreGames.events.size();
		// With stages 0 to 28 cleared, this clear opens stage 29 and spends freeAvailable0, and
		// event 1 is the first new entry in MoreGames.events.
		clearTheLastTarget(1);
		assertTrue(GameSettings.stageCleared[29]);
		assertFalse(GameSettings.freeAvailable0);
		assertEquals(Integer.valueOf(1), MoreGames.events.get(events));
	}
}
