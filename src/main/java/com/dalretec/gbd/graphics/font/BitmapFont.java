/*
 * Holds one glyph slot per char value (65536), plus scale and line metrics.
 */
package com.dalretec.gbd.graphics.font;

public class BitmapFont {
	public final Glyph[] glyphs = new Glyph[ 65536 ];
	public float scale = 1.0f;
	public float lineHeight;
	public float lineAdvance;
	public float baseline;

	public Glyph getGlyph( char ch ) {
		return glyphs[ ch ];
	}
}
