/*
 * Runs a paged board of 36 stages with previous/next arrows, a pause button and a back key. enter
 * resets scrolling and effects, hides the banner, and fades in a backdrop that depends on
 * GameState.mode. Each update takes a snapshot of the input and dispatches on
 * GameState.screenPhase: 32 requests 33, 33 handles taps, 34 animates a page scroll, 35 waits for
 * a beat, and 36 applies the stored phase through Haptics.setMode. It then draws the board and the
 * button bar, handles the button, updates GridManager, plays queued sounds and fades to the next
 * screen once GameState.nextScreen changes. Tapping a cleared stage stores its index in
 * GameState.levelIndex.
 */
package com.games.BlockMania.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.games.BlockMania.GameScene;
import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.game.LevelData;
import com.games.BlockMania.block.GridManager;
import com.games.BlockMania.engine.BlockRenderer;
import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.engine.InputQueue;
import com.games.BlockMania.engine.SoundPlayer;
import com.dalretec.gbd.Engine;

public class PlayScreen implements Screen, com.dalretec.gbd.graphics.fade.FadeListener {

    /**
     * Scroll direction for scrollBoard: 0 after moving to the previous page, 1 after moving to the
     * next.
     */
    private int direction;
    /**
     * Selects the setMode call in drawOverlay: 13 from the pause button, 14 from checkPauseButton,
     * 15 from the back key.
     */
    private int phase;
    private boolean visible;
    /**
     * Scale of the current page marker; it swings between about 0.6 and 1.0 while the phase is 33.
     */
    private float pulseScale;
    private int pulseDirection;

    /**
     * The tap sound and the arrow animation play even at the first or last page. The page, clamped
     * to 0..3, changes only when a move is possible, and then a 48-step scroll starts in phase 34.
     */
    private void handleArrowTap(int type,int i) {
        switch (type) {
            case 6:
                SoundPlayer.queueSound(2);
                GridManager.bonusSprites[i].queueAnimation(1, 0);
                if (GameState.page != 0) {
                    GameState.page--;
                    this.direction = 0;
                    GameState.scrollStep = 0;
                    Haptics.setScreen(34);
                }
                break;
            case 7:
                SoundPlayer.queueSound(2);
                GridManager.bonusSprites[i].queueAnimation(1, 0);
                if (GameState.page != 3) {
                    GameState.page++;
                    this.direction = 1;
                    GameState.scrollStep = 0;
                    Haptics.setScreen(34);
                }
                break;
        }
    }

    private boolean inColumnRange(int i) {
        // Bounds are exclusive. drawBoard passes a stage's y here, so icons between 60 and 740 are
        // drawn.
        return i > 60 && i < 740;
    }

    private boolean inRowRange(int i) {
        // Also applied to y: only icons strictly between 150 and 650 can be tapped, which is
        // narrower than the drawn band.
        return i > 150 && i < 650;
    }

    private void resetLevel() {
        visible = false;
        GameState.playing = false;
        GameState.stateCounter = 0;
        GameState.currentScreen = GameState.nextScreen;
        direction = 0;
        pulseScale = 1.0F;
        pulseDirection = 1;
        GameState.scrollStep = 0;
        // GameState.page is not reset here, so the board reopens at the page last shown, with the
        // offset taken from the page table.
        GameState.scrollOffset = LevelData.pageScrollOffsets[GameState.page];
        BlockRenderer.reset();
        InputQueue.clearEvents();
        GridManager.resetAll();
        // Spawns arrows of type 6 at the top centre (240, 60) and type 7 at the bottom centre
        // (240, 740); handleArrowTap treats these as the previous page and the next page.
        GridManager.bonusEffects[0].spawn(0, 10, 6, 240, 60);
        GridManager.bonusEffects[0].spawn(0, 10, 7, 240, 740);
        Haptics.setScreen(32);
    }

    private void handleModeChange() {
        // Unlike the menu, this switch does not save settings.
        if (GameState.currentScreen != GameState.nextScreen) {
            if (GameState.fadeState != 2)
                beginFadeOut();
            if (GameState.fadeOutDone) {
                GameScene.game.switchTo(GameState.nextScreen);
            }
        }
    }

    /**
     * Mode 0 picks one backdrop; any other mode picks the alternate one.
     */
    private void beginFadeIn() {
        if (GameState.mode == 0)
            Haptics.drawBackground("scr_blomenu04.tex");
        else
            Haptics.drawBackground("scr_blomenu05.tex");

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

        // Phases are numbered 32 to 36. Only 32, 33 and 34 are requested in this class outside the
        // overlay path.
        switch (GameState.screenPhase) {
            case 36:
                drawOverlay();
                break;
            case 34:
                scrollBoard();
                break;
            case 33:
                handlePlayTouch();
                break;
            case 35:
                checkPauseButton();
                break;
            case 32:
                requestPlay();
                break;

        }

        Haptics.updateTimer();
        drawBoard();
        drawButtonBar();
        handleButtonResult();
        GridManager.updateAll();
        SoundPlayer.playQueued();
        handleModeChange();
    }

    private void requestPlay() {
        Haptics.setScreen(33);
    }


    private void handlePlayTouch() {
        // Stage taps are checked only in a frame where no arrow was hit, so one release never both
        // turns the page and picks a stage.
        if (processTileHits()) {
            selectBlock();
        }
    }

    private void scrollBoard() {
        // Each step moves the board by 10, so 48 steps move it 480 in total. Direction 0 raises
        // the offset and direction 1 lowers it; after the 48th step, phase 33 is requested again.
        if (this.direction == 0) {
            GameState.scrollStep++;
            GameState.scrollOffset += 10;
            if (GameState.scrollStep >= 48)
                Haptics.setScreen(33);
        }
        if (this.direction == 1) {
            GameState.scrollStep++;
            GameState.scrollOffset -= 10;
            if (GameState.scrollStep >= 48)
                Haptics.setScreen(33);
        }
    }

    private void checkPauseButton() {
        // Waits for Haptics.isBeat(2) before it records phase 14 and requests the overlay phase
        // 36.
        if (Haptics.isBeat(2)) {
            this.phase = 14;
            Haptics.setScreen(36);
        }
    }

    private void drawOverlay() {
        // Runs every frame in phase 36, so the matching setMode call repeats until the phase
        // changes. Phases 13 and 15 both use mode 9, and 14 uses mode 4.
        switch (this.phase) {
            case 13:
                Haptics.setMode(9);
                break;
            case 14:
                Haptics.setMode(4);
                break;
            case 15:
                Haptics.setMode(9);
                break;
        }
    }

    private void drawButtonBar() {
        // The pause button is drawn hidden while the overlay phase 36 is active.
        if (GameState.screenPhase == 36)
            this.visible = false;
        else
            this.visible = true;

        BlockRenderer.drawCell(13, 340, 339, 416, 656, 12, this.visible);
    }


    private void handleButtonResult() {
        BlockRenderer.updateFlash();
        // Only block 13, the pause button drawn in drawButtonBar, is acted on; previousBlock is
        // then cleared so the press counts once.
        switch (BlockRenderer.previousBlock) {
            case 13:
                this.phase = BlockRenderer.previousBlock;
                Haptics.setScreen(36);
                break;
        }
        BlockRenderer.previousBlock = -1;
    }


    private void drawBoard() {
        int i;
        for (i = 0; i < 36; i++) {
            int x = LevelData.levelX[i];
            // Icons are laid out in fixed board positions and moved vertically by the shared
            // scroll offset.
            int y = LevelData.levelY[i] + GameState.scrollOffset;
            if (inColumnRange(y)) {
                boolean cleared = GameSettings.isStageCleared(i);
                int j = GameSettings.getStageScore(i);
                int k = i + 1;
                // A cleared stage shows sprite 292, its 1-based number and a score sprite at x -
                // 33; an uncleared stage shows only sprite 293. The score from getStageScore is
                // used directly as an index into scoreSprites.
                if (cleared) {
                    Engine.renderer.drawSprite(292, x, y, 9);
                    // Two-digit numbers are stacked vertically. For stage 23, digit 2 is drawn at
                    // y - 8 and digit 3 at y + 8; stages 1 to 9 draw one digit centred at y.
                    if (k >= 10) {
                        Engine.renderer.drawSprite(LevelData.digitSprites[(k % 100) / 10], x, y - 8, 10);
                        Engine.renderer.drawSprite(LevelData.digitSprites[k % 10], x, y + 8, 10);
                    }
                    if (k < 10)
                        Engine.renderer.drawSprite(LevelData.digitSprites[k % 10], x, y, 10);
                    Engine.renderer.drawSprite(LevelData.scoreSprites[j], x - 33, y, 10);
                } else {
                    Engine.renderer.drawSprite(293, x, y, 9);
                }
            }
        }

        // Draws the plain marker, sprite 308, for the three pages other than the current one; the
        // current page gets the scaled sprite 307 below.
        switch (GameState.page) {
            case 0:
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[1], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[2], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[3], 10);
                break;
            case 1:
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[0], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[2], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[3], 10);
                break;
            case 2:
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[0], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[1], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[3], 10);
                break;
            case 3:
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[0], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[1], 10);
                Engine.renderer.drawSprite(308, 60, LevelData.pageMarkerY[2], 10);
                break;
        }

        // The pulse moves only on beats in phase 33. Each beat changes the scale by 0.025, so
        // going from 1.0 down to 0.6 takes about 16 beats before the direction flips. In any other
        // phase, the marker snaps back to full size and shrinks first.
        if (GameState.screenPhase == 33) {
            if (Haptics.isBeat(2)) {
                switch (this.pulseDirection) {
                    case 0:
                        if (this.pulseScale < 1.0F) {
                            this.pulseScale += 0.025F;
                        } else
                            this.pulseDirection = 1;

                        break;
                    case 1:
                        if (this.pulseScale > 0.6F) {
                            this.pulseScale -= 0.025F;
                        } else
                            this.pulseDirection = 0;
                        break;
                }
            }
        } else {
            this.pulseScale = 1.0F;
            this.pulseDirection = 1;
        }
        Engine.renderer.drawSprite(307, 60, LevelData.pageMarkerY[GameState.page], 10, 1.0F, 1.0F, 1.0F, 1.0F, this.pulseScale, this.pulseScale, 0.0F, false, false);
        // Mode 0 uses sprites 341 and 342 at y 96 and 704; other modes use 343 and 344 in the same
        // spots.
        if (GameState.mode == 0) {
            Engine.renderer.drawSprite(341, 240, 96, 10);
            Engine.renderer.drawSprite(342, 240, 704, 10);
        } else {
            Engine.renderer.drawSprite(343, 240, 96, 10);
            Engine.renderer.drawSprite(344, 240, 704, 10);
        }
    }

    private void selectBlock() {
        // Only cleared stages inside the tappable band are tested. The first icon released on
        // takes the index, plays the tap sound and spawns a type 8 effect at its position; break
        // stops any further match in that frame.
        for (int i = 0; i < 36; i++) {
            int x = LevelData.levelX[i];
            int y = LevelData.levelY[i] + GameState.scrollOffset;
            if (GameSettings.isStageCleared(i) && inRowRange(y) && Haptics.isReleasedAt(292, x, y)) {
                SoundPlayer.queueSound(2);
                GameState.levelIndex = i;
                GridManager.bonusEffects[0].spawn(5, 10, 8, x, y);
                break;
            }
        }
    }

    // returns false once an arrow was tapped, true otherwise
    private boolean processTileHits() {
        boolean result = false;
        for (int i = 0; i < 10; i++) {
            // Skips slots that are inactive or already running an animation, so a held arrow is
            // not handled again while its tap animation plays.
            if (!GridManager.bonusEffects[i].active || GridManager.bonusSprites[i].currentAnim != 0)
                continue;
            // sprite positions are 16.16 fixed point
            int curx = GridManager.bonusSprites[i].x >> 16;
            int cury = GridManager.bonusSprites[i].y >> 16;
            // The slot index is passed along so that handleArrowTap animates the same sprite that
            // was hit.
            if (Haptics.isBlockAt(GridManager.bonusSprites[i].frameId, curx, cury)) {
                handleArrowTap(GridManager.bonusEffects[i].mode,i);
                return result;
            }
        }
        return !result;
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
                // Records phase 15 and consumes the back key by returning true; other keys return
                // false.
                this.phase = 15;
                Haptics.setScreen(36);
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

    @Override
    public void update(float f) {
        tick();
    }

    public void enter() {
        resetLevel();
        MoreGames.setBannerVisible(false);
        beginFadeIn();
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
        // Unlike the other screens, this one also clears GridManager once the fade-out finishes,
        // after the arrows and stage effects are no longer shown.
        GridManager.resetAll();
        Haptics.hideLayer(0);
    }
}
