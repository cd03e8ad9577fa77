/*
 * Drives one block on a 112-cell board from per-frame updates: update reads the sprite's current
 * animation id and runs that state's step in updateState, and when the sprite's animation loops
 * the step commits its move by rewriting GameState.cellValues, changing cell and queueing the next
 * animation. Blocks coordinate only through shared static arrays: GridManager.blocks,
 * blockSprites, cellEffects and cellSprites, plus GameState.cellValues, where this code writes
 * variant + 1 for a cell it takes and 8 for a cell it leaves. spawn must bind a sprite, slot
 * index, variant and frame tables before update does anything useful. findBlockAt, checkSlot and
 * checkPath decide whether the cell 14 ahead can be entered; if so the block starts animation 5
 * again, and if not triggerEffect ends the fall. Finishing animation 2 empties the block's cell
 * and can close the level through finishRound, which scores stars, records the stage and unlocks
 * another.
 */
package com.games.BlockMania.block;

import android.view.MotionEvent;

import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.game.LevelData;
import com.dalretec.gbd.Engine;

/**
 * Moving block: steps, falls or slides according to its variant type,
 * checking collisions with other blocks and its movement direction each tick.
 */
public class MovingBlock implements Interactive {
    /**
     * Frame lists below are rows of the four frame tables; the slide lists are identical, so
     * variants differ only in the other rows.
     */
    private static final int[] idleFrames = {27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27};
    private static final int[] slideFramesA = {52, 53, 54, 56, 57, 58, 59};
    private static final int[] slideFramesB = {52, 53, 54, 56, 57, 58, 59};
    private static final int[] slideFramesC = {52, 53, 54, 56, 57, 58, 59};
    private static final int[] slideFramesD = {52, 53, 54, 56, 57, 58, 59};

    private static final int[] emptyFrames = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private static final int[] bounceFramesA = {168, 169, 170, 170, 169, 168, 168, 169, 170, 170, 169, 168};
    private static final int[] flashFramesA = {228, 228, 228, 228, 228, 228, 228, 228, 228, 228};

    private static final int[] pulseFrames = {160, 161, 162, 163, 164, 165, 166, 167};
    private static final int[] shakeFrames = {179, 180, 181, 182, 183, 184, 185, 186};

    private static final int[] fallFrames = {152, 153, 154, 155, 156, 157, 158, 159};
    private static final int[] rollFrames = {171, 172, 173, 174, 175, 176, 177, 178};

    private static final int[] bounceFramesB = {206, 207, 208, 208, 207, 206, 206, 207, 208, 208, 207, 206};
    private static final int[] flashFramesB = {230, 230, 230, 230, 230, 230, 230, 230, 230, 230};

    private static final int[] twirlFrames = {198, 199, 200, 201, 202, 203, 204, 205};
    private static final int[] spinFrames = {190, 191, 192, 193, 194, 195, 196, 197};

    private static final int[] bounceFramesC = {225, 226, 227, 227, 226, 225, 225, 226, 227, 227, 226, 225};
    private static final int[] flashFramesC = {231, 231, 231, 231, 231, 231, 231, 231, 231, 231};
    private static final int[] glowFrames = {217, 218, 219, 220, 221, 222, 223, 224};
    private static final int[] dropFrames = {209, 210, 211, 212, 213, 214, 215, 216};

    private static final int[] bounceFramesD = {187, 188, 189, 189, 188, 187, 187, 188, 189, 189, 188, 187};
    private static final int[] flashFramesD = {229, 229, 229, 229, 229, 229, 229, 229, 229, 229};

    private static final int[] leftFrames = {97, 96, 95, 94, 93, 92, -1, -1};
    private static final int[] rightFrames = {115, 114, 113, 112, 111, 110, -1, -1};
    private static final int[] upFrames = {109, 108, 107, 106, 105, 104, -1, -1};
    private static final int[] downFrames = {103, 102, 101, 100, 99, 98, -1, -1};

    /**
     * Chooses frameTableA to D in applyFrames (0 to 3); cell values this block writes are variant
     * + 1, so 0 to 3 become 1 to 4.
     */
    public int variant;
    public int spriteType;
    public int timer;
    /**
     * Toggled between 0 and 1 each time animation 1 or 7 loops; values other than 0 and 1 are left
     * alone.
     */
    public int direction;
    /**
     * Rotation passed to the sprite; animations 3 and 4 walk it through a fixed 16-value cycle,
     * and animations 0 and 2 reset it to 0.
     */
    public int animStep;
    /**
     * Picks which of the four sprites animation 8 draws and which frame table and variant it
     * switches to when it loops.
     */
    public int phase;
    public boolean active;
    /**
     * Slot of this block in sprites and movers; findBlockAt compares it with GridManager.blocks
     * slots to skip itself, and dropDown compares it with the blocker's slot.
     */
    public int index;
    /**
     * Board cell this block occupies; adding 14 gives the next cell the fall code moves into, and
     * 112 or more counts as past the board.
     */
    public int cell;
    /**
     * Index into GridManager.cellEffects of the effect deactivated when animation 9 loops.
     */
    public int gridPos;
    /**
     * Used both as the GridManager.cellSprites index the block jumps to after animation 9 and as
     * the cellEffects index whose cell it takes after animation 10.
     */
    public int targetPos;
    /**
     * Uniform sprite scale; animation 9 shrinks it by 0.08 per update to a floor of 0.1 and
     * animation 10 grows it back to 1.0.
     */
    public float scale;
    /**
     * tileX and tileY are the sprite's coordinates with the low 16 bits dropped, refreshed at the
     * start of every update.
     */
    public int tileY;
    public int tileX;
    /**
     * Indexes LevelData.blockDepths for draw depth; 0 is set when animation 2 finishes and makes
     * shiftColumn stop checking that row.
     */
    public int colorIndex;
    public int stepSize;
    /**
     * Selects what triggerEffect queues: 0 gives animation 1, 1 gives animation 7, any other value
     * queues nothing.
     */
    public int stage;

    protected Sprite[] sprites;
    protected Sprite sprite;
    /**
     * Shared array of block objects; spawn configures an entry here rather than this instance, at
     * the same slot as the matching sprite.
     */
    protected MovingBlock[] movers;

    private static final int[] jumpOffsets = {-1, 2, -2, 2, -2, 2, -2, 1};
    /**
     * Each frame table has 12 rows, one per animation id 0 to 11; row 6 is emptyFrames and rows 3,
     * 4, 5, 9 and 10 share one flash list per variant.
     */
    private static final int[][] frameTableA = {idleFrames, fallFrames, slideFramesA, flashFramesA, flashFramesA, flashFramesA, emptyFrames, bounceFramesA, leftFrames, flashFramesA, flashFramesA, pulseFrames};
    private static final int[][] frameTableB = {idleFrames, spinFrames, slideFramesB, flashFramesB, flashFramesB, flashFramesB, emptyFrames, bounceFramesB, upFrames, flashFramesB, flashFramesB, twirlFrames};
    private static final int[][] frameTableC = {idleFrames, dropFrames, slideFramesC, flashFramesC, flashFramesC, flashFramesC, emptyFrames, bounceFramesC, rightFrames, flashFramesC, flashFramesC, glowFrames};
    private static final int[][] frameTableD = {idleFrames, rollFrames, slideFramesD, flashFramesD, flashFramesD, flashFramesD, emptyFrames, bounceFramesD, downFrames, flashFramesD, flashFramesD, shakeFrames};
    /**
     * One row per animation id, shared by all four variants; only the last two columns are
     * nonzero.
     */
    private static final int[][] animTable = {
            {0, 0, 0, 0, 0, 0, 6553, 10}, {0, 0, 0, 0, 0, 0, 6553, 8}, {0, 0, 0, 0, 0, 0, 6553, 7},
            {0, 0, 0, 0, 0, 0, 131, 4}, {0, 0, 0, 0, 0, 0, 131, 4}, {0, 0, 0, 0, 0, 0, 131, 4},
            {0, 0, 0, 0, 0, 0, 6553, 10}, {0, 0, 0, 0, 0, 0, 6553, 12}, {0, 0, 0, 0, 0, 0, 3276, 8},
            {0, 0, 0, 0, 0, 0, 6553, 4}, {0, 0, 0, 0, 0, 0, 4369, 4}, {0, 0, 0, 0, 0, 0, 2621, 8},
            {0, 0, 0, 0, 0, 0, 655, 8}
    };

    /**
     * Starts inactive; the sprite given here is replaced by sprites[index] when spawn configures
     * this slot.
     */
    public MovingBlock(Sprite[] sprites, MovingBlock[] movers, Sprite sprite) {
        this.sprite = sprite;
        this.sprites = sprites;
        this.movers = movers;
        active = false;
    }

    /**
     * Frees the block and its sprite so spawn can reuse the slot, since spawn looks for a sprite
     * whose active flag is false.
     */
    public final void reset() {
        active = false;
        sprite.kill();
    }

    /**
     * Touch input is ignored; movement comes only from update.
     */
    @Override
    public void onTouch(MotionEvent event) {}

    /**
     * dt is not read here; updateState chooses speeds from GameState.deltaTime instead.
     */
    @Override
    public void update(float dt) {
        updateGridPosition();
    }

    /**
     * Claims the first free sprite slot in [start, end) and resets that slot's block and sprite;
     * if none is free nothing happens.
     */
    public void spawn(int start, int end, int spriteType, int x, int y,
                      int variantIndex, int colorIndex, int cell) {
        // Guards the loop against indexing past sprites; with end beyond the array no block is
        // spawned at all.
        if (end > sprites.length) return;
        for (int i = start; i < end; i++) {
            // A slot is free when its sprite is inactive; the block's own active flag is not
            // consulted.
            if (!sprites[i].active) {
                movers[i].active = true;
                movers[i].spriteType = spriteType;
                movers[i].timer = 0;
                // Binds the slot's block to its sprite and records the slot, which findBlockAt and
                // dropDown later compare against.
                movers[i].sprite = sprites[i];
                movers[i].index = i;
                movers[i].direction = 0;
                movers[i].animStep = 0;
                movers[i].phase = 0;
                movers[i].stage = 0;
                movers[i].scale = 1.0F;
                movers[i].colorIndex = colorIndex;
                // stepSize is set here but not read anywhere in this class.
                movers[i].stepSize = 7;
                movers[i].cell = cell;
                // variantIndex selects one LevelData entry for the variant, the starting animation
                // and, through applyFrames, the frame table; colorIndex separately selects depth.
                movers[i].variant = LevelData.variants[variantIndex];
                sprites[i].spawn(x, y, 0);
                sprites[i].queueAnimation(LevelData.animIds[variantIndex], 0);
                sprites[i].depth = LevelData.blockDepths[colorIndex];
                // The block becomes the sprite's listener, so the sprite can reach this slot's
                // block.
                sprites[i].setListener(movers[i]);
                // Must follow queueAnimation so the variant's tables are in place; a variant
                // outside 0 to 3 keeps whatever tables the sprite already had.
                applyFrames(LevelData.variants[variantIndex], i);
                // Randomised start frame so blocks spawned together do not animate in step.
                sprites[i].frameIndex = Haptics.randomInt(8);
                break;
            }
        }
    }

    /**
     * Installs the variant's frame table and the shared animTable; the same frame tables are
     * swapped in again by animation 8.
     */
    private void applyFrames(int variant, int index) {
        switch (variant) {
            case 0:
                sprites[index].setFrameTable(frameTableA);
                sprites[index].setAnimTable(animTable);
                break;
            case 1:
                sprites[index].setFrameTable(frameTableB);
                sprites[index].setAnimTable(animTable);
                break;
            case 2:
                sprites[index].setFrameTable(frameTableC);
                sprites[index].setAnimTable(animTable);
                break;
            case 3:
                sprites[index].setFrameTable(frameTableD);
                sprites[index].setAnimTable(animTable);
                break;
        }
    }

    // Returns the index of another block at pos, 65535 if there is none, 32768 if pos lies past the grid.
    private int findBlockAt(int pos) {
        // Cells 112 and up are past the board and report 32768, which moveDown and dropDown treat
        // as the end of a fall.
        if (pos >= 112) return 32768;
        for (int i = 0; i < 112; i++) {
            // Skips inactive blocks and the slot equal to this block's index, so a block never
            // finds itself.
            if (!GridManager.blocks[i].active || index == i) continue;
            if (GridManager.blocks[i].cell == pos) return i;
        }
        return 65535;
    }

    /**
     * Returns 65535 when pos is past the board or when a block there sits on a cell value that
     * blocks this variant, or when such a block also shares its cell with an active effect of mode
     * below 3; otherwise 0.
     */
    private int checkSlot(int pos, int variant) {
        if (pos >= 112) return 65535;
        int occupied = 0;
        for (int i = 0; i < 112; i++) {
            if (!GridManager.blocks[i].active || GridManager.blocks[i].cell != pos) continue;
            // For variants 0 to 2 a cell value of 0 or 4 blocks entry; variant 3 needs exactly 8;
            // any other variant skips both tests.
            switch (variant) {
                case 0:
                case 1:
                case 2:
                    if ((GameState.cellValues[pos] == 0) || (GameState.cellValues[pos] == 4)) {
                        return 65535;
                    }
                    break;
                case 3:
                    if (GameState.cellValues[pos] != 8) {
                        return 65535;
                    }
                    break;
            }
            occupied++;
            // Only the first block found at pos is tested, so the loop stops after one match.
            break;
        }
        // An empty cell is always enterable, and the effect scan below only runs when a block is
        // already there.
        if (occupied == 0) {
            return 0;
        }
        for (int i = 0; i < 22; i++) {
            if (GridManager.cellEffects[i].active && GridManager.cellEffects[i].cell == pos && GridManager.cellEffects[i].mode < 3) {
                return 65535;
            }
        }
        return 0;
    }

    /**
     * Same occupancy test as checkSlot but without the past-the-board check, so callers must rule
     * out pos of 112 or more first, as moveDown and dropDown do via findBlockAt.
     */
    private int checkPath(int pos, int variant) {
        int free = 0;
        for (int i = 0; i < 112; i++) {
            if (!GridManager.blocks[i].active || GridManager.blocks[i].cell != pos) continue;
            switch (variant) {
                case 0:
                case 1:
                case 2:
                    if ((GameState.cellValues[pos] == 0) || (GameState.cellValues[pos] == 4)) {
                        return 65535;
                    }
                    break;
                case 3:
                    if (GameState.cellValues[pos] != 8) {
                        return 65535;
                    }
                    break;
            }
            free = 1;
            break;
        }
        if (free != 0) {
            for (int i = 0; i < 22; i++) {
                if (GridManager.cellEffects[i].active && GridManager.cellEffects[i].cell == pos && GridManager.cellEffects[i].mode < 3) {
                    return 65535;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Runs first every update so each state step sees tile coordinates from this frame.
     */
    private void updateGridPosition() {
        tileX = sprite.x >> 16;
        tileY = sprite.y >> 16;
        updateState();
    }

    private void updateState() {
        // Dispatches on the sprite's current animation id; ids with no case here, such as 6,
        // change nothing this update.
        switch (sprite.currentAnim) {
            case 0:
                animStep = 0;
                sprite.rotation = animStep;
                break;
            case 1:
                tileX = sprite.x >> 16;
                tileY = sprite.y >> 16;
                // Flag 2048 is set in animations 1, 7 and 8 on every update, so it stays set while
                // they play.
                sprite.flags |= 2048;
                sprite.rotation = animStep;
                sprite.scaleX = scale;
                sprite.scaleY = scale;
                tickVertical();
                // Writes this block's value back into its cell and toggles direction each time
                // animation 1 loops.
                flipDirection();
                break;
            case 2:
                animStep = 0;
                sprite.rotation = animStep;
                tileX = sprite.x >> 16;
                tileY = sprite.y >> 16;
                // Only when the clearing animation completes: the cell is emptied to 0, the block
                // drops to colorIndex 0 and animation 0, then finishRound may end the level.
                if (sprite.isLooped()) {
                    GameState.cellValues[cell] = 0;
                    colorIndex = 0;
                    sprite.depth = LevelData.blockDepths[colorIndex];
                    sprite.queueAnimation(0, 0);
                    finishRound();
                }
                break;
            case 3:
                // Frames shorter than 0.0333 s use 47054848, exactly twice 23527424, for the
                // velocity.
                if (GameState.deltaTime < 0.0333F) {
                    sprite.velY = -47054848;
                } else {
                    sprite.velY = -23527424;
                }
                cycleFrameBackward();
                sprite.rotation = animStep;
                if (sprite.isLooped()) {
                    // Snaps y to exactly 3145728 (48 << 16) above the start, so after the >> 16 in
                    // updateGridPosition the tile row moves by 48 regardless of frame timing.
                    sprite.y = sprite.prevY - 3145728;
                    // Order matters: pullUp settles whatever is left at the old cell, moveLeft
                    // changes cell, and moveDown then tests the cell 14 past the new one.
                    pullUp();
                    moveLeft();
                    moveDown();
                }
                break;
            case 4:
                if (GameState.deltaTime < 0.0333F) {
                    sprite.velY = 47054848;
                } else {
                    sprite.velY = 23527424;
                }
                // Mirror of animation 3: positive velocity, forward rotation cycle, and a snap of
                // 48 << 16 in the other direction.
                cycleFrameForward();
                sprite.rotation = animStep;
                if (sprite.isLooped()) {
                    sprite.y = sprite.prevY + 3145728;
                    pushUp();
                    moveRight();
                    moveDown();
                }
                break;
            case 5:
                if (GameState.deltaTime < 0.0333F) {
                    sprite.velX = -47054848;
                } else {
                    sprite.velX = -23527424;
                }
                sprite.rotation = animStep;
                // On loop the sprite lands 48 << 16 further along x and dropDown decides whether
                // to keep falling to cell + 14.
                if (sprite.isLooped()) {
                    sprite.x = sprite.prevX - 3145728;
                    dropDown();
                }
                break;
            case 7:
                sprite.flags |= 2048;
                sprite.rotation = animStep;
                tileX = sprite.x >> 16;
                tileY = sprite.y >> 16;
                updateIdle();
                toggleState();
                break;
            case 8:
                sprite.flags |= 2048;
                sprite.rotation = animStep;
                tileX = sprite.x >> 16;
                tileY = sprite.y >> 16;

                // While animation 8 plays, one extra sprite is drawn each frame; the four ids are
                // the first frames of bounceFramesA to D, matching phase 0 to 3.
                if (phase == 0) {
                    Engine.renderer.drawSprite(168, tileX, tileY, 1, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, animStep, false, false);
                }

                if (phase == 1) {
                    Engine.renderer.drawSprite(206, tileX, tileY, 1, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, animStep, false, false);
                }

                if (phase == 2) {
                    Engine.renderer.drawSprite(225, tileX, tileY, 1, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, animStep, false, false);
                }

                if (phase == 3) {
                    Engine.renderer.drawSprite(187, tileX, tileY, 1, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, animStep, false, false);
                }

                // When animation 8 completes the block adopts phase as its variant: the frame
                // table and the variant written into cells both follow phase.
                if (sprite.isLooped()) {
                    switch (phase) {
                        case 0:
                            sprites[index].setFrameTable(frameTableA);
                            break;
                        case 1:
                            sprites[index].setFrameTable(frameTableB);
                            break;
                        case 2:
                            sprites[index].setFrameTable(frameTableC);
                            break;
                        case 3:
                            sprites[index].setFrameTable(frameTableD);
                            break;
                    }

                    sprite.queueAnimation(7, 0);
                    variant = phase;
                }

                break;
            case 9:
                sprite.rotation = animStep;
                sprite.scaleX = scale;
                sprite.scaleY = scale;
                // Shrinks 0.08 per update with a floor of 0.1; from 1.0 it reaches 0.12 after 11
                // updates and is clamped to 0.1 on the 12th.
                if (scale > 0.1F) {
                    scale -= 0.08F;
                }
                if (scale <= 0.1F) {
                    scale = 0.1F;
                }
                if (sprite.isLooped()) {
                    // Relocates the shrunken sprite onto the target cell sprite, removes the
                    // effect at gridPos, and grows back in animation 10.
                    sprite.y = GridManager.cellSprites[targetPos].y;
                    sprite.x = GridManager.cellSprites[targetPos].x;
                    GridManager.cellEffects[gridPos].deactivate();
                    sprite.queueAnimation(10, 0);
                }
                break;
            case 10:
                sprite.rotation = animStep;
                sprite.scaleX = scale;
                sprite.scaleY = scale;
                // From 0.1 scale reaches 0.98 after 11 updates and is clamped to 1.0 on the 12th.
                if (scale < 1.0F) {
                    scale += 0.08F;
                }
                if (scale >= 1.0F) {
                    scale = 1.0F;
                }
                if (sprite.isLooped()) {
                    // The block takes the cell of the effect at targetPos, writes its value there
                    // and consumes the effect.
                    cell = GridManager.cellEffects[targetPos].cell;
                    GameState.cellValues[cell] = variant + 1;
                    GridManager.cellEffects[targetPos].deactivate();
                    // After landing the block checks the cell 14 ahead; if checkSlot allows it, it
                    // leaves 8 behind and starts falling with animation 5, otherwise it rests in
                    // animation 7.
                    int below = checkSlot(cell + 14, variant);
                    if (below != 65535) {
                        GameState.cellValues[cell] = 8;
                        cell = cell + 14;
                        GameState.cellValues[cell] = variant + 1;
                        sprite.velX = -47054848;
                        sprite.velY = 0;
                        sprite.queueAnimation(5, 8192);
                    } else {
                        sprite.queueAnimation(7, 0);
                    }
                }
                break;
            case 11:
                sprite.rotation = animStep;
                sprite.scaleX = scale;
                sprite.scaleY = scale;
                // During animation 11 the tile position comes from the previous position, and on
                // loop the sprite is snapped back there before idling in animation 7.
                tileX = sprite.prevX >> 16;
                tileY = sprite.prevY >> 16;
                if (sprite.isLooped()) {
                    sprite.y = sprite.prevY;
                    sprite.x = sprite.prevX;
                    sprite.queueAnimation(7, 0);
                }
                break;
        }
    }

    private void tickVertical() {
        switch (direction) {
            case 0:
            case 1:
                break;
        }
    }

    /**
     * Runs every update but acts only on the frame animation 1 loops.
     */
    private void flipDirection() {
        if (sprite.isLooped()) {
            GameState.cellValues[cell] = variant + 1;
            switch (direction) {
                case 0:
                    direction = 1;
                    break;
                case 1:
                    direction = 0;
                    break;
            }
        }
    }

    private void updateIdle() {
        switch (direction) {
            case 0:
            case 1:
                break;
        }
    }

    private void toggleState() {
        if (sprite.isLooped()) {
            switch (direction) {
                case 0:
                    direction = 1;
                    break;
                case 1:
                    direction = 0;
                    break;
            }
        }
    }

    /**
     * Ends the level only when no active effect of mode 0, 1, 2 or 13 remains; any one of them
     * returns at once and nothing is recorded.
     */
    private void finishRound() {
        for (int i = 0; i < 22; i++) {
            if (GridManager.cellEffects[i].active
                    && (GridManager.cellEffects[i].mode == 0
                    || GridManager.cellEffects[i].mode == 1
                    || GridManager.cellEffects[i].mode == 2
                    || GridManager.cellEffects[i].mode == 13)) {
                return;
            }
        }
        int limit;
        // Mode 0 reads the limit from starLimitsA, any other mode from starLimitsB, both indexed
        // by the current level.
        if (GameState.mode == 0) {
            limit = LevelData.starLimitsA[GameState.levelIndex];
        } else {
            limit = LevelData.starLimitsB[GameState.levelIndex];
        }

        // Stars by how far score exceeds the limit: with limit 20, score 21 (diff 1) still gives
        // 3, score 25 (diff 5) gives 2, score 26 or more gives 1.
        if (GameState.score <= limit) {
            GameState.stars = 3;
        } else {
            int diff = GameState.score - limit;
            if (diff < 2) {
                GameState.stars = 3;
            } else if (diff < 6) {
                GameState.stars = 2;
            } else {
                GameState.stars = 1;
            }
        }

        GameState.pendingCell = 65535;
        GameState.pendingBonus = 0;

        // The stage is recorded before unlockNextBlock scans the stages, so the just-finished
        // level already counts as cleared there.
        GameSettings.recordStage(GameState.levelIndex, true, GameState.stars);
        unlockNextBlock();

        Haptics.setScreen(4);
    }

    /**
     * If another block shares this cell, its value is written back so the cell stays marked for
     * it; otherwise blocks above slide down through shiftColumn.
     */
    private void pullUp() {
        int blocker = findBlockAt(cell);
        if (blocker != 65535) {
            int blockerVariant = GridManager.blocks[blocker].variant + 1;
            int blockerCell = GridManager.blocks[blocker].cell;
            GameState.cellValues[blockerCell] = blockerVariant;
        } else {
            // shiftColumn marks this cell 8 and refills it from above, so it must run before
            // moveLeft changes cell.
            shiftColumn();
        }
    }

    /**
     * Cell always becomes cell - 1; its value is only written when no other block is found there,
     * so an occupant keeps its own mark.
     */
    private void moveLeft() {
        int target = cell - 1;
        int blocker = findBlockAt(target);
        if (blocker != 65535) {
            cell = target;
        } else {
            cell = target;
            GameState.cellValues[cell] = variant + 1;
        }
    }

    /**
     * Three outcomes: past the board (32768) ends the fall, an empty cell starts another fall step
     * with animation 5, and an occupied cell is entered only if checkPath allows it.
     */
    private void moveDown() {
        int target = cell + 14;
        int blocker = findBlockAt(target);
        if (blocker == 32768) {
            triggerEffect();
        } else if (blocker == 65535) {
            // The cell being left is marked 8 before cell changes, then the new cell gets variant
            // + 1.
            GameState.cellValues[cell] = 8;
            cell = target;
            GameState.cellValues[cell] = variant + 1;
            sprite.velX = -47054848;
            sprite.velY = 0;
            sprite.queueAnimation(5, 8192);
        } else {
            int slot = checkPath(target, variant);
            if (slot != 65535) {
                GameState.cellValues[cell] = 8;
                cell = target;
                GameState.cellValues[cell] = variant + 1;
                sprite.velX = -47054848;
                sprite.velY = 0;
                sprite.queueAnimation(5, 8192);
            } else {
                triggerEffect();
            }
        }
    }

    /**
     * Vacates this cell and pulls every column block above it down one cell (step 14), row by row,
     * each starting animation 5. Example: from cell 30, cell 30 becomes 8; a block at 16 moves to
     * 30; nothing at 2 stops the scan and cell 16 is marked 8.
     */
    private void shiftColumn() {
        GameState.cellValues[cell] = 8;
        int scanPos = cell;
        int shifted = 0;
        while (scanPos >= 14) {
            scanPos -= 14;
            int moved = 0;
            for (int i = 0; i < 112; i++) {
                if (GridManager.blocks[i].active && GridManager.blocks[i].cell == scanPos) {
                    // A block with colorIndex 0 ends the scan of that row, so blocks checked after
                    // it in slot order are not moved.
                    if (GridManager.blocks[i].colorIndex == 0) break;
                    GridManager.blocks[i].cell = scanPos + 14;
                    int val = GridManager.blocks[i].variant + 1;
                    GameState.cellValues[scanPos + 14] = val;
                    GridManager.blockSprites[i].velX = -47054848;
                    GridManager.blockSprites[i].velY = 0;
                    GridManager.blockSprites[i].queueAnimation(5, 8192);
                    shifted++;
                    moved++;
                }
            }
            // The first row with nothing moved ends the shift; the last vacated cell, one step
            // below the current scan position, is marked 8 if anything moved.
            if (moved == 0) {
                if (shifted != 0) {
                    GameState.cellValues[scanPos + 14] = 8;
                }
                return;
            }
        }
        if (shifted != 0) {
            GameState.cellValues[scanPos + 14] = 8;
        }
    }

    private void pushUp() {
        int blocker = findBlockAt(cell);
        if (blocker != 65535) {
            int blockerVariant = GridManager.blocks[blocker].variant + 1;
            int blockerCell = GridManager.blocks[blocker].cell;
            GameState.cellValues[blockerCell] = blockerVariant;
        } else {
            shiftColumn();
        }
    }

    /**
     * Mirror of moveLeft toward cell + 1; a target of 112 or more also counts as occupied, so cell
     * changes without writing a value.
     */
    private void moveRight() {
        int target = cell + 1;
        int blocker = findBlockAt(target);
        if (blocker != 65535) {
            cell = target;
        } else {
            cell = target;
            GameState.cellValues[cell] = variant + 1;
        }
    }

    /**
     * Continues a fall from animation 5: empty cell ahead means another fall step, past the board
     * ends it, and an occupied cell is entered only if checkPath allows it.
     */
    private void dropDown() {
        int target = cell + 14;
        int blocker = findBlockAt(target);
        if (blocker == 65535) {
            GameState.cellValues[cell] = 8;
            cell = target;
            GameState.cellValues[cell] = variant + 1;
            sprite.velX = -47054848;
            sprite.velY = 0;
            sprite.queueAnimation(5, 8192);
        } else if (blocker == 32768) {
            triggerEffect();
        } else {
            // Whatever the slot order or the blocker's animation, the result below rests on
            // checkPath alone.
            if (index < blocker) {
                if (GridManager.blockSprites[blocker].currentAnim == 5) {
                    int slot = checkPath(target, variant);
                    if (slot != 65535) {
                        GameState.cellValues[cell] = 8;
                        cell = target;
                        GameState.cellValues[cell] = variant + 1;
                        sprite.velX = -47054848;
                        sprite.velY = 0;
                        sprite.queueAnimation(5, 8192);
                    } else {
                        triggerEffect();
                    }
                } else {
                    int slot = checkPath(target, variant);
                    if (slot != 65535) {
                        GameState.cellValues[cell] = 8;
                        cell = target;
                        GameState.cellValues[cell] = variant + 1;
                        sprite.velX = -47054848;
                        sprite.velY = 0;
                        sprite.queueAnimation(5, 8192);
                    } else {
                        triggerEffect();
                    }
                }
            } else {
                int slot = checkPath(target, variant);
                if (slot != 65535) {
                    GameState.cellValues[cell] = 8;
                    cell = target;
                    GameState.cellValues[cell] = variant + 1;
                    sprite.velX = -47054848;
                    sprite.velY = 0;
                    sprite.queueAnimation(5, 8192);
                } else {
                    triggerEffect();
                }
            }
        }
    }

    /**
     * Ends a fall or slide; stage decides whether the block goes to animation 1 or 7, and other
     * stage values leave the current animation queued.
     */
    private void triggerEffect() {
        if (stage == 0) {
            sprite.queueAnimation(1, 2048);
        }
        if (stage == 1) {
            sprite.queueAnimation(7, 2048);
        }
    }

    /**
     * Advances rotation through 16 fixed values from 0 to 336 and wraps to 0; a value not in the
     * cycle stays unchanged, which freezes the rotation.
     */
    private void cycleFrameForward() {
        switch (animStep) {
            case 0:
                animStep = 22;
                break;
            case 22:
                animStep = 46;
                break;
            case 46:
                animStep = 68;
                break;
            case 68:
                animStep = 90;
                break;
            case 90:
                animStep = 112;
                break;
            case 112:
                animStep = 134;
                break;
            case 134:
                animStep = 156;
                break;
            case 156:
                animStep = 180;
                break;
            case 180:
                animStep = 202;
                break;
            case 202:
                animStep = 224;
                break;
            case 224:
                animStep = 246;
                break;
            case 246:
                animStep = 270;
                break;
            case 270:
                animStep = 292;
                break;
            case 292:
                animStep = 314;
                break;
            case 314:
                animStep = 336;
                break;
            case 336:
                animStep = 0;
                break;
        }
    }

    /**
     * Exact reverse of cycleFrameForward: 0 wraps to 336 and each value steps to the one before
     * it.
     */
    private void cycleFrameBackward() {
        switch (animStep) {
            case 0:
                animStep = 336;
                break;
            case 22:
                animStep = 0;
                break;
            case 46:
                animStep = 22;
                break;
            case 68:
                animStep = 46;
                break;
            case 90:
                animStep = 68;
                break;
            case 112:
                animStep = 90;
                break;
            case 134:
                animStep = 112;
                break;
            case 156:
                animStep = 134;
                break;
            case 180:
                animStep = 156;
                break;
            case 202:
                animStep = 180;
                break;
            case 224:
                animStep = 202;
                break;
            case 246:
                animStep = 224;
                break;
            case 270:
                animStep = 246;
                break;
            case 292:
                animStep = 270;
                break;
            case 314:
                animStep = 292;
                break;
            case 336:
                animStep = 314;
                break;
        }
    }

    /**
     * Looks over stages 0 to 35 for one recorded as cleared with a zero score; only if none exists
     * is the first uncleared stage recorded as cleared with 0.
     */
    private void unlockNextBlock() {
        int count = 0;
        for (int i = 0; i < 36; i++) {
            if (GameSettings.isStageCleared(i) && GameSettings.getStageScore(i) == 0) {
                count++;
            }
        }
        if (count < 1) {
            for (int i = 0; i < 36; i++) {
                if (!GameSettings.isStageCleared(i)) {
                    GameSettings.recordStage(i, true, 0);
                    // Unlocking stage 29 this way also uses up the free entry from GameSettings,
                    // but only if one is available.
                    if (i == 29 && GameSettings.isFreeAvailable()) {
                        GameSettings.consumeFree();
                    }
                    break;
                }
            }
        }
    }
}
