/*
 * Flashes a touched block: drawCell draws each cell and starts a 16-frame flash on a touch, and
 * updateFlash, run each frame, counts the timer down by elapsed frames, then clears the active
 * block and keeps it in previousBlock.
 */
package com.games.BlockMania.engine;

import com.dalretec.gbd.Engine;

public class BlockRenderer {
	public static int combo = 0;
	public static int flashTimer = 0;
	public static int activeBlock = 0;
	public static int previousBlock = 0;

	public static void reset() {
		activeBlock = -1;
		flashTimer = 0;
		combo = 0;
		previousBlock = -1;
	}

	public static void startFlash(int blockId) {
		// Calls made while a flash is running are ignored, so only one block flashes at a time.
		if (flashTimer == 0) { // start animation
			activeBlock = blockId;
			SoundPlayer.queueSound(2);
			flashTimer = 16;
		}
	}

	public static void drawCell(int blockId, int imageA, int imageB, int x, int y, int depth, boolean checkTouch) {
		Engine.renderer.drawSprite(imageA, x, y, depth);

		int boundsImage = (imageA != -1) ? imageA : imageB;
		if (activeBlock == -1 || activeBlock == blockId) {
			// The overlay shows when the timer mod 8 is 5 to 7, which is timer values 15 to 13 and
			// 7 to 5.
			if ((flashTimer != 0) && ((flashTimer % 8) > 4)) { 
				// blink the active block if needed
				Engine.renderer.drawSprite(imageB, x, y, depth + 1); 
			}
		}

		if (checkTouch) {
			if (Haptics.isBlockAt(boundsImage, x, y)) {
				startFlash(blockId);
			}
		}
	}

	public static void updateFlash() {
		if (flashTimer != 0) {
			flashTimer -= Haptics.scaleByFrame(1);
			if (flashTimer <= 0) {
				flashTimer = 0;
				previousBlock = activeBlock;
				activeBlock = -1;
			}
		}
	}
}
