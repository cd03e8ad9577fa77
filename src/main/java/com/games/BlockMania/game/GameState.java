package com.games.BlockMania.game;

import java.util.Random;

/**
 * All fields are static: one game-wide state that every screen reads and writes directly.
 */
public class GameState {
	public static Random random = new Random();

	// screens: the one shown, the one asked for by Haptics.setMode, the phase (32..36) of the shown one
	public static int currentScreen = 0;
	public static int nextScreen = 0;
	public static int screenPhase = 0;
	public static int previousScreen = 0;
	public static int frameCounter = 0;
	public static float deltaTime = 0;

	// fades: 1 fading in, 2 fading out
	public static int fadeState = 0;
	/**
	 * Set by the fade listeners, each finish clearing the other flag; a screen switches only once
	 * fadeOutDone is true.
	 */
	public static boolean fadeInDone = false;
	public static boolean fadeOutDone = false;

	public static boolean playing = false;
	public static boolean paused = false;
	public static int stateCounter = 0;
	public static int stateTimer = 0;
	public static int menuCounter = 0;
	public static boolean layoutShifted = false;
	public static boolean skipTouchScaling = false;
	public static boolean settingsLoaded = false;

	// the game mode (0 or 1) and the level picked
	public static int mode = 0;
	public static int levelIndex = 0;

	// level select
	public static int page = 0;
	public static int scrollStep = 0;
	public static int scrollOffset = 0;

	// the board: 14 x 8 cells
	public static int[] cellValues = new int[112];
	public static int selectedBlock = 65535;
	public static int pendingCell = 65535;
	public static int pendingBonus = 0;
	public static int score = 0;
	public static int stars = 0;

	public static boolean burstPending = false;
	public static int starX = 0;
	public static int starY = 0;
}
