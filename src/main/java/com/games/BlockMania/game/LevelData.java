package com.games.BlockMania.game;

public class LevelData {
	// 36 levels, 9 a page in 3 rows of 3, pages 480 px apart
	public static final int[] levelX = {
		120, 240, 360, 120, 240, 360, 120, 240, 360,
		120, 240, 360, 120, 240, 360, 120, 240, 360,
		120, 240, 360, 120, 240, 360, 120, 240, 360,
		120, 240, 360, 120, 240, 360, 120, 240, 360 };
	public static final int[] levelY = {
		250, 250, 250, 400, 400, 400, 550, 550, 550,
		730, 730, 730, 880, 880, 880, 1030, 1030, 1030,
		1210, 1210, 1210, 1360, 1360, 1360, 1510, 1510, 1510,
		1690, 1690, 1690, 1840, 1840, 1840, 1990, 1990, 1990 };
	/**
	 * Page p scrolls by -480 * p, the step between pages in levelY.
	 */
	public static final int[] pageScrollOffsets = { 0, -480, -960, -1440 };
	public static final int[] pageMarkerY = { 340, 380, 420, 460 };

	/**
	 * The sprite for digit d, 0..9.
	 */
	public static final int[] digitSprites = { 294, 295, 296, 297, 298, 299, 300, 301, 302, 303 };
	// 0 to 3 stars
	public static final int[] scoreSprites = { 316, 317, 318, 319 };

	// the depth of each cell piece, by its mode
	public static final int[] pieceDepths = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };

	// MovingBlock.spawn: by the block's variant index, and by its colour
	public static final int[] variants = { 0, 1, 2, 3 };
	public static final int[] animIds = { 7, 7, 7, 7 };
	public static final int[] blockDepths = { 1, 3, 3, 3, 3 };

	// the moves a level's stars are counted against, per mode
	public static final int[] starLimitsA = {
		3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9,
		9, 9, 10, 10, 10, 11, 11, 11, 12, 12, 12, 13, 13, 13, 14, 14, 14, 15 };
	public static final int[] starLimitsB = {
		4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10,
		10, 10, 11, 11, 11, 12, 12, 12, 13, 13, 13, 14, 14, 14, 15, 15, 15, 16 };
}
