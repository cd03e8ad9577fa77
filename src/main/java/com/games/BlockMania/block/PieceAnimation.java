package com.games.BlockMania.block;

import android.view.MotionEvent;

import com.games.BlockMania.game.LevelData;

// Block piece animation controller for grid cells
public class PieceAnimation implements Interactive {

	/**
	 * mode (0-13) picks the handler group and decides what GridManager.attachBlock does when a
	 * block touches this cell.
	 */
	public int mode;
	public int cell;
	public int kind;
	public int gridX;
	public int gridY;
	public boolean active;
	public int index;
	public int stage;
	public int color;

	protected PieceAnimation[] effects;

	// Frame sequence A: indices 28-33
	private static final int[] bandA = {28, 29, 30, 31, 32, 33};

	// Frame table: 4 sequences
	private static final int[][] bandPair = {bandA, bandA, bandA, bandA};

	// Frame sequence A: indices 34-39
	private static final int[] capA = {34, 35, 36, 37, 38, 39};

	// Frame table: 4 sequences
	private static final int[][] capPair = {capA, capA, capA, capA};

	// Frame sequence A: indices 40-45
	private static final int[] edgeA = {40, 41, 42, 43, 44, 45};

	// Frame table: 4 sequences
	private static final int[][] edgePair = {edgeA, edgeA, edgeA, edgeA};

	// Frame sequence A: indices 60-67
	private static final int[] cornerA = {60, 61, 62, 63, 64, 65, 66, 67};

	// Frame table: 4 sequences
	private static final int[][] cornerPair = {cornerA, cornerA, cornerA, cornerA};

	// Frame sequence A: indices 76-83
	private static final int[] ribbonA = {76, 77, 78, 79, 80, 81, 82, 83};

	// Frame table: 4 sequences
	private static final int[][] ribbonPair = {ribbonA, ribbonA, ribbonA, ribbonA};

	// Frame sequence A: indices 84-91
	private static final int[] spanA = {84, 85, 86, 87, 88, 89, 90, 91};

	// Frame table: 4 sequences
	private static final int[][] spanPair = {spanA, spanA, spanA, spanA};

	// Frame sequence A: indices 68-75
	private static final int[] loopA = {68, 69, 70, 71, 72, 73, 74, 75};

	// Frame table: 4 sequences
	private static final int[][] loopPair = {loopA, loopA, loopA, loopA};

	// Frame sequence A: indices 116-123
	private static final int[] knotA = {116, 117, 118, 119, 120, 121, 122, 123};

	// Frame table: 4 sequences
	private static final int[][] knotPair = {knotA, knotA, knotA, knotA};

	// Frame sequence A: indices 124-131
	private static final int[] sparkA = {124, 125, 126, 127, 128, 129, 130, 131};

	// Frame table: 4 sequences
	private static final int[][] sparkPair = {sparkA, sparkA, sparkA, sparkA};

	// Frame sequence A: indices 132-139
	private static final int[] trailA = {132, 133, 134, 135, 136, 137, 138, 139};

	// Frame table: 4 sequences
	private static final int[][] trailPair = {trailA, trailA, trailA, trailA};

	// Frame sequence A: indices 140-143
	private static final int[] crestA = {140, 141, 142, 143};

	// Frame table: 4 sequences
	private static final int[][] crestPair = {crestA, crestA, crestA, crestA};

	// Frame sequence A: indices 144-147
	private static final int[] ripA = {144, 145, 146, 147};

	// Frame table: 4 sequences
	private static final int[][] ripPair = {ripA, ripA, ripA, ripA};

	// Frame sequence A: indices 148-151
	private static final int[] bloomA = {148, 149, 150, 151};

	// Frame table: 4 sequences
	private static final int[][] bloomPair = {bloomA, bloomA, bloomA, bloomA};

	// Frame sequence A: indices 46-51
	private static final int[] tailA = {46, 47, 48, 49, 50, 51};

	// Frame table: 4 sequences
	private static final int[][] tailPair = {tailA, tailA, tailA, tailA};

	/**
	 * Indexed by mode, not style, so it needs one entry for each mode 0-13. Each entry repeats the
	 * same sequence four times.
	 */
	private static final int[][][] stylesTable = {bandPair, capPair, edgePair,
			cornerPair, ribbonPair, spanPair, loopPair, knotPair, sparkPair,
			trailPair, crestPair, ripPair, bloomPair, tailPair};

	// Animation table: 1 entries
	private static final int[][] shapeTableA = {
		{0, 0, 0, 0, 0, 0, 6553, 6}
	};

	// Animation table: 1 entries
	private static final int[][] shapeTableB = {
		{0, 0, 0, 0, 0, 0, 3276, 8}
	};

	// Animation table: 1 entries
	private static final int[][] shapeTableC = {
		{0, 0, 0, 0, 0, 0, 6553, 8}
	};

	// Animation table: 1 entries
	private static final int[][] shapeTableD = {
		{0, 0, 0, 0, 0, 0, 6553, 4}
	};

	/**
	 * Paired with stylesTable by mode, e.g. mode 3 gets capPair frames with shapeTableB; both
	 * tables must stay 14 long.
	 */
	private static final int[][][] shapeTable = {
		shapeTableA,
		shapeTableA,
		shapeTableA,
		shapeTableB,
		shapeTableB,
		shapeTableB,
		shapeTableB,
		shapeTableC,
		shapeTableC,
		shapeTableC,
		shapeTableD,
		shapeTableD,
		shapeTableD,
		shapeTableA
	};

	/**
	 * Starts inactive; spawn later rebinds sprite to the slot it claims.
	 */
	public PieceAnimation(Sprite[] sprites, PieceAnimation[] effects,
			Sprite sprite) {
		this.sprite = sprite;
		this.sprites = sprites;
		this.effects = effects;
		this.active = false;
	}

	public final void deactivate() {
		this.active = false;
		this.sprite.kill();
	}

	@Override
	public void update(float dt) {
		dispatchMode();
	}

	private void dispatchMode() {
		// Refreshed from the fixed-point position on every update before dispatch.
		gridX = this.sprite.x >> 16;
		gridY = this.sprite.y >> 16;
		switch (mode) {
		case 0:
		case 1:
		case 2:
		case 13:
			handleModeA();
			return;
		case 3:
		case 4:
		case 5:
		case 6:
			handleModeB();
			return;
		case 7:
		case 8:
		case 9:
			handleModeC();
			return;
		case 10:
		case 11:
		case 12:
			handleModeD();
			return;
		default:
			return;
		}
	}

	private void handleModeA() {
		switch (sprite.currentAnim) {
		default:
		}
	}

	private void handleModeB() {
		switch (sprite.currentAnim) {
		default:
		}
	}

	private void handleModeC() {
		switch (sprite.currentAnim) {
		default:
		}
	}

	private void handleModeD() {
		switch (sprite.currentAnim) {
		default:
		}
	}

	protected Sprite sprite;

	protected Sprite[] sprites;

	@Override
	public void onTouch(MotionEvent event) {
	}

	/**
	 * Fills the first slot in [fromIndex, toIndex) whose sprite is inactive, writing to that
	 * slot's controller rather than to this one. Nothing happens if toIndex exceeds the pool
	 * length or every slot is busy, and the caller is not told.
	 */
	public void spawn(int fromIndex, int toIndex, int style, int x, int y,
			int mode, int cell, int color) {
		if (toIndex > sprites.length)
			return;
		for (int i = fromIndex; i < toIndex; i++) {
			if (!sprites[i].active) {
				effects[i].active = true;
				effects[i].kind = style;
				effects[i].mode = mode;
				effects[i].color = color;
				effects[i].cell = cell;
				effects[i].index = i;
				effects[i].stage = 0;
				effects[i].sprite = sprites[i];
				sprites[i].spawn(x, y, 0);
				sprites[i].setListener(effects[i]);
				applyStyle(style, i, mode);
				return;
			}
		}
	}

	/**
	 * Only style 1 sets tables and depth; any other style leaves the sprite's previous tables.
	 * mode must index stylesTable, shapeTable and LevelData.pieceDepths.
	 */
	private void applyStyle(int style, int idx, int mode) {
		switch (style) {
		case 1:
			sprites[idx].setFrameTable(stylesTable[mode]);
			sprites[idx].setAnimTable(shapeTable[mode]);
			sprites[idx].depth = LevelData.pieceDepths[mode];
			return;
		default:
			return;
		}
	}
}
