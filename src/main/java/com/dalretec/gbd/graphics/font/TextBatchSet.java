/*
 * Forwards clear, reset and single-batch drawing to the first count entries of a batch array.
 */
package com.dalretec.gbd.graphics.font;

import com.dalretec.gbd.graphics.g2d.Graphics;

public class TextBatchSet {
	private int count = 0, capacity = 0;
	private TextBatch[] batches = null;
		
	public final int getCount() {
		return this.count;
	}
	
	public final void drawBatch( int batchId, Graphics gc, int viewId ) {
		// An id at or past count is ignored without error.
		if( batchId < count )
			batches[ batchId ].draw( gc, viewId );
	}
	
	public final void clear() {
		for( int i = 0; i < count; i++ ) {
			batches[ i ].clear();
		}
	}
	
	public void reset() {
		for( int i = 0; i < count; i++ ) {
			batches[ i ].reset();
		}
	}
}
