package com.games.BlockMania.engine;

public class InputQueue {
	private static int touchCount;
	private static int keyCount;
	private static int motionCount;
	private static boolean paused;

	private static boolean[] touchDown = new boolean[2];
	private static int[] touchX = new int[2];
	private static int[] touchY = new int[2];

	private static boolean[] keyDown = new boolean[2];
	private static int[] keyCode = new int[2];
	private static int[] keyRepeat = new int[2];

	private static boolean[] motionActive = new boolean[2];
	private static int[] motionX = new int[2];
	private static int[] motionY = new int[2];

	private static int savedTouchCount;
	private static int savedKeyCount;
	private static int savedMotionCount;
	private static boolean savedPaused;

	private static boolean[] savedTouchDown = new boolean[2];
	private static int[] savedTouchX = new int[2];
	private static int[] savedTouchY = new int[2];

	private static boolean[] savedKeyDown = new boolean[2];
	private static int[] savedKeyCode = new int[2];
	private static int[] savedKeyRepeat = new int[2];

	private static boolean[] savedMotionActive = new boolean[2];
	private static int[] savedMotionX = new int[2];
	private static int[] savedMotionY = new int[2];

	public static void clearEvents() {
		for (int i = 0; i < 2; i++) {
			touchDown[i] = false;
			touchX[i] = 0;
			touchY[i] = 0;
			keyDown[i] = false;
			keyCode[i] = 0;
			keyRepeat[i] = 0;
			motionActive[i] = false;
			motionX[i] = 0;
			motionY[i] = 0;
		}
		touchCount = 0;
		keyCount = 0;
		motionCount = 0;
		paused = false;
	}

	public static void addTouch(int down, int x) {
		touchDown[touchCount] = true;
		touchX[touchCount] = down;
		touchY[touchCount] = x;
		touchCount++;
		if (touchCount >= 2) {
			touchCount = 1;
		}
	}

	public static void setPaused(boolean b) {
		paused = b;
	}

	public static boolean isTouchDown(int index) {
		return savedTouchDown[index];
	}

	public static int getTouchX(int index) {
		return savedTouchX[index];
	}

	public static void saveEvents() {
		savedTouchCount = touchCount;
		savedKeyCount = keyCount;
		savedMotionCount = motionCount;
		savedPaused = paused;
		System.arraycopy(touchDown, 0, savedTouchDown, 0, touchCount);
		System.arraycopy(touchX, 0, savedTouchX, 0, touchCount);
		System.arraycopy(touchY, 0, savedTouchY, 0, touchCount);
		System.arraycopy(keyDown, 0, savedKeyDown, 0, keyCount);
		System.arraycopy(keyCode, 0, savedKeyCode, 0, keyCount);
		System.arraycopy(keyRepeat, 0, savedKeyRepeat, 0, keyCount);
		System.arraycopy(motionActive, 0, savedMotionActive, 0, motionCount);
		System.arraycopy(motionX, 0, savedMotionX, 0, motionCount);
		System.arraycopy(motionY, 0, savedMotionY, 0, motionCount);
		clearEvents();
	}

	public static void addKey(int index, int code) {
		keyDown[keyCount] = true;
		keyCode[keyCount] = index;
		keyRepeat[keyCount] = code;
		keyCount++;
		if (keyCount >= 2) {
			keyCount = 1;
		}
	}

	public static int getSavedTouchCount() {
		return savedTouchCount;
	}

	public static int getTouchY(int index) {
		return savedTouchY[index];
	}

	public static void addMotion(int x, int y) {
		motionActive[motionCount] = true;
		motionX[motionCount] = x;
		motionY[motionCount] = y;
		motionCount++;
		if (motionCount >= 2) {
			motionCount = 1;
		}
	}

	public static int getSavedMotionCount() {
		return savedMotionCount;
	}

	public static boolean isKeyDown(int index) {
		return savedMotionActive[index];
	}

	public static boolean isPaused() {
		return savedPaused;
	}

	public static int getKeyCode(int index) {
		return savedMotionX[index];
	}

	public static int getMotionValue(int index) {
		return savedMotionY[index];
	}
}
