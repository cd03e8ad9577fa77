// Stand-in for the engine's pixel formats.
package com.dalretec.gbd.graphics;

public enum PixelFormat {
	RGB888
}
