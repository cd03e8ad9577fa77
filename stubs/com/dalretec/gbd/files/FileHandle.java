// Stand-in for the engine's file handle: reads an asset whole.
package com.dalretec.gbd.files;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHandle {
	private final AssetManager assets;
	public final String path;

	FileHandle(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	public InputStream read() {
		try (InputStream in = assets.open(path)) {
			return new ByteArrayInputStream(in.readAllBytes());
		} catch (IOException e) {
			throw new IllegalStateException("missing asset " + path, e);
		}
	}
}
