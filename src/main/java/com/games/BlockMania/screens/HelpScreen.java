/*
 * Runs the help screen. enter resets the shared GameState and input queue, draws the help
 * background and fades in from black. Each update then calls tick, which saves the touches queued
 * by handleTouch and moves phase 32 on to 33. On phase 34 it calls Haptics.setMode(6). It also
 * draws cell 13, the button at 416, 656, and moves the grids and queued sounds on. A hit on that
 * button or the back key sets phase 34. Once nextScreen differs from currentScreen a fade-out
 * starts, and the game switches screens only after onFadeOutFinished has marked the fade-out done.
 */
package com.games.BlockMania.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.BlockMania.GameScene;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.block.GridManager;
import com.games.BlockMania.engine.BlockRenderer;
import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.engine.InputQueue;
import com.games.BlockMania.engine.SoundPlayer;
import com.dalretec.gbd.Engine;

public class HelpScreen implements Screen, com.dalretec.gbd.graphics.fade.FadeListener {
    /**
     * Whether the button is drawn; false from the frame the phase is 34, so it stops showing once
     * leaving has begun.
     */
    private boolean visible;

    private void resetState() {
        visible = false;
        GameState.playing = false;
        GameState.stateCounter = 0;
        // Taking the asked-for screen as current means handleModeChange sees no change until a new
        // screen is requested.
        GameState.currentScreen = GameState.nextScreen;
        GameState.menuCounter = 0;

        BlockRenderer.reset();
        InputQueue.clearEvents();
        Haptics.setScreen(32);
    }

    private void handleModeChange() {
        if (GameState.currentScreen != GameState.nextScreen) {
            // Starting only when not already fading out keeps the fade from restarting every frame
            // while the switch waits for it to end.
            if (GameState.fadeState != 2)
                beginFadeOut();
            if (GameState.fadeOutDone)
                GameScene.game.switchTo(GameState.nextScreen);
        }
    }

    private void showHelp() {
        Haptics.drawBackground("scr_blomenu02.tex");
        Engine.renderer.setFadeListener(this);
        Engine.renderer.startFade(com.dalretec.gbd.graphics.fade.FadeType.FadeInFromBlack, 0, 0.15F);
        GameState.fadeState = 1;
    }

    private void beginFadeOut() {
        Engine.renderer.setFadeListener(this);
        Engine.renderer.startFade(com.dalretec.gbd.graphics.fade.FadeType.FadeOutToBlack, 0, 0.15F);
        GameState.fadeState = 2;
    }

    private void tick() {
        // Same lock as handleTouch, so no touch is added while the queue is being saved.
        synchronized (this) {
            InputQueue.saveEvents();
        }

        switch (GameState.screenPhase) {
            case 32:
                Haptics.setScreen(33);
                break;
            case 34:
                Haptics.setMode(6);
                break;
        }

        Haptics.updateTimer();
        this.visible = GameState.screenPhase != 34;
        BlockRenderer.drawCell(13, 340, 339, 416, 656, 12, this.visible);
        BlockRenderer.updateFlash();
        // previousBlock is reset to -1 every frame, so one hit on cell 13 sets phase 34 once and
        // is not seen again on later frames.
        if (BlockRenderer.previousBlock == 13)
            Haptics.setScreen(34);
        BlockRenderer.previousBlock = -1;
        GridManager.updateAll();
        SoundPlayer.playQueued();
        handleModeChange();
    }

    @Override
    public void update(float f) {
        tick();
    }

    @Override
    public boolean handleTouch(MotionEvent t) {
        if (t.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (this) {
                InputQueue.addTouch((int) t.getX(), (int) t.getY());
            }
        }
        return false;
    }

    @Override
    public boolean handleKeyPress(int k, KeyEvent e) {
        if (k != KeyEvent.KEYCODE_BACK)
            return false;
        Haptics.setScreen(34);
        return true;
    }

    @Override
    public boolean handleKeyRelease(int k, KeyEvent e) {
        return false;
    }

    public void enter() {
        resetState();
        showHelp();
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
        GridManager.resetAll();
        Haptics.hideLayer(0);
    }
}
