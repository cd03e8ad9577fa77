/*
 * Shows the loading backdrop for at least three seconds, loads sprites and particle emitters, then
 * hands over to screen 3. enter stamps the start time, draws the background and starts a fade-in
 * from black. Each update takes a snapshot of the queued touches and initializes the MoreGames API
 * once. After onFadeInFinished sets GameState.fadeInDone, it loads assets a single time. Once
 * loading has begun and more than 3000 ms have passed since enter, a fade-out starts, and when
 * onFadeOutFinished reports it done, GameScene.game switches screens. Fade progress is held in
 * static GameState flags that every screen shares.
 */
package com.games.BlockMania.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.games.BlockMania.GameScene;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.engine.InputQueue;
import com.games.BlockMania.engine.ParticleEffects;
import com.dalretec.gbd.Engine;

public class LoadingScreen implements  Screen, com.dalretec.gbd.graphics.fade.FadeListener {
    /**
     * Cleared by enter and set once, after the fade-in ends; advanceWhenReady waits for it so that
     * assets are loaded before any switch.
     */
    private boolean started;
    private long startTime;
    private long currentTime;
    private boolean initialized = false;

    private void advanceWhenReady() {
        if (this.started && hasWaitedEnough()) {
            // Checking fadeState keeps the fade-out from restarting every frame; the switch itself
            // comes only on a later frame, once onFadeOutFinished has set fadeOutDone.
            if (GameState.fadeState != 2)
                beginFadeOut();
            if (GameState.fadeOutDone)
                GameScene.game.switchTo(3);
        }
    }

    private void beginLoading() {
        Haptics.drawBackground("scr_loading.tex");
        Engine.renderer.setFadeListener(this);
        Engine.renderer.startFade(com.dalretec.gbd.graphics.fade.FadeType.FadeInFromBlack, 0, 0.15F);
        GameState.fadeState = 1;
    }


    private void initAdsOnce() {
        // enter never resets this flag, so MoreGames.init runs at most once per instance, even if
        // the screen is entered again.
        if (this.initialized) return;
        MoreGames.init();
        this.initialized = true;
    }

    private void beginFadeOut() {
        Engine.renderer.setFadeListener(this);
        Engine.renderer.startFade(com.dalretec.gbd.graphics.fade.FadeType.FadeOutToBlack, 0, 0.15F);
        GameState.fadeState = 2;
    }

    private void tick() {
        synchronized (this) {
            // Locks the same object as handleTouch, so the snapshot never interleaves with a touch
            // being added.
            InputQueue.saveEvents();
        }
        Haptics.updateTimer();
        initAdsOnce();
        startOnce();
        advanceWhenReady();
    }

    private void startOnce() {
        if (GameState.fadeInDone && !this.started) {
            this.started = true;
            ScreenManager.loadSprites();
            ParticleEffects.loadEmitters();
        }
    }

    private void recordStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    private boolean hasWaitedEnough() {
        this.currentTime = System.currentTimeMillis();
        // The delay counts from enter, so the fade-in and asset loading fall inside it: with
        // startTime 1000, a check at 4001 gives 3001 and returns true, while one at 4000 gives
        // exactly 3000 and returns false.
        return this.currentTime - this.startTime > 3000L;
    }

    @Override
    public void update(float f) {
        tick();
    }

    @Override
    public boolean handleTouch(MotionEvent t) {
        if (t.getAction() == MotionEvent.ACTION_DOWN) {
            int i = (int) t.getX();
            int j = (int) t.getY();
            synchronized (this) {
                InputQueue.addTouch(i, j);
            }
        } else if (t.getAction() == MotionEvent.ACTION_MOVE) {
            int i = (int) t.getX();
            int j = (int) t.getY();
            synchronized (this) {
                InputQueue.addMove(i, j);
            }
        } else if (t.getAction() == MotionEvent.ACTION_UP) {
            int i = (int) t.getX();
            int j = (int) t.getY();
            synchronized (this) {
                InputQueue.addRelease(i, j);
            }
        }
        return false;
    }

    @Override
    public boolean handleKeyPress(int k, KeyEvent e) {
        return false;
    }

    @Override
    public boolean handleKeyRelease(int k, KeyEvent e) {
        return false;
    }

    public void enter() {
        this.started = false;
        recordStartTime();
        // Syncing currentScreen with nextScreen marks that no screen change is pending on entry.
        GameState.currentScreen = GameState.nextScreen;
        beginLoading();
    }

    @Override
    public void onFadeInFinished() {
        GameState.fadeInDone = true;
        GameState.fadeOutDone = false;
    }

    @Override
    public void onFadeOutFinished() {
        GameState.fadeOutDone = true;
        GameState.fadeInDone = false;
        Haptics.hideLayer(0);
    }
}
