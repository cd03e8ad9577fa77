/*
 * Runs the main menu. enter resets the screen state, hides the banner, starts background music,
 * draws the menu backdrop and fades in. Each update takes a snapshot of the input and dispatches
 * on GameState.screenPhase: 32 requests 33, 33 waits, and 34 carries out the stored pendingAction.
 * It then draws two buttons and two toggle tiles, reacts to the button BlockRenderer reports,
 * plays queued sounds, and fades out to the next screen when GameState.nextScreen differs from
 * currentScreen. Button presses and the back key only record an action and request phase 34, so
 * the action runs on the following update.
 */
package com.games.BlockMania.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.games.BlockMania.GameScene;
import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.block.GridManager;
import com.games.BlockMania.engine.BlockRenderer;
import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.engine.InputQueue;
import com.games.BlockMania.engine.SoundPlayer;
import com.dalretec.gbd.Engine;

public class MenuScreen implements  Screen, com.dalretec.gbd.graphics.fade.FadeListener {
    private boolean visible;
    /**
     * Holds the action chosen by a button (1 or 4) or by the back key (15); handlePendingAction
     * reads it while the phase is 34.
     */
    private int pendingAction;

    /**
     * Clears counters and queued input and requests phase 32 again. Copying nextScreen into
     * currentScreen makes handleModeChange see no pending change.
     */
    private void resetState() {
        visible = false;
        GameState.playing = false;
        GameState.stateCounter = 0;
        GameState.currentScreen = GameState.nextScreen;
        GameState.menuCounter = 0;

        BlockRenderer.reset();
        InputQueue.clearEvents();
        Haptics.setScreen(32);
    }

    private void handleModeChange() {
        // Runs every frame. The fade-out is started once, and the switch waits until
        // onFadeOutFinished has set fadeOutDone; settings are saved right after the switch.
        if (GameState.currentScreen != GameState.nextScreen) {
            if (GameState.fadeState != 2)
                beginFadeOut();
            if (GameState.fadeOutDone) {
                GameScene.game.switchTo(GameState.nextScreen);
                GameSettings.save();
            }
        }
    }

    private void showMenu() {
        Haptics.drawBackground("scr_blomenu00.tex");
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
        synchronized (this) {
            InputQueue.saveEvents();
        }

        // The phase numbers match the values passed to Haptics.setScreen in this class: 32, 33 and
        // 34.
        switch (GameState.screenPhase) {
            case 32:
                requestGameStart();
                break;
            case 33:
                onIdle();
                break;
            case 34:
                handlePendingAction();
                break;
        }

        Haptics.updateTimer();
        drawButtons();
        handleMenuSelection();
        SoundPlayer.playQueued();
        handleModeChange();
    }

    private void requestGameStart() {
        Haptics.setScreen(33);
    }

    private void onIdle() {     }

    private void handlePendingAction() {
        // Every case hides the ad and the icon first. Case 4 shows the more-games view and then
        // calls resetState, which requests phase 32 again.
        switch (this.pendingAction) {
            case 1:
                MoreGames.setAdVisible(false);
                MoreGames.setIconVisible(false);
                Haptics.setMode(9);
                break;
            case 4:
                MoreGames.setAdVisible(false);
                MoreGames.setIconVisible(false);
                MoreGames.showMoreGames();
                resetState();
                break;
            case 15:
                MoreGames.setAdVisible(false);
                MoreGames.setIconVisible(false);
                Haptics.setMode(8);
                GridManager.resetAll();
                break;
        }
    }

    private void drawButtons() {
        // The buttons are drawn hidden while an action is pending in phase 34.
        if (GameState.screenPhase == 34)
            this.visible = false;
        else
            this.visible = true;

        // The first argument of each cell, 1 and 4, is the value handleMenuSelection later sees in
        // BlockRenderer.previousBlock.
        BlockRenderer.drawCell(1, 327, 328, 170, 400, 12, this.visible);
        BlockRenderer.drawCell(4, 333, 334, 70, 720, 12, this.visible);

        // A shifted layout moves both toggle tiles down by 48: the music tile goes from y 80 to
        // 128, and the other from 180 to 228.
        boolean bShift = GameState.layoutShifted;
        int musicX = 60, musicY = 80;
        if (bShift) {
            musicY += 48;
        }

        Haptics.drawEffectTile(musicX, musicY, 12, this.visible);
        Haptics.drawAltTile(60, 180 + (bShift ? 48 : 0), 12, this.visible);
    }

    private void handleMenuSelection() {
        BlockRenderer.updateFlash();
        // Buttons 1 and 4 are stored and deferred to phase 34; 7 and 8 toggle sound and music at
        // once.
        switch (BlockRenderer.previousBlock) {
            case 1:
            case 4:
                this.pendingAction = BlockRenderer.previousBlock;
                Haptics.setScreen(34);
                break;
            case 7:
                Haptics.toggleSound();
                break;
            case 8:
                Haptics.toggleMusic();
                break;
        }
        // Resetting to -1 means each press is acted on in only one frame.
        BlockRenderer.previousBlock = -1;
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
        boolean b = false;
        switch (k) {
            case KeyEvent.KEYCODE_BACK:
                // Stores action 15 and returns true, so the back key is consumed; every other key
                // returns false.
                this.pendingAction = 15;
                Haptics.setScreen(34);
                b = true;
                break;
        }
        return b;
    }

    @Override
    public boolean handleKeyRelease(int k, KeyEvent e) {
        boolean b = false;
        return b;
    }

    public void enter() {
        resetState();
        MoreGames.setBannerVisible(false);
        SoundPlayer.playBackground();
        showMenu();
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
