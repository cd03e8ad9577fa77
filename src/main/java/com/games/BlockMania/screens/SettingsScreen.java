/*
 * Runs a menu-style screen that draws a background, two spawned objects and one or two score
 * totals, and reacts to touches, the back key and selections. Touch handlers push events into
 * InputQueue while holding this object's lock, and each update() drains them under that same lock.
 * update() then dispatches on GameState.screenPhase and runs hit checks, drawing, selection
 * handling, grid updates and queued sounds in a fixed order. A screen change is driven by
 * GameState.nextScreen differing from currentScreen: a fade-out starts, and the engine's fade
 * callback sets fadeOutDone, which triggers switchTo.
 */
package com.games.BlockMania.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.games.BlockMania.GameScene;
import com.games.BlockMania.block.GridManager;
import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.engine.BlockRenderer;
import com.games.BlockMania.engine.InputQueue;
import com.games.BlockMania.engine.SoundPlayer;
import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.game.LevelData;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.fade.FadeListener;
import com.dalretec.gbd.graphics.fade.FadeType;

public class SettingsScreen implements Screen, FadeListener {
    /**
     * Recomputed in every drawButton call: false while screenPhase is 35, true otherwise.
     */
    private boolean buttonHighlighted;
    /**
     * Holds the last selected block id (9, 10 or 13) or 15 from the back key; onStateMenu reads it
     * and it is not cleared there.
     */
    private int pendingAction;

    /**
     * Setting currentScreen to nextScreen here keeps checkTransition from starting a fade-out on
     * the first frame.
     */
    private void resetGame() {
        this.buttonHighlighted = false;
        GameState.playing = false;
        GameState.stateCounter = 0;
        GameState.currentScreen = GameState.nextScreen;
        BlockRenderer.reset();
        InputQueue.clearEvents();
        GridManager.resetAll();
        // The third arguments 4 and 5 are the same values handleButton switches on; the 5 object
        // only responds once the first sum reaches 48.
        GridManager.bonusEffects[0].spawn(0, 10, 4, 270, 215);
        GridManager.bonusEffects[0].spawn(0, 10, 5, 270, 585);
        Haptics.setScreen(32);
    }

    /**
     * exit() sets fadeState to 2, so the fade-out is started only once even though this runs every
     * frame until fadeOutDone becomes true.
     */
    private void checkTransition() {
        if (GameState.currentScreen != GameState.nextScreen) {
            if (GameState.fadeState != 2) {
                exit();
            }
            if (GameState.fadeOutDone) {
                GameScene.game.switchTo(GameState.nextScreen);
            }
        }
    }

    private void enter() {
        Haptics.drawBackground("scr_blomenu01.tex");
        Engine.renderer.setFadeListener(this);
        Engine.renderer.startFade(FadeType.FadeInFromBlack, 0, 0.15f);
        GameState.fadeState = 1;
    }

    private void exit() {
        Engine.renderer.setFadeListener(this);
        Engine.renderer.startFade(FadeType.FadeOutToBlack, 0, 0.15f);
        GameState.fadeState = 2;
    }

    /**
     * The order matters: input is saved before the phase handlers and hit checks read it, and
     * checkTransition runs last so a switch happens after this frame's drawing.
     */
    private void update() {
        synchronized (this) {
            InputQueue.saveEvents();
        }
        switch (GameState.screenPhase) {
            case 32:
                onStateReady();
                break;
            case 33:
                onStatePlaying();
                break;
            case 34:
                onStatePaused();
                break;
            case 35:
                onStateMenu();
                break;
            default:
                break;
        }
        Haptics.updateTimer();
        checkCollisions();
        drawButton();
        handleSelection();
        GridManager.updateAll();
        SoundPlayer.playQueued();
        checkTransition();
    }

    private void onStateReady() {
        Haptics.setScreen(33);
    }

    private void onStatePlaying() {
    }

    private void onStatePaused() {
    }

    /**
     * Ids 9 and 10 set GameState.mode to 0 or 1 before calling setMode(6); 13 and the back key's
     * 15 call setMode(3).
     */
    private void onStateMenu() {
        switch (this.pendingAction) {
            case 9:
                GameState.mode = 0;
                Haptics.setMode(6);
                return;
            case 10:
                GameState.mode = 1;
                Haptics.setMode(6);
                return;
            case 13:
                Haptics.setMode(3);
                return;
            case 15:
                Haptics.setMode(3);
                return;
            default:
                return;
        }
    }

    private void drawButton() {
        if (GameState.screenPhase == 35) {
            this.buttonHighlighted = false;
        } else {
            this.buttonHighlighted = true;
        }
        // The highlight flag is passed as the last argument, so the cell is drawn unhighlighted
        // only during phase 35.
        BlockRenderer.drawCell(13, 291, 290, 60, 60, 12, this.buttonHighlighted);
        drawScores();
    }

    /**
     * Any of the ids 9, 10 or 13 becomes the pending action and requests phase 35. previousBlock
     * is always reset to -1 afterwards, so each selection is handled in one frame only.
     */
    private void handleSelection() {
        BlockRenderer.updateFlash();
        switch (BlockRenderer.previousBlock) {
            case 9:
                this.pendingAction = BlockRenderer.previousBlock;
                Haptics.setScreen(35);
                break;
            case 10:
                this.pendingAction = BlockRenderer.previousBlock;
                Haptics.setScreen(35);
                break;
            case 13:
                this.pendingAction = BlockRenderer.previousBlock;
                Haptics.setScreen(35);
                break;
        }
        BlockRenderer.previousBlock = -1;
    }

    private void drawScores() {
        // Draws the score digit by digit, followed by the fixed total "108"
        int score = GameSettings.sumScores(0);
        // Leading zeros are skipped; for example, 57 draws 5 and 7 at 140 and 160, and 123 draws
        // 1, 2 and 3 at 120, 140 and 160. A value of 1000 or more shows only its lower three
        // digits because of the % 1000.
        if (score >= 100) {
            Engine.renderer.drawSprite(LevelData.digitSprites[(score % 1000) / 100], 108, 120, 12);
            Engine.renderer.drawSprite(LevelData.digitSprites[(score % 100) / 10], 108, 140, 12);
            Engine.renderer.drawSprite(LevelData.digitSprites[score % 10], 108, 160, 12);
        } else if (score >= 10) {
            Engine.renderer.drawSprite(LevelData.digitSprites[(score % 100) / 10], 108, 140, 12);
            Engine.renderer.drawSprite(LevelData.digitSprites[score % 10], 108, 160, 12);
        } else if (score < 10) {
            Engine.renderer.drawSprite(LevelData.digitSprites[score % 10], 108, 160, 12);
        }
        Engine.renderer.drawSprite(315, 108, 180, 12);
        Engine.renderer.drawSprite(LevelData.digitSprites[1], 108, 200, 12);
        Engine.renderer.drawSprite(LevelData.digitSprites[0], 108, 220, 12);
        Engine.renderer.drawSprite(LevelData.digitSprites[8], 108, 240, 12);
        Engine.renderer.drawSprite(312, 108, 270, 12);
        // Below 48, three other sprites are drawn in place of the second total, and the method
        // returns early.
        if (GameSettings.sumScores(0) < 48) {
            Engine.renderer.drawSprite(324, 254, 580, 12);
            Engine.renderer.drawSprite(311, 106, 564, 12);
            Engine.renderer.drawSprite(312, 108, 714, 12);
            return;
        }
        // Drawn with the same digit layout as the first total, shifted by 380 in the third
        // argument.
        int score2 = GameSettings.sumScores(1);
        if (score2 >= 100) {
            Engine.renderer.drawSprite(LevelData.digitSprites[(score2 % 1000) / 100], 108, 500, 12);
            Engine.renderer.drawSprite(LevelData.digitSprites[(score2 % 100) / 10], 108, 520, 12);
            Engine.renderer.drawSprite(LevelData.digitSprites[score2 % 10], 108, 540, 12);
        } else if (score2 >= 10) {
            Engine.renderer.drawSprite(LevelData.digitSprites[(score2 % 100) / 10], 108, 520, 12);
            Engine.renderer.drawSprite(LevelData.digitSprites[score2 % 10], 108, 540, 12);
        } else if (score2 < 10) {
            Engine.renderer.drawSprite(LevelData.digitSprites[score2 % 10], 108, 540, 12);
        }
        Engine.renderer.drawSprite(315, 108, 560, 12);
        Engine.renderer.drawSprite(LevelData.digitSprites[1], 108, 580, 12);
        Engine.renderer.drawSprite(LevelData.digitSprites[0], 108, 600, 12);
        Engine.renderer.drawSprite(LevelData.digitSprites[8], 108, 620, 12);
        Engine.renderer.drawSprite(312, 108, 650, 12);
    }

    private void checkCollisions() {
        // Only the first hit among the 10 slots is handled per frame because of the return. A slot
        // is considered only while it is active and its sprite is on animation 0, so an object
        // that has already queued animation 1 is skipped.
        if (GameState.screenPhase == 33) {
            for (int i = 0; i < 10; i++) {
                if (GridManager.bonusEffects[i].active && GridManager.bonusSprites[i].currentAnim == 0) {
                    // positions are 16.16 fixed point
                    int x = GridManager.bonusSprites[i].x >> 16;
                    int y = GridManager.bonusSprites[i].y >> 16;
                    if (Haptics.isBlockAt(GridManager.bonusSprites[i].frameId, x, y)) {
                        handleButton(GridManager.bonusEffects[i].mode, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Mode 5 applies the same 48 threshold that drawScores uses, so a press on it does nothing
     * until the first sum is at least 48.
     */
    private void handleButton(int button, int bonusIdx) {
        switch (button) {
            case 4:
                SoundPlayer.queueSound(2);
                GridManager.bonusSprites[bonusIdx].queueAnimation(1, 0);
                return;
            case 5:
                if (GameSettings.sumScores(0) >= 48) {
                    SoundPlayer.queueSound(2);
                    GridManager.bonusSprites[bonusIdx].queueAnimation(1, 0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void start() {
        resetGame();
        MoreGames.setEnabled(false);
        enter();
    }

    /**
     * deltaTime is ignored, so the screen advances one step per call.
     */
    @Override
    public void update(float deltaTime) {
        update();
    }

    @Override
    public boolean handleKeyPress(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                this.pendingAction = 15;
                Haptics.setScreen(35);
                break;
        }
        return consumed;
    }

    @Override
    public boolean handleKeyRelease(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        int x;
        int y;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();
            synchronized (this) {
                InputQueue.addTouch(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x = (int) event.getX();
            y = (int) event.getY();
            synchronized (this) {
                InputQueue.addMove(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            synchronized (this) {
                InputQueue.addRelease(x, y);
            }
        }
        return false;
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
