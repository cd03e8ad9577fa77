package com.games.BlockMania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalretec.gbd.Engine;
import com.games.BlockMania.game.GameState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Runs the real game under Robolectric: its frame loop on the main Looper, taps in game coordinates, the back key. */
public class GameDriver {
	public final ActivityController<main> controller;

	/** Starts the game as a new process would: the static game state of an earlier run is set back. */
	public GameDriver() {
		// Static fields live as long as the JVM, and Robolectric runs all tests in one, so without
		// this a test would start on the screen the last one left.
		GameState.currentScreen = GameState.nextScreen = GameState.page = GameState.mode = 0;
		controller = Robolectric.buildActivity(main.class).setup();
	}

	/** Runs that many seconds of frames. */
	public GameDriver frames(double seconds) {
		// Moves the paused main Looper's clock on and runs every frame due in that time. The cast
		// truncates, so 0.07 s is 70 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		return this;
	}

	/** From the start to the menu: the loading screen waits 3 s of wall time. */
	public GameDriver toMenu() {
		// A wall-clock deadline, since Looper time alone never ends the loading screen's wait.
		long end = System.currentTimeMillis() + 10000;
		while (!"bg/scr_blomenu00.tex".equals(background()) || !GameState.fadeInDone) {
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("no menu after 10 s");
			frames(0.1);
			try {
				// Lets real time pass, because frames(0.1) moves only the Looper's own clock.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return this;
	}

	public GameDriver tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// A second of frames lets the screen change and its fade end before the caller looks.
		return frames(1);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Gives the frame loop 34 ms of Looper time after each event before the next one is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(34));
	}

	public GameDriver back() {
		pressBack();
		return frames(1);
	}

	/** The back key alone, no frames after it. */
	public void pressBack() {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	public String background() {
		return Engine.renderer.layerImages[0];
	}

	/** Was the frame drawn at x, y in the last frame? */
	public boolean drew(int frame, int x, int y) {
		// Each entry is frame, x, y, depth. Depth is not compared.
		for (int[] d : Engine.renderer.drawn) {
			if (d[0] == frame && d[1] == x && d[2] == y)
				return true;
		}
		return false;
	}
}
