/*
 * Checks TextRenderer with a two-glyph font. A has advance 10 and offsets 1, 2, and kerns by -2
 * before V. V has advance 12 and offsets 3, 0. Lines advance 20 and the baseline is 5. Each glyph
 * is drawn at the pen plus its offsets and the baseline, and a line after a newline starts one
 * line advance lower. Alignment, font scale and the renderer's x and y scale are checked against
 * positions worked out by hand.
 */
package com.dalretec.gbd.graphics.font;

import static org.junit.Assert.assertEquals;

import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.Graphics;
import com.dalretec.gbd.graphics.render.Texture;
import com.dalretec.gbd.graphics.render.TextureHolder;

import org.junit.Test;

public class TextRendererTest {
	private final BitmapFont font = new BitmapFont();
	private final TextRenderer text = new TextRenderer();
	private final Graphics gc = new Graphics();

	public TextRendererTest() {
		font.glyphs['A'] = glyph(10, 1, 2);
		font.glyphs['V'] = glyph(12, 3, 0);
		font.glyphs['A'].kernings.put('V', -2);
		font.lineHeight = 18;
		font.lineAdvance = 20;
		font.baseline = 5;
		text.font = font;
		text.spriteBatch = new TextureHolder(new Texture("font"));
		text.setColor(new Color(1, 1, 1, 1));
		text.setScaleX(1);
		text.setScaleY(1);
	}

	private static Glyph glyph(int advance, int offsetX, int offsetY) {
		Glyph g = new Glyph();
		g.advance = advance;
		g.offsetX = offsetX;
		g.offsetY = offsetY;
		return g;
	}

	private void assertDrawn(int index, float x, float y) {
		assertEquals(x, gc.draws.get(index).x, 1e-4);
		assertEquals(y, gc.draws.get(index).y, 1e-4);
	}

	@Test
	public void measureAddsTheAdvancesAndTheKerningTimesTheFontScale() {
		font.scale = 2;
		TextBounds bounds = text.measure(new StringBuffer("AV"), 0, 2);
		// Width is (10 - 2 + 12) × 2 = 40; height is lineHeight 18, not scaled by font.scale.
		assertEquals((10 - 2 + 12) * 2, bounds.width, 0);
		assertEquals(18, bounds.height, 0);
	}

	@Test
	public void centredLinesShiftByHalfTheirWidthAndRightAlignedByAllOfIt() {
		text.drawAligned(gc, new StringBuffer("AV\nA"), 0, 4, 100, 50, Alignment.CENTER);
		assertEquals(3, gc.draws.size());
		// Line AV is 10 - 2 + 12 = 20 wide, so its pen starts at 100 - 10 = 90 and A lands at 91,
		// 50 + 5 + 2 = 57.
		assertDrawn(0, 100 - 20 / 2 + 1, 50 + 5 + 2);
		assertDrawn(1, 100 - 20 / 2 + 10 - 2 + 3, 50 + 5);
		assertDrawn(2, 100 - 10 / 2 + 1, 50 + 20 + 5 + 2);

		gc.draws.clear();
		text.drawAligned(gc, new StringBuffer("AV"), 0, 2, 100, 50, Alignment.RIGHT);
		assertDrawn(0, 100 - 20 + 1, 50 + 5 + 2);
	}

	@Test
	public void scalingAppliesToOffsetsAdvancesLineAdvanceAndGlyphSizeButNotTheSource() {
		font.glyphs['V'].srcX = 30;
		font.glyphs['V'].srcY = 40;
		text.setScaleX(2);
		text.setScaleY(3);
		text.drawAligned(gc, new StringBuffer("AV\nV"), 0, 4, 100, 50, Alignment.LEFT);
		assertDrawn(0, 100 + 1 * 2, 50 + 5 + 2 * 3);
		assertDrawn(1, 100 + (10 - 2) * 2 + 3 * 2, 50 + 5);
		// The baseline 5 stays unscaled while offsets and line advance scale, so V on line two
		// sits at 100 + 6 = 106, 50 + 60 + 5 = 115.
		assertDrawn(2, 100 + 3 * 2, 50 + 20 * 3 + 5);
		for (int i = 1; i < 3; i++) {
			assertEquals(30, gc.draws.get(i).srcX, 0);
			assertEquals(40, gc.draws.get(i).srcY, 0);
			assertEquals(2, gc.draws.get(i).scaleX, 0);
			assertEquals(3, gc.draws.get(i).scaleY, 0);
		}
	}
}
