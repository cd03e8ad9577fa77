/*
 * Collects sound requests as flags by id during a frame. playQueued plays each flagged id once, in
 * id order, on the next of 15 rotating channel indexes, then clears all flags, so a sound
 * requested twice in one frame plays once.
 */
package com.games.BlockMania.engine;

import com.games.BlockMania.game.GameSettings;
import com.dalretec.gbd.Engine;

public class SoundPlayer {
	private static final int[] channelMap = { 0, 1, 2, 3, 4, 5, 6, 7 };
	private static int channel = 0;
	private static int channelIndex = 0;

	private static boolean[] queued = new boolean[10];

	public static void loadSoundConfig() {
		Engine.audio.loadSounds("audio/sound.cfg", 1);
	}

	public static void queueSound(int id) {
		// id must be 0 to 9, the size of the queue.
		queued[id] = true;
	}

	public static void clearQueue() {
		for (int i = 0; i < 10; i++) {
			queued[i] = false;
		}
	}

	public static void applySettings() {
		Engine.audio.setSoundEnabled(GameSettings.sfxOn);
		Engine.audio.setMusicEnabled(GameSettings.musicOn);
	}

	public static void playBackground() {
		Engine.audio.stopMusic(0);
		Engine.audio.playMusic(0, "audio/block_bg00.ogg", true);
	}

	public static void playQueued() {
		for (int i = 0; i < 10; i++) {
			if (queued[i]) {
				advanceChannel();
				Engine.audio.playSound(channelIndex, channelMap[i]);
			}
		}
		clearQueue();
	}

	private static void advanceChannel() {
		channelIndex++;
		// Starting from 0, the first play uses index 1, and after 14 the index wraps to 0.
		channelIndex %= 15;
	}
}
