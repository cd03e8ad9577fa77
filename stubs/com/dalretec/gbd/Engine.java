// Stand-in for the maker's engine facade (com.dalretec.gbd), which can't be had: it holds the
// engine's parts that GameActivity.initialize fills. It draws nothing and plays no sound.
package com.dalretec.gbd;

import android.content.Context;

import com.dalretec.gbd.audio.Audio;
import com.dalretec.gbd.files.Files;
import com.dalretec.gbd.graphics.g2d.Renderer;
import com.dalretec.gbd.graphics.particle.ParticleSystem;
import com.dalretec.gbd.graphics.render.RenderQueue;
import com.dalretec.gbd.input.Input;
import com.dalretec.gbd.utils.FrameTimer;

public class Engine {
	public static Context app;
	public static Display display;
	public static Renderer renderer;
	public static Audio audio;
	public static FrameTimer timer;
	public static Input input;
	public static Files files;
	public static ParticleSystem particles;
	public static RenderQueue renderQueue;

	public static class Display {
		private final int width, height;

		public Display(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
