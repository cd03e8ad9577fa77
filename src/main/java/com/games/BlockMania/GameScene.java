/*
 * Connects the engine's application callbacks to a single ScreenManager held in a static field.
 * Construction seeds the shared random generator from the clock. The first onStart runs initialize
 * once, every onStart then resumes, and onStop pauses. Each update tick advances the screens by
 * one frame. Key and touch events are forwarded, with touch coordinates first converted into game
 * space unless GameState.skipTouchScaling is set.
 */
package com.games.BlockMania;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.BlockMania.game.GameState;
import com.games.BlockMania.screens.ScreenManager;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.app.ApplicationListener;
import com.dalretec.gbd.math.MathUtils;
import com.dalretec.gbd.utils.Utils;

import javax.microedition.khronos.opengles.GL10;

public class GameScene implements ApplicationListener {
    public static ScreenManager game;
    public static boolean started = false;

    public GameScene() {
        game = new ScreenManager();
        started = false;
        MathUtils.random.setSeed(System.nanoTime());
    }

    @Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

    @Override
	public void onStart() {
        // started stays true across stop and start, so coming back from the background only
        // resumes instead of initializing again.
        if (!started) {
            started = true;
            game.initialize();
        }
        game.onResume();
	}

    @Override
	public void onStop() {
        game.onPause();
	}

    @Override
	public void onUpdate() {
        game.tickFrame();
	}

    @Override
	public void onDraw() {
	}

    @Override
	public void onDestroy() {
        Utils.release(false);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return game.handleKeyPress(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
        return game.handleKeyRelease(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		
		if(!GameState.skipTouchScaling)
		{
			// setLocation rewrites the event in place, so every screen downstream sees game
			// coordinates rather than raw screen pixels.
			event.setLocation(
				Engine.input.toGameX(event.getX()),
				Engine.input.toGameY(event.getY()));
		}
		
        return game.handleTouch(event);
	}
}
