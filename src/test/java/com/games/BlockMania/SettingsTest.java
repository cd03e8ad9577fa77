/*
 * Checks the settings file BlockMania.ini. A first start writes the defaults and a restart reads
 * saved values back. A file with another version is loaded but left unwritten. recordStage keeps
 * the best stars for each mode, and each mode has its own free flag.
 */
package com.games.BlockMania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final GameDriver game = new GameDriver();
	/**
	 * getFileStreamPath gives the file's place in the app's private files directory.
	 */
	private final File ini = game.controller.get().getFileStreamPath("BlockMania.ini");

	@Test
	public void firstStartWritesTheDefaultsAndALaterStartReadsThemBack() {
		assertEquals(381, ini.length());
		for (int mode = 0; mode < 2; mode++) {
			GameState.mode = mode;
			assertTrue(GameSettings.isStageCleared(0));
			assertFalse(GameSettings.isStageCleared(1));
		}
		GameState.mode = 1;
		// In mode 1 the record goes to the endless arrays and the stage arrays stay untouched.
		GameSettings.recordStage(4, true, 2);
		GameSettings.sfxOn = false;
		GameSettings.save();
		game.controller.pause().stop().destroy();

		new GameDriver();
		assertTrue(GameSettings.endlessCleared[4]);
		assertEquals(2, GameSettings.endlessScore[4]);
		assertFalse(GameSettings.stageCleared[4]);
		assertFalse(GameSettings.sfxOn);
	}

	@Test
	public void aFileOfAnotherVersionIsNotOverwritten() throws Exception {
		byte[] other = Files.readAllBytes(ini.toPath());
		other[0] = (byte) 0xE8; // 1000, little-endian
		Files.write(ini.toPath(), other);
		GameSettings.load();
		assertEquals(1000, GameSettings.version);
		GameSettings.musicOn = false;
		GameSettings.save();
		// The changed setting is not written: the file's bytes are unchanged.
		assertArrayEquals(other, Files.readAllBytes(ini.toPath()));
	}

	@Test
	public void recordStageKeepsTheBestStarsOfTheModeInPlay() {
		GameState.mode = 0;
		GameSettings.recordStage(2, true, 3);
		GameSettings.recordStage(2, true, 1);
		assertEquals(3, GameSettings.getStageScore(2));
		// Mode 0's sum counts the kept 3; mode 1 has none.
		assertEquals(3, GameSettings.sumScores(0));
		assertEquals(0, GameSettings.sumScores(1));
		GameState.mode = 1;
		assertFalse(GameSettings.isStageCleared(2));
		assertEquals(0, GameSettings.getStageScore(2));
		assertTrue(GameSettings.isFreeAvailable());
		GameSettings.consumeFree();
		assertFalse(GameSettings.isFreeAvailable());
		GameState.mode = 0;
		assertTrue(GameSettings.isFreeAvailable());
	}
}
