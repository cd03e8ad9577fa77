/*
 * Drives the bonus pool's sprites: spawn, called on any instance, claims the first inactive sprite
 * in a slot range, primes that slot's controller with mode equal to the style and a scale of 1.0,
 * registers it as the sprite's listener and loads that style's frame table, animation table and
 * depth. On each update, the controller copies its scale onto the sprite and steps a small state
 * machine keyed on the sprite's current animation. Styles 1 to 5 grow the scale toward 1.1 during
 * animation 1 and return to animation 0 when it loops; styles 4 and 5 also switch GameState.mode
 * and trigger haptics. Styles 6 and 7 only return to animation 0 when it loops. Style 8 runs
 * animations 0, 1 and 2 in order and triggers a screen haptic on the way.
 */
package com.games.BlockMania.block;

import android.view.MotionEvent;

import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.game.GameState;

// Scale animation controller for bonus sprites
public class ScaleAnimation implements Interactive {

	/**
	 * Selects the branch in dispatchMode; spawn sets it equal to the style, so one number chooses
	 * both behavior and look.
	 */
	public int mode;
	public int stage;
	/**
	 * Copied to the sprite's scaleX and scaleY on every handled update; spawn starts it at 1.0.
	 */
	public float scale;
	public int gridX;
	public int gridY;
	public boolean active;
	/**
	 * Set equal to the style at spawn.
	 */
	public int timer;

	/**
	 * The whole pool shared by every instance; spawn writes into the claimed slot of these arrays,
	 * not into this instance's own fields.
	 */
	protected Sprite[] sprites;
	protected ScaleAnimation[] effects;
	protected Sprite sprite;

	// Frame sequence A: indices 234-234
	private static final int[] flatFillA = {234, 234, 234, 234};

	// Frame sequence B: indices 234-234
	private static final int[] flatFillB = {234, 234, 234, 234};

	// Frame table: 2 sequences
	private static final int[][] flatFillPair = {flatFillA, flatFillB};

	// Animation table: 2 entries
	private static final int[][] flatFillTable = {
		{0, 0, 0, 0, 0, 0, 6553, 4},
		{0, 0, 0, 0, 0, 0, 4369, 3}
	};

	/**
	 * Animation 0 of the ring style holds one frame for every step; ringB serves animation 1.
	 */
	private static final int[] ringA = {235, 235, 235, 235};

	private static final int[] ringB = {235, 235, 235, 235};

	private static final int[][] ringPair = {ringA, ringB};

	/**
	 * One row per ring animation, with the same values as the flat-fill table.
	 */
	private static final int[][] ringTable = {
		{0, 0, 0, 0, 0, 0, 6553, 4},
		{0, 0, 0, 0, 0, 0, 4369, 3}
	};

	// Frame sequence A: indices 237-237
	private static final int[] stripeA = {237, 237, 237, 237};

	// Frame table: 2 sequences
	private static final int[][] stripePair = {stripeA, stripeA};

	// Animation table: 2 entries
	private static final int[][] stripeTable = {
		{0, 0, 0, 0, 0, 0, 6553, 4},
		{0, 0, 0, 0, 0, 0, 4369, 3}
	};

	// Frame sequence A: indices 309-309
	private static final int[] orbA = {309, 309, 309, 309};

	/**
	 * Twice as long as orbA, and paired with row 1 of orbTable.
	 */
	private static final int[] orbB = {309, 309, 309, 309, 309, 309, 309, 309};

	// Frame table: 2 sequences
	private static final int[][] orbPair = {orbA, orbB};

	// Animation table: 2 entries
	private static final int[][] orbTable = {
		{0, 0, 0, 0, 0, 0, 6553, 4},
		{0, 0, 0, 0, 0, 0, 3276, 4}
	};

	// Frame sequence A: indices 310-310
	private static final int[] glowA = {310, 310, 310, 310};

	private static final int[] glowB = {310, 310, 310, 310, 310, 310, 310, 310};

	// Frame table: 2 sequences
	private static final int[][] glowPair = {glowA, glowB};

	// Animation table: 2 entries
	private static final int[][] glowTable = {
		{0, 0, 0, 0, 0, 0, 6553, 4},
		{0, 0, 0, 0, 0, 0, 3276, 4}
	};

	// Frame sequence A: indices 336-336
	private static final int[] wideA = {336, 336, 336, 336};

	/**
	 * Animation 1 alternates frames 336 and 335, while animation 0 holds 336.
	 */
	private static final int[] wideB = {336, 335, 336, 335, 336, 335, 336, 335};

	// Frame table: 2 sequences
	private static final int[][] widePair = {wideA, wideB};

	// Animation table: 2 entries
	private static final int[][] wideTable = {
		{0, 0, 0, 0, 0, 0, 6553, 4},
		{0, 0, 0, 0, 0, 0, 6553, 4}
	};

	// Frame sequence A: indices 338-338
	private static final int[] dotA = {338, 338, 338, 338};

	private static final int[] dotB = {338, 337, 338, 337, 338, 337, 338, 337};

	// Frame table: 2 sequences
	private static final int[][] dotPair = {dotA, dotB};

	// Animation table: 2 entries
	private static final int[][] dotTable = {
		{0, 0, 0, 0, 0, 0, 6553, 4},
		{0, 0, 0, 0, 0, 0, 6553, 4}
	};

	// Frame sequence A: indices 346-346
	private static final int[] gapA = {346, -1, 346, -1, 346, -1, 346, -1, 346, -1};

	// Frame sequence B: indices -1
	private static final int[] gapB = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	// Frame table: 3 sequences
	private static final int[][] gapPair = {gapA, gapA, gapB};

	// Animation table: 3 entries
	private static final int[][] gapTable = {
		{0, 0, 0, 0, 0, 0, 3640, 8},
		{0, 0, 0, 0, 0, 0, 3640, 8},
		{0, 0, 0, 0, 0, 0, 6553, 8}
	};

	/**
	 * Starts inactive until spawn claims its slot; spawn may rebind sprite.
	 */
	public ScaleAnimation(Sprite[] sprites, ScaleAnimation[] effects,
			Sprite sprite) {
		this.sprite = sprite;
		this.sprites = sprites;
		this.effects = effects;
		this.active = false;
	}

	/**
	 * Killing the sprite frees the slot, because spawn picks slots by testing sprite.active.
	 */
	public final void deactivate() {
		this.active = false;
		this.sprite.kill();
	}

	/**
	 * The dt argument is ignored, so scale growth advances per update call rather than per unit of
	 * time.
	 */
	@Override
	public void update(float dt) {
		dispatchMode();
	}

	private void dispatchMode() {
		// Position is refreshed before dispatch on every update; modes outside 1 to 8 do nothing
		// beyond this.
		gridX = this.sprite.x >> 16;
		gridY = this.sprite.y >> 16;
		switch (mode) {
		case 1:
			scaleIn();
			return;
		case 2:
			scaleInWithHold();
			return;
		case 3:
			scaleInFast();
			return;
		case 4:
			scaleInSlow();
			return;
		case 5:
			scaleInTimed();
			return;
		case 6:
			pulse();
			return;
		case 7:
			pulseHold();
			return;
		case 8:
			sequence();
			return;
		default:
			return;
		}
	}

	/**
	 * From spawn's 1.0, a step of 0.04 gives 1.04, then 1.08, then 1.12, which is clamped to 1.1
	 * on the third update of animation 1.
	 */
	private void scaleIn() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (scale < 1.1f)
				scale += 0.04f;
			if (scale >= 1.1f)
				scale = 1.1f;
			// When animation 1 loops, scale drops back to 1.0 before animation 0 resumes, so the
			// next growth starts from the base size.
			if (this.sprite.isLooped()) {
				scale = 1.0f;
				this.sprite.queueAnimation(0, 0);
			}
			return;
		default:
			return;
		}
	}

	private void scaleInWithHold() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (scale < 1.1f)
				scale += 0.04f;
			if (scale >= 1.1f)
				scale = 1.1f;
			if (this.sprite.isLooped()) {
				scale = 1.0f;
				this.sprite.queueAnimation(0, 0);
			}
			return;
		default:
			return;
		}
	}

	private void scaleInFast() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (scale < 1.1f)
				scale += 0.04f;
			if (scale >= 1.1f)
				scale = 1.1f;
			if (this.sprite.isLooped()) {
				scale = 1.0f;
				this.sprite.queueAnimation(0, 0);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * A step of 0.025 needs about four updates to reach the 1.1 cap. When animation 1 loops,
	 * GameState.mode becomes 0 with a fresh stateTimer, but scale is not reset, so the sprite
	 * stays at 1.1 afterwards.
	 */
	private void scaleInSlow() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (scale < 1.1f)
				scale += 0.025f;
			if (scale >= 1.1f)
				scale = 1.1f;
			if (this.sprite.isLooped()) {
				GameState.mode = 0;
				GameState.stateTimer = 0;
				Haptics.setMode(6);
				this.sprite.queueAnimation(0, 0);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Same as scaleInSlow except that the loop sets GameState.mode to 1.
	 */
	private void scaleInTimed() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (scale < 1.1f)
				scale += 0.025f;
			if (scale >= 1.1f)
				scale = 1.1f;
			if (this.sprite.isLooped()) {
				GameState.mode = 1;
				GameState.stateTimer = 0;
				Haptics.setMode(6);
				this.sprite.queueAnimation(0, 0);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Scale is never changed here, so it stays at spawn's 1.0; animation 1 just returns to 0 when
	 * it loops.
	 */
	private void pulse() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (this.sprite.isLooped())
				this.sprite.queueAnimation(0, 0);
			return;
		default:
			return;
		}
	}

	private void pulseHold() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (this.sprite.isLooped())
				this.sprite.queueAnimation(0, 0);
			return;
		default:
			return;
		}
	}

	/**
	 * Animation 0 moves to 1 on its first update, 1 moves to 2 when it loops (with a screen
	 * haptic), and 2 holds; these three animations match the three sequences of gapPair and
	 * gapTable.
	 */
	private void sequence() {
		switch (sprite.currentAnim) {
		case 0:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			this.sprite.queueAnimation(1, 0);
			return;
		case 1:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			if (this.sprite.isLooped()) {
				Haptics.setScreen(35);
				this.sprite.queueAnimation(2, 0);
			}
			return;
		case 2:
			this.sprite.scaleX = scale;
			this.sprite.scaleY = scale;
			return;
		default:
			return;
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
	}

	/**
	 * Claims the first inactive sprite in [fromIndex, toIndex); for example, with slots 0 to 2
	 * active, spawn(0, 10, 4, x, y) uses slot 3. If every slot is taken, or fromIndex is not below
	 * toIndex, nothing is spawned and nothing is reported.
	 */
	public void spawn(int fromIndex, int toIndex, int style, int x, int y) {
		// A range that reaches past the pool is rejected before any slot is touched.
		if (toIndex > sprites.length)
			return;
		for (int i = fromIndex; i < toIndex; i++) {
			if (!sprites[i].active) {
				effects[i].active = true;
				effects[i].mode = style;
				effects[i].timer = style;
				effects[i].stage = 0;
				effects[i].scale = 1.0f;
				effects[i].sprite = sprites[i];
				sprites[i].spawn(x, y, 0);
				sprites[i].setListener(effects[i]);
				applyStyle(style, i);
				return;
			}
		}
	}

	/**
	 * Styles 6 and 7 draw at depth 11 and the others at depth 9; a style outside 1 to 8 leaves the
	 * sprite's previous tables in place.
	 */
	private void applyStyle(int style, int idx) {
		switch (style) {
		case 1:
			sprites[idx].setFrameTable(flatFillPair);
			sprites[idx].setAnimTable(flatFillTable);
			sprites[idx].depth = 9;
			return;
		case 2:
			sprites[idx].setFrameTable(ringPair);
			sprites[idx].setAnimTable(ringTable);
			sprites[idx].depth = 9;
			return;
		case 3:
			sprites[idx].setFrameTable(stripePair);
			sprites[idx].setAnimTable(stripeTable);
			sprites[idx].depth = 9;
			return;
		case 4:
			sprites[idx].setFrameTable(orbPair);
			sprites[idx].setAnimTable(orbTable);
			sprites[idx].depth = 9;
			return;
		case 5:
			sprites[idx].setFrameTable(glowPair);
			sprites[idx].setAnimTable(glowTable);
			sprites[idx].depth = 9;
			return;
		case 6:
			sprites[idx].setFrameTable(widePair);
			sprites[idx].setAnimTable(wideTable);
			sprites[idx].depth = 11;
			return;
		case 7:
			sprites[idx].setFrameTable(dotPair);
			sprites[idx].setAnimTable(dotTable);
			sprites[idx].depth = 11;
			return;
		case 8:
			sprites[idx].setFrameTable(gapPair);
			sprites[idx].setAnimTable(gapTable);
			sprites[idx].depth = 9;
			return;
		default:
			return;
		}
	}
}
