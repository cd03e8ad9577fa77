/*
 * Buffers touch, move and release events between frames. The add methods fill live two-slot
 * arrays. saveEvents copies the counts, flags and filled slots into the saved arrays, then clears
 * the live ones. Every getter reads only the saved copy, so a frame sees a fixed set of events
 * while new ones collect.
 */
package com.games.BlockMania.engine;

public class InputQueue {
	private static int touchCount;
	private static int moveCount;
	private static int releaseCount;
	private static boolean paused;

	private static boolean[] touchDown = new boolean[2];
	private static int[] touchX = new int[2];
	private static int[] touchY = new int[2];

	private static boolean[] moveActive = new boolean[2];
	private static int[] moveX = new int[2];
	private static int[] moveY = new int[2];

	private static boolean[] releaseActive = new boolean[2];
	private static int[] releaseX = new int[2];
	private static int[] releaseY = new int[2];

	private static int savedTouchCount;
	private static int savedMoveCount;
	private static int savedReleaseCount;
	private static boolean savedPaused;

	private static boolean[] savedTouchDown = new boolean[2];
	private static int[] savedTouchX = new int[2];
	private static int[] savedTouchY = new int[2];

	private static boolean[] savedMoveActive = new boolean[2];
	private static int[] savedMoveX = new int[2];
	private static int[] savedMoveY = new int[2];

	private static boolean[] savedReleaseActive = new boolean[2];
	private static int[] savedReleaseX = new int[2];
	private static int[] savedReleaseY = new int[2];

	public static void clearEvents() {
		for (int i = 0; i < 2; i++) {
			touchDown[i] = false;
			touchX[i] = 0;
			touchY[i] = 0;
			moveActive[i] = false;
			moveX[i] = 0;
			moveY[i] = 0;
			releaseActive[i] = false;
			releaseX[i] = 0;
			releaseY[i] = 0;
		}
		touchCount = 0;
		moveCount = 0;
		releaseCount = 0;
		paused = false;
	}

	public static void addTouch(int x, int y) {
		// The first event fills slot 0 and sets the count to 1. The second fills slot 1, reaches 2
		// and is set back to 1. Later events keep rewriting slot 1, and the count is 1 after any
		// add.
		touchDown[touchCount] = true;
		touchX[touchCount] = x;
		touchY[touchCount] = y;
		touchCount++;
		if (touchCount >= 2) {
			touchCount = 1;
		}
	}

	public static void setPaused(boolean b) {
		paused = b;
	}

	public static boolean isTouchDown(int index) {
		// index must be 0 or 1, the array size; the getters do no range check.
		return savedTouchDown[index];
	}

	public static int getTouchX(int index) {
		return savedTouchX[index];
	}

	public static void saveEvents() {
		savedTouchCount = touchCount;
		savedMoveCount = moveCount;
		savedReleaseCount = releaseCount;
		savedPaused = paused;
		// Only the first count slots are copied. Saved slots past that keep values from an earlier
		// frame, so reads must stay below the saved count.
		System.arraycopy(touchDown, 0, savedTouchDown, 0, touchCount);
		System.arraycopy(touchX, 0, savedTouchX, 0, touchCount);
		System.arraycopy(touchY, 0, savedTouchY, 0, touchCount);
		System.arraycopy(moveActive, 0, savedMoveActive, 0, moveCount);
		System.arraycopy(moveX, 0, savedMoveX, 0, moveCount);
		System.arraycopy(moveY, 0, savedMoveY, 0, moveCount);
		System.arraycopy(releaseActive, 0, savedReleaseActive, 0, releaseCount);
		System.arraycopy(releaseX, 0, savedReleaseX, 0, releaseCount);
		System.arraycopy(releaseY, 0, savedReleaseY, 0, releaseCount);
		// Clearing here starts the next frame's live buffers empty, including the paused flag.
		clearEvents();
	}

	public static void addMove(int x, int y) {
		// addMove and addRelease wrap their slots the same way as addTouch.
		moveActive[moveCount] = true;
		moveX[moveCount] = x;
		moveY[moveCount] = y;
		moveCount++;
		if (moveCount >= 2) {
			moveCount = 1;
		}
	}

	public static int getSavedTouchCount() {
		return savedTouchCount;
	}

	public static int getTouchY(int index) {
		return savedTouchY[index];
	}

	public static void addRelease(int x, int y) {
		releaseActive[releaseCount] = true;
		releaseX[releaseCount] = x;
		releaseY[releaseCount] = y;
		releaseCount++;
		if (releaseCount >= 2) {
			releaseCount = 1;
		}
	}

	public static int getSavedReleaseCount() {
		return savedReleaseCount;
	}

	public static boolean isReleased(int index) {
		return savedReleaseActive[index];
	}

	public static boolean isPaused() {
		return savedPaused;
	}

	public static int getReleaseX(int index) {
		return savedReleaseX[index];
	}

	public static int getReleaseY(int index) {
		return savedReleaseY[index];
	}
}
