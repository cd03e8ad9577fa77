// Stand-in for the engine's utilities: release stops the audio.
package com.dalretec.gbd.utils;

import com.dalretec.gbd.Engine;

public class Utils {
	public static void release(boolean all) {
		Engine.audio.stopMusic(0);
	}
}
