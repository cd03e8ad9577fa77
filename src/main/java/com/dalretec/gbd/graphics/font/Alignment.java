/*
 * Horizontal placement choices for a line of text: left, centred or right.
 */
package com.dalretec.gbd.graphics.font;

public enum Alignment {
	LEFT, CENTER, RIGHT
}
