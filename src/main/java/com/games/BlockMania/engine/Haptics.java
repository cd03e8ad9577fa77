package com.games.BlockMania.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.dalretec.gbd.c_2;
import com.dalretec.gbd.graphics.e_2;
import com.dalretec.gbd.utils.h;

public class Haptics {
	public static float frameDelta;
	public static float frameRemainder;

	private static int[] offsetX = { -1, 1, 1, -1 };
	private static int[] offsetY = { -1, -1, 1, 1 };
	private static int ticks = 0;
	private static boolean soundOn = false;
	private static boolean musicOn = false;
	private static int fadeLevel = 0;
	private static int lastLevel = 0;
	private static int pendingMode = 0;

	private static int flashCount = 0;
	private static int pageIndex = 0;
	private static int pageCount = 0;
	public static int cursorX = 0;
	public static int cursorY = 0;
	public static int[] scoreTable = new int[10];

	public static void drawBackdrop() {
		c_2.f.a(c_2.b.e(), c_2.b.f(), 0, 0, 0,
				0, e_2.RGB888);
	}

	public static void setClipMode(int clip) {
		c_2.f.a(clip, false);
	}

	public static void drawTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.musicOn = c_2.e.b();
		if (GameSettings.musicOn) {
			BlockRenderer.drawCell(7, 282, 283, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(7, 283, 282, x, y, depth, checkTouch);
		}
	}

	public static void drawBackground(String name) {
		drawBackgroundAt(name, 0);
	}

	public static void drawBackgroundAt(String name, int cameraId) {
		com.dalretec.gbd.graphics.c_2 frame = new com.dalretec.gbd.graphics.c_2(
				c_2.c.a("bg//" + name));
		c_2.f.a(cameraId, frame, 0, 0);
		c_2.f.a(cameraId, true);
		frame.j();
	}

	public static boolean isBlockAt(int image, int x, int y) {
		boolean hit = false;
		for (int i = 0; i < InputQueue.getSavedTouchCount(); i++) {
			if (InputQueue.isTouchDown(i)) {
				int touchX = InputQueue.getTouchX(i);
				int touchY = InputQueue.getTouchY(i);
				if (c_2.f.a(touchX, touchY, 8,
						8, 8, 8, image, x, y)) {
					return true;
				}
			}
		}
		return hit;
	}

	public static void updateTimer() {
		float delta = h.a();
		if (delta > 0.0333f) {
			h.a(0.0333f);
		}
		if (delta < 0.0167f) {
			h.a(0.0167f);
		}
		frameRemainder += h.a() * 1.0f
				/ 0.0167f;
		frameDelta = (int) frameRemainder;
		frameRemainder -= frameDelta;
		GameState.frameCounter += frameDelta;
	}

	public static void setScreen(int screen) {
		GameState.previousScreen = GameState.screen;
		GameState.screen = screen;
		GameState.frameCounter = 0;
		switch (GameState.screen) {
		default:
			break;
		}
	}

	public static void drawSpecialTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.sfxOn = c_2.e.a();
		if (GameSettings.sfxOn) {
			BlockRenderer.drawCell(8, 280, 281, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(8, 281, 280, x, y, depth, checkTouch);
		}
	}

	public static boolean isEffectAt(int image, int x, int y) {
		boolean hit = false;
		for (int i = 0; i < InputQueue.getSavedMotionCount(); i++) {
			if (InputQueue.isKeyDown(i)) {
				int keyCode = InputQueue.getKeyCode(i);
				int repeat = InputQueue.getMotionValue(i);
				if (c_2.f.a(keyCode, repeat, 2,
						2, 2, 2, image, x, y)) {
					return true;
				}
			}
		}
		return hit;
	}

	public static void openMarket() {
		Uri uri = Uri
				.parse("market://details?id=com.game.JewelsStar");
		Intent market = new Intent(Intent.ACTION_VIEW, uri);
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) c_2.a).startActivity(market);
	}

	public static void setMode(int mode) {
		GameState.frameCounter = 0;
		GameState.mode = mode;
	}

	public static void drawAltTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.musicOn = c_2.e.b();
		if (GameSettings.musicOn) {
			BlockRenderer.drawCell(7, 331, 332, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(7, 332, 331, x, y, depth, checkTouch);
		}
	}

	public static void toggleMusic() {
		GameSettings.musicOn = c_2.e.b();
		if (!GameSettings.musicOn) {
			c_2.e.b(true);
			SoundPlayer.queueSound(2);
		} else {
			c_2.e.b(false);
		}
	}

	public static void drawEffectTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.sfxOn = c_2.e.a();
		if (GameSettings.sfxOn) {
			BlockRenderer.drawCell(8, 329, 330, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(8, 330, 329, x, y, depth, checkTouch);
		}
	}

	public static boolean isBeat(int interval) {
		return GameState.frameCounter % interval == 0;
	}

	public static int scaleByFrame(int value) {
		return (int) (frameDelta * value);
	}

	public static void toggleSound() {
		GameSettings.sfxOn = c_2.e.a();
		if (!GameSettings.sfxOn) {
			c_2.e.a(true);
			SoundPlayer.playBackground();
		} else {
			c_2.e.a(0);
			c_2.e.a(false);
		}
	}

	public static int randomInt(int value) {
		if (value <= 0) {
			return 0;
		}
		return GameState.random.nextInt(value * 2) % value;
	}

	public static void burstStars() {
		if (GameState.burstPending) {
			for (int i = 0; i < 100; i++) {
				c_2.f.c(258, 240, i * 8 + 4, 10);
			}
			GameState.burstPending = false;
		}
	}

	public static boolean findFirstActive() {
		boolean hit = false;
		for (int i = 0; i < InputQueue.getSavedTouchCount(); i++) {
			if (InputQueue.isTouchDown(i)) {
				GameState.starX = InputQueue.getTouchX(i);
				GameState.starY = InputQueue.getTouchY(i);
				hit = true;
				break;
			}
		}
		return hit;
	}
}
