/*
 * Pairs a text renderer with the visibility flag TextBatch checks before drawing or submitting
 * through it.
 */
package com.dalretec.gbd.graphics.font;

class TextLayer {
	public boolean visible;
	public TextRenderer renderer;
}
