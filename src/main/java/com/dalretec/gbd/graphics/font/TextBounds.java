/*
 * Measured size of a text run, as returned by TextRenderer.measure.
 */
package com.dalretec.gbd.graphics.font;

public class TextBounds {
	public float width;
	public float height;
}
