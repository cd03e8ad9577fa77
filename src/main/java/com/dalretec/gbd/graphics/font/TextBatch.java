/*
 * Draws spans of one shared text buffer through the renderer of each span's layer. Each glyph
 * entry gives a span's range, position, alignment, color, scale, target view and layer index.
 * clear empties the buffer and counters, draw renders one view's entries on visible layers, and
 * reset empties the buffer and submits each visible layer's renderer; all three do nothing while
 * inactive.
 */
package com.dalretec.gbd.graphics.font;

import com.dalretec.gbd.graphics.g2d.Graphics;

public class TextBatch {
	private GlyphEntry[] glyphs;
	private int glyphCount, drawnCount;
	private StringBuffer text;
	private TextLayer[] layers;
	private boolean active;
	
	public final void clear() {
		if( this.active ) {
			text.delete( 0, text.length() );
			glyphCount = drawnCount = 0;
		}
	}
	
	public final void draw( Graphics gc, int viewId ) {
		// drawnCount only returns to zero in clear. With five entries, drawing three for view 0
		// and two for view 1 makes any later call return at once.
		if( !active || drawnCount >= glyphCount )
			return;
		
		for( int i = 0; i < glyphCount; i++ ) {
			if( glyphs[ i ].drawId != viewId )
				continue;
			
			if( !layers[ glyphs[ i ].layerIndex ].visible )
				continue;
			
			// The renderer keeps color and scales as its own state, so all three must be set
			// before drawAligned reads them.
			layers[ glyphs[ i ].layerIndex ].renderer.setColor( glyphs[ i ].color );
			layers[ glyphs[ i ].layerIndex ].renderer.setScaleY( glyphs[ i ].scaleY );
			layers[ glyphs[ i ].layerIndex ].renderer.setScaleX( glyphs[ i ].scaleX );
			layers[ glyphs[ i ].layerIndex ].renderer.drawAligned( gc, text, glyphs[ i ].start, glyphs[ i ].end, glyphs[ i ].x, glyphs[ i ].y, glyphs[ i ].alignment );
			drawnCount++;
		}
	}	
		
	/**
	 * Submits only visible layers, so a hidden layer's renderer posts no render command.
	 */
	public void reset() {
		if( !active )
			return;
	
		if( text != null )
			text.delete( 0, text.length() );
	
		for( TextLayer layer : layers ) {
			if( layer.visible )
				layer.renderer.submit();
		}
	}
}
