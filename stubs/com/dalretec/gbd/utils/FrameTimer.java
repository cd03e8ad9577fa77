// Stand-in for the engine's frame timer: the frame rate and the frame's delta in seconds.
package com.dalretec.gbd.utils;

public class FrameTimer {
	public int fps = 30;
	public int maxFrames;
	private float delta = 1f / fps;

	public void init(int fps, int maxFrames) {
		this.fps = fps;
		this.maxFrames = maxFrames;
		delta = 1f / fps;
	}

	public float getDelta() {
		return delta;
	}

	public void setDelta(float delta) {
		this.delta = delta;
	}
}
