// Stand-in for the engine's image read from an asset: it keeps the asset's path and size, no pixels.
package com.dalretec.gbd.graphics;

import com.dalretec.gbd.files.FileHandle;

import java.io.IOException;

public class Pixmap {
	public final String path;
	public final int bytes;
	public boolean disposed;

	public Pixmap(FileHandle file) {
		path = file.path;
		try {
			bytes = file.read().available();
		} catch (IOException e) {
			throw new IllegalStateException(path, e);
		}
	}

	public void dispose() {
		disposed = true;
	}
}
