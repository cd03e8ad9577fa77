package com.dalretec.gbd.graphics.font;

import java.util.HashMap;
import java.util.Map;

public class Glyph {
	public int srcX, srcY;
	public int srcWidth, srcHeight;
	public int texWidth, texHeight;
	public int offsetX, offsetY;
	public int advance;
	// the kerning after this glyph, by the next character
	public final Map<Character, Integer> kernings = new HashMap<Character, Integer>();

	/**
	 * Extra x offset before the next char; 0 when no pair is stored, so A then V with -2 spans 10
	 * - 2 + 12.
	 */
	public int kerning( char next ) {
		Integer k = kernings.get( next );
		return k == null ? 0 : k;
	}
}
