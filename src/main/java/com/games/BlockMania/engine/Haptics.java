/*
 * Per-frame helpers for screens. updateTimer turns the engine time step into whole frames of
 * 0.0167 s in frameDelta, which scaleByFrame uses and which advances GameState.frameCounter for
 * isBeat. The hit tests read the snapshot from InputQueue.saveEvents, so that call must come
 * earlier in the frame. The tile methods read the current sound or music setting into
 * GameSettings, pick which of two images is the base and which blinks, and pass both to
 * BlockRenderer.drawCell, which may start a flash.
 */
package com.games.BlockMania.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.PixelFormat;
import com.dalretec.gbd.graphics.Pixmap;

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
		Engine.renderer.createBackdrop(Engine.display.getWidth(), Engine.display.getHeight(), 0, 0, 0,
				0, PixelFormat.RGB888);
	}

	public static void hideLayer(int layer) {
		Engine.renderer.setLayerVisible(layer, false);
	}

	public static void drawTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.sfxOn = Engine.audio.isSoundEnabled();
		// With sound on, the first image is the base and the second blinks over it; with sound off
		// they swap. drawAltTile uses the same block id 7.
		if (GameSettings.sfxOn) {
			BlockRenderer.drawCell(7, 282, 283, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(7, 283, 282, x, y, depth, checkTouch);
		}
	}

	public static void drawBackground(String name) {
		drawBackgroundAt(name, 0);
	}

	public static void drawBackgroundAt(String name, int cameraId) {
		Pixmap frame = new Pixmap(
				Engine.files.internal("bg//" + name));
		Engine.renderer.setBackground(cameraId, frame, 0, 0);
		Engine.renderer.setLayerVisible(cameraId, true);
		frame.dispose();
	}

	public static boolean isBlockAt(int image, int x, int y) {
		for (int i = 0; i < InputQueue.getSavedTouchCount(); i++) {
			if (InputQueue.isTouchDown(i)) {
				int touchX = InputQueue.getTouchX(i);
				int touchY = InputQueue.getTouchY(i);
				// A touch counts on the first saved touch that hitTest matches. isReleasedAt does
				// the same over releases, passing 2 where this passes 8.
				if (Engine.renderer.hitTest(touchX, touchY, 8,
						8, 8, 8, image, x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void updateTimer() {
		float delta = Engine.timer.getDelta();
		// Clamp the step to 0.0167 to 0.0333 seconds, so each call adds at least one base frame
		// and at most two, before any carried fraction.
		if (delta > 0.0333f) {
			Engine.timer.setDelta(0.0333f);
		}
		if (delta < 0.0167f) {
			Engine.timer.setDelta(0.0167f);
		}
		// Fractions carry over: at 0.025 s the sum is about 1.5, so frameDelta is 1 and 0.5 is
		// kept. The next such step gives 1 with about 0.99 kept, and the third gives 2.
		frameRemainder += Engine.timer.getDelta() * 1.0f
				/ 0.0167f;
		frameDelta = (int) frameRemainder;
		frameRemainder -= frameDelta;
		GameState.frameCounter += frameDelta;
	}

	public static void setScreen(int screen) {
		GameState.previousScreen = GameState.screenPhase;
		GameState.screenPhase = screen;
		GameState.frameCounter = 0;
		switch (GameState.screenPhase) {
		default:
			break;
		}
	}

	public static void drawSpecialTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.musicOn = Engine.audio.isMusicEnabled();
		if (GameSettings.musicOn) {
			BlockRenderer.drawCell(8, 280, 281, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(8, 281, 280, x, y, depth, checkTouch);
		}
	}

	public static boolean isReleasedAt(int image, int x, int y) {
		for (int i = 0; i < InputQueue.getSavedReleaseCount(); i++) {
			if (InputQueue.isReleased(i)) {
				int releaseX = InputQueue.getReleaseX(i);
				int releaseY = InputQueue.getReleaseY(i);
				if (Engine.renderer.hitTest(releaseX, releaseY, 2,
						2, 2, 2, image, x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void openMarket() {
		Uri uri = Uri
				.parse("market://details?id=com.game.JewelsStar");
		Intent market = new Intent(Intent.ACTION_VIEW, uri);
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) Engine.app).startActivity(market);
	}

	public static void setMode(int mode) {
		GameState.frameCounter = 0;
		// Only records the requested screen and restarts the counter; screenPhase is not changed
		// here, unlike setScreen, which switches at once and keeps the previous phase.
		GameState.nextScreen = mode;
	}

	public static void drawAltTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.sfxOn = Engine.audio.isSoundEnabled();
		if (GameSettings.sfxOn) {
			BlockRenderer.drawCell(7, 331, 332, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(7, 332, 331, x, y, depth, checkTouch);
		}
	}

	public static void toggleSound() {
		GameSettings.sfxOn = Engine.audio.isSoundEnabled();
		// Enabling queues sound 2 after the switch so it can be heard; disabling queues nothing.
		if (!GameSettings.sfxOn) {
			Engine.audio.setSoundEnabled(true);
			SoundPlayer.queueSound(2);
		} else {
			Engine.audio.setSoundEnabled(false);
		}
	}

	public static void drawEffectTile(int x, int y, int depth, boolean checkTouch) {
		GameSettings.musicOn = Engine.audio.isMusicEnabled();
		if (GameSettings.musicOn) {
			BlockRenderer.drawCell(8, 329, 330, x, y, depth, checkTouch);
		} else {
			BlockRenderer.drawCell(8, 330, 329, x, y, depth, checkTouch);
		}
	}

	public static boolean isBeat(int interval) {
		// frameCounter can rise by two in one step, so a multiple can be skipped. With interval 8,
		// a step from 15 to 17 misses 16.
		return GameState.frameCounter % interval == 0;
	}

	public static int scaleByFrame(int value) {
		// Scales a per-frame amount to this step, truncating toward zero: value 1 with frameDelta
		// 2 gives 2.
		return (int) (frameDelta * value);
	}

	public static void toggleMusic() {
		GameSettings.musicOn = Engine.audio.isMusicEnabled();
		if (!GameSettings.musicOn) {
			Engine.audio.setMusicEnabled(true);
			SoundPlayer.playBackground();
		} else {
			Engine.audio.stopMusic(0);
			Engine.audio.setMusicEnabled(false);
		}
	}

	public static int randomInt(int value) {
		if (value <= 0) {
			return 0;
		}
		// Doubling the range and then taking the remainder keeps results in 0..value-1 with even
		// weight. For value 3, draws 0..5 map so that each of 0, 1 and 2 comes from two draws.
		return GameState.random.nextInt(value * 2) % value;
	}

	public static void burstStars() {
		if (GameState.burstPending) {
			// While burstPending is set, draws sprite 258 in a column of 100 at x 240, y 4, 12, …
			// 796, then clears the flag so the column is drawn once.
			for (int i = 0; i < 100; i++) {
				Engine.renderer.drawSprite(258, 240, i * 8 + 4, 10);
			}
			GameState.burstPending = false;
		}
	}

	public static boolean findFirstActive() {
		// Stores the first pressed touch in GameState.starX/starY. If no touch is pressed, both
		// keep their old values.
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
