/*
 * Mutable record of a text run: id, layer, colour, scale, character range, position, alignment.
 */
package com.dalretec.gbd.graphics.font;

import com.dalretec.gbd.graphics.Color;

class GlyphEntry {
	public int drawId;
	public int layerIndex;
	public Color color;
	public float scaleX, scaleY;
	public int start, end;
	public int x, y;
	public Alignment alignment;
}
