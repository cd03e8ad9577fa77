/*
 * Keeps three fixed pools of sprites, each sprite paired with a controller: 112 blocks, 10 bonus
 * scale effects and 22 grid-cell effects. initialize must run first, because every other method
 * indexes these arrays and they are null until then. Each frame, updateAll advances every sprite,
 * and checkCollisions tests each eligible block against each live cell with the renderer's overlap
 * check. On an overlap it calls attachBlock, which reacts according to the cell's mode and can
 * change GameState.selectedBlock. resetAll kills every sprite and resets every controller while
 * keeping the arrays.
 */
package com.games.BlockMania.block;

import com.games.BlockMania.engine.SoundPlayer;
import com.games.BlockMania.game.GameState;
import com.dalretec.gbd.Engine;

public class GridManager {
	public static Sprite[] blockSprites;
	public static MovingBlock[] blocks;
	public static Sprite[] bonusSprites;
	public static ScaleAnimation[] bonusEffects;
	public static Sprite[] cellSprites;
	public static PieceAnimation[] cellEffects;

	/**
	 * Number of active sprites across all three pools, recounted from zero on every updateAll
	 * call.
	 */
	private static int activeCount;

	// ---- Setup ----

	public static void initialize() {
		// Slot i of each controller array is built around sprite i of the matching sprite array,
		// so an index is valid in both arrays; each controller also receives both whole arrays.
		blockSprites = new Sprite[112];
		blocks = new MovingBlock[112];
		for (int i = 0; i < 112; i++) {
			blockSprites[i] = new Sprite();
			blocks[i] = new MovingBlock(blockSprites, blocks, blockSprites[i]);
		}

		bonusSprites = new Sprite[10];
		bonusEffects = new ScaleAnimation[10];
		for (int i = 0; i < 10; i++) {
			bonusSprites[i] = new Sprite();
			bonusEffects[i] = new ScaleAnimation(bonusSprites, bonusEffects,
					bonusSprites[i]);
		}

		cellSprites = new Sprite[22];
		cellEffects = new PieceAnimation[22];
		for (int i = 0; i < 22; i++) {
			cellSprites[i] = new Sprite();
			cellEffects[i] = new PieceAnimation(cellSprites, cellEffects,
					cellSprites[i]);
		}
	}

	// ---- Placement ----

	public static void attachBlock(int blockIndex, int cellIndex) {
		int bType = blocks[blockIndex].variant;
		// Modes 0, 1, 2 and 13 accept only block variant 0, 1, 2 and 3 respectively, and only when
		// no block with a different index sits on the same cell; for example, a variant-1 block
		// touching a mode-1 cell alone consumes the cell, plays animation 2 and drops the
		// selection if it was selected.
		switch (cellEffects[cellIndex].mode) {
		case 0:
			if (bType == 0 && findBlockAt(blocks[blockIndex].index, blocks[blockIndex].cell) == 65535) {
				cellEffects[cellIndex].deactivate();
				blockSprites[blockIndex].queueAnimation(2, 0);
				SoundPlayer.queueSound(0);
				if (GameState.selectedBlock == blockIndex)
					GameState.selectedBlock = 65535;
			}
			break;
		case 1:
			if (bType == 1 && findBlockAt(blocks[blockIndex].index, blocks[blockIndex].cell) == 65535) {
				cellEffects[cellIndex].deactivate();
				blockSprites[blockIndex].queueAnimation(2, 0);
				SoundPlayer.queueSound(0);
				if (GameState.selectedBlock == blockIndex)
					GameState.selectedBlock = 65535;
			}
			break;
		case 2:
			if (bType == 2 && findBlockAt(blocks[blockIndex].index, blocks[blockIndex].cell) == 65535) {
				cellEffects[cellIndex].deactivate();
				blockSprites[blockIndex].queueAnimation(2, 0);
				SoundPlayer.queueSound(0);
				if (GameState.selectedBlock == blockIndex)
					GameState.selectedBlock = 65535;
			}
			break;
		// Modes 3 to 6 always consume the cell, with no variant check, and set the block's phase
		// to mode minus 3 (mode 5 gives phase 2).
		case 3:
			cellEffects[cellIndex].deactivate();
			blocks[blockIndex].phase = 0;
			blockSprites[blockIndex].queueAnimation(8, 0);
			SoundPlayer.queueSound(1);
			break;
		case 4:
			cellEffects[cellIndex].deactivate();
			blocks[blockIndex].phase = 1;
			blockSprites[blockIndex].queueAnimation(8, 0);
			SoundPlayer.queueSound(1);
			break;
		case 5:
			cellEffects[cellIndex].deactivate();
			blocks[blockIndex].phase = 2;
			blockSprites[blockIndex].queueAnimation(8, 0);
			SoundPlayer.queueSound(1);
			break;
		case 6:
			cellEffects[cellIndex].deactivate();
			blocks[blockIndex].phase = 3;
			blockSprites[blockIndex].queueAnimation(8, 0);
			SoundPlayer.queueSound(1);
			break;
		// Modes 7 to 9 leave the cell alive, store it as gridPos, and take as targetPos the first
		// active cell of mode 10 to 12 (this mode plus 3) with the same color; if none is found,
		// targetPos keeps its old value.
		case 7: {
			int color = cellEffects[cellIndex].color;
			blocks[blockIndex].gridPos = cellIndex;
			for (int j = 0; j < 22; j++) {
				if (cellEffects[j].active
						&& cellEffects[j].mode == 10
						&& cellEffects[j].color == color) {
					blocks[blockIndex].targetPos = j;
					break;
				}
			}
			blockSprites[blockIndex].queueAnimation(9, 0);
			SoundPlayer.queueSound(6);
			break;
		}
		case 8: {
			int color = cellEffects[cellIndex].color;
			blocks[blockIndex].gridPos = cellIndex;
			for (int j = 0; j < 22; j++) {
				if (cellEffects[j].active
						&& cellEffects[j].mode == 11
						&& cellEffects[j].color == color) {
					blocks[blockIndex].targetPos = j;
					break;
				}
			}
			blockSprites[blockIndex].queueAnimation(9, 0);
			SoundPlayer.queueSound(6);
			break;
		}
		case 9: {
			int color = cellEffects[cellIndex].color;
			blocks[blockIndex].gridPos = cellIndex;
			for (int j = 0; j < 22; j++) {
				if (cellEffects[j].active
						&& cellEffects[j].mode == 12
						&& cellEffects[j].color == color) {
					blocks[blockIndex].targetPos = j;
					break;
				}
			}
			blockSprites[blockIndex].queueAnimation(9, 0);
			SoundPlayer.queueSound(6);
			break;
		}
		case 13:
			if (bType == 3 && findBlockAt(blocks[blockIndex].index, blocks[blockIndex].cell) == 65535) {
				cellEffects[cellIndex].deactivate();
				blockSprites[blockIndex].queueAnimation(2, 0);
				SoundPlayer.queueSound(0);
				if (GameState.selectedBlock == blockIndex)
					GameState.selectedBlock = 65535;
			}
			break;
		// Every other mode, including 10 to 12, produces no reaction.
		default:
			return;
		}
	}

	// Returns another active block on the given cell, or 65535 if there is none
	public static int findBlockAt(int grpIdx, int cellIdx) {
		// Scans upward, so the lowest matching slot wins; blocks with colorIndex 0 and blocks
		// sharing grpIdx are skipped, which lets the caller exclude its own group.
		for (int i = 0; i < 112; i++) {
			if (blocks[i].active && blocks[i].colorIndex != 0
					&& blocks[i].index != grpIdx && blocks[i].cell == cellIdx)
				return i;
		}
		return 65535;
	}

	// ---- Per-frame ----

	public static void updateAll() {
		// The delta is read once so every sprite advances by the same amount this frame.
		float dt = Engine.timer.getDelta();
		activeCount = 0;
		for (Sprite s : blockSprites) {
			// Counted before the update, so a sprite that deactivates during its own update still
			// counts for this frame.
			if (s.active)
				activeCount++;
			s.update(dt);
		}
		for (Sprite s : bonusSprites) {
			if (s.active)
				activeCount++;
			s.update(dt);
		}
		for (Sprite s : cellSprites) {
			if (s.active)
				activeCount++;
			s.update(dt);
		}
	}

	public static void resetAll() {
		for (int i = 0; i < 112; i++) {
			blockSprites[i].kill();
			blocks[i].reset();
		}
		for (int i = 0; i < 10; i++) {
			bonusSprites[i].kill();
			bonusEffects[i].deactivate();
		}
		for (int i = 0; i < 22; i++) {
			cellSprites[i].kill();
			cellEffects[i].deactivate();
		}
	}

	public static void checkCollisions() {
		for (int i = 0; i < 112; i++) {
			// Only active blocks whose 2048 flag bit is clear and whose current animation is 1, 7
			// or 8 can attach.
			if (!blocks[i].active
					|| (blockSprites[i].flags & 2048) != 0
					|| (blockSprites[i].currentAnim != 1
							&& blockSprites[i].currentAnim != 7 && blockSprites[i].currentAnim != 8))
				continue;
			for (int j = 0; j < 22; j++) {
				// Cell liveness is checked per pair, so a cell consumed by an earlier block in
				// this pass is skipped for later blocks; cells of modes 7 to 9 stay active and can
				// react with several blocks in one frame.
				if (!cellEffects[j].active
						|| (cellSprites[j].flags & 2048) != 0)
					continue;
				// Shifting right by 16 keeps only the high bits of each position, the form passed
				// to the renderer's overlap test.
				int bx = blockSprites[i].x >> 16;
				int by = blockSprites[i].y >> 16;
				int cx = cellSprites[j].x >> 16;
				int cy = cellSprites[j].y >> 16;
				if (Engine.renderer.overlap(
						blockSprites[i].frameId, bx, by,
						cellSprites[j].frameId, cx, cy))
					attachBlock(i, j);
			}
		}
	}
}
