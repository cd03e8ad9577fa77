/*
 * Measures and draws bitmap-font text held in a StringBuffer, one index range at a time.
 * drawAligned splits a range at newlines, uses measure to shift each non-left-aligned line, and
 * hands each line to drawLine. drawLine places each glyph with its advance and the kerning against
 * the previous drawn glyph, at scale 1 or with the current scales. Color and scales are instance
 * state set before drawing, and submit posts a render command for this renderer's drawId.
 */
package com.dalretec.gbd.graphics.font;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.Graphics;
import com.dalretec.gbd.graphics.render.RenderCommand;
import com.dalretec.gbd.graphics.render.Texture;
import com.dalretec.gbd.graphics.render.TextureHolder;

public class TextRenderer {
	TextureHolder spriteBatch;
	BitmapFont font;
	private TextBounds bounds = new TextBounds();
	private int drawId;
	private Color color;
	private boolean snapToPixels;
	private float scaleX, scaleY;
	private Graphics currentGraphics;
	static final char LOWER_KEYS [] = { 'x', 'e', 'a', 'o', 'n', 's', 'r', 'c', 'u', 'm', 'v', 'w', 'z' };
	static final char UPPER_KEYS [] = { 'M', 'N', 'B', 'D', 'C', 'E', 'F', 'K', 'A', 'G', 'H', 'I', 'J', 'L', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
	
	/**
	 * Returns end rather than -1 when ch is absent, so a caller treats the rest of the range as
	 * one line.
	 */
	static int indexOf( StringBuffer text, char ch, int start, int end ) {
		for( int i = start; i < end; i++ ) {
			if( text.charAt( i ) == ch )
				return i;
		}
		return end;
	}
	
	/**
	 * The width is the first found glyph's advance plus, for each later glyph, the kerning from
	 * the previous found glyph and its advance, times font.scale. Glyphs A (advance 10) and B
	 * (advance 8) with kerning -1 give 17. The one bounds object is returned each time, so the
	 * next call overwrites it.
	 */
	public TextBounds measure( StringBuffer text, int start, int end ) {
		BitmapFont font = this.font;
		int width = 0;
		
		Glyph prevGlyph = null;
		// Characters without a glyph are skipped, so the first loop only finds a first glyph to
		// seed prevGlyph for kerning.
		while( start < end ) {
			char ch;
			Glyph glyph = font.getGlyph( ch = text.charAt( start++ ) );
			if( glyph != null ) {
				prevGlyph = glyph;	
				width = glyph.advance;
				break;
			}
		}
		
		// Kerning is looked up from the last found glyph, so it spans over any skipped characters.
		while( start < end ) {
			char ch;
			Glyph glyph = font.getGlyph( ch = text.charAt( start++ ) );
			if( glyph != null ) {
				width += prevGlyph.kerning( ch ) + glyph.advance;
				prevGlyph = glyph;
			}
		}
			
		bounds.width  = width * font.scale;
		bounds.height = font.lineHeight;
		return bounds;
	}
	
	/**
	 * A new command is allocated on each call.
	 */
	public void submit() {
		RenderCommand message = new RenderCommand( 2, drawId );
		Engine.renderQueue.post( message );
	}
	
	public void setScaleX( float scaleX ) {
		this.scaleX = scaleX;
	}
	
	public void setColor( Color color ) {
		this.color = color;
	}
	
	/**
	 * Each line starts at x for LEFT, at x minus half its scaled width for CENTER, and at x minus
	 * the full width otherwise. A 40-pixel line at x = 100 starts at 80 centred or 60
	 * right-aligned. The graphics context is kept in currentGraphics for drawLine.
	 */
	public void drawAligned( Graphics gc, StringBuffer text, int start, int end, int x, int y, Alignment hAlign ) {
		currentGraphics = gc;
		gc.setColor( this.color );
		int i = start;
		float lineAdvance = font.lineAdvance * scaleY;
		while( i < end ) {
			// With text "ab\ncd", the first line is 0..2; i then becomes 3, skipping the newline.
			// A trailing newline ends the loop without an empty line.
			int lineEnd = indexOf( text, '\n', i, end );
			float fx = x;
			
			// Only non-left lines are measured, so left-aligned text costs no extra glyph pass.
			if( hAlign != Alignment.LEFT ) {
				float lineWidth = measure( text, i, lineEnd ).width * scaleX;
				if( hAlign == Alignment.CENTER )
					fx -= lineWidth / 2;
				else
					fx -= lineWidth;
			}
			
			drawLine( text, fx, y, i, lineEnd );
			i = lineEnd + 1;
			// line positions are truncated to whole pixels
			y = ( int ) ( y + lineAdvance );
		}
	}
	
	/**
	 * Expects currentGraphics to be set, which drawAligned does first. The first glyph gets no
	 * kerning, since there is no previous glyph.
	 */
	public void drawLine( StringBuffer text, float x, float y, int start, int end ) {
		Texture buffer = this.spriteBatch.getTexture();
		
		// The y passed in is the line top; each glyph's offsetY is then applied from the baseline.
		y += this.font.baseline;	//snap font to the baseline...
		
		Glyph prevGlyph = null;

		// The exact check picks the simpler draw call when neither axis is scaled.
		if( scaleX == 1.0f && scaleY == 1 ) {
			if( snapToPixels ) {
				x = ( int ) x;
				y = ( int ) y;
			}

			// Finds and draws the first glyph that exists, leaving prevGlyph set for the kerning
			// loop below.
			while( start < end ) {
				char ch;
				Glyph glyph = font.getGlyph( ch = text.charAt( start++ ) );
				if( glyph != null ) {
					currentGraphics.draw( buffer,
							x + glyph.offsetX, y + glyph.offsetY,
							glyph.srcX, glyph.srcY,
							glyph.srcWidth, glyph.srcHeight,
							glyph.texWidth, glyph.texHeight
					);

					x += glyph.advance;
					prevGlyph = glyph;
					break;
				}
			}
			
			while( start < end ) {
				char ch;
				Glyph glyph = font.getGlyph( ch = text.charAt( start++ ) );
				if( glyph != null ) {
					// Kerning shifts this glyph against the one before it, and the advance then
					// moves on from that shifted x.
					float newX = x + prevGlyph.kerning( ch );
					if( snapToPixels )
						newX = ( int ) newX;

					currentGraphics.draw( buffer,
							newX + glyph.offsetX, y + glyph.offsetY,
							glyph.srcX, glyph.srcY,
							glyph.srcWidth, glyph.srcHeight,
							glyph.texWidth, glyph.texHeight
					);

					x = newX + glyph.advance;
					prevGlyph = glyph;
				}
			}
		} else {
			// The scaled path multiplies offsets, advances and kerning by the scales. It snaps
			// only the kerned x of later glyphs, not the starting x or y.
			while( start < end ) {
				char ch;
				Glyph glyph = font.getGlyph( ch = text.charAt( start++ ) );
				if( glyph != null ) {		
					currentGraphics.draw( buffer,
							x + glyph.offsetX * scaleX, y + glyph.offsetY * scaleY,
							0, 0, glyph.srcWidth, glyph.srcHeight, scaleX, scaleY, 0,
							glyph.srcX, glyph.srcY,
							glyph.srcWidth, glyph.srcHeight,
							false, false
					);
					
					x += glyph.advance * scaleX;
					prevGlyph = glyph;
					break;
				}
			}
			// Same as the unscaled kerning loop, with every distance multiplied by scaleX.
			while( start < end ) {
				char ch;
				Glyph glyph = font.getGlyph( ch = text.charAt( start++ ) );
				if( glyph != null ) {
					float newX = x + prevGlyph.kerning( ch ) * scaleX;
					if( snapToPixels )
						newX = ( int ) newX;
					
					currentGraphics.draw( buffer,
							newX + glyph.offsetX * scaleX, y + glyph.offsetY * scaleY,
							0, 0, glyph.srcWidth, glyph.srcHeight, scaleX, scaleY, 0,
							glyph.srcX, glyph.srcY,
							glyph.srcWidth, glyph.srcHeight,
							false, false
					);
					
					x = newX + glyph.advance * scaleX;
					prevGlyph = glyph;
				}
			}
		}
		
	}
	
	public void setScaleY( float scaleY ) {
		this.scaleY = scaleY;
	}
}
