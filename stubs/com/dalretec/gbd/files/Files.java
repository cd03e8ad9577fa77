// Stand-in for the engine's file access, which can't be had: an asset of the app by its path.
package com.dalretec.gbd.files;

import android.content.res.AssetManager;

public class Files {
	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	public FileHandle internal(String path) {
		return new FileHandle(assets, path.replace("//", "/"));
	}
}
