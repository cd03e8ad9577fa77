// Stand-in for the engine's audio, which can't be had: it plays no sound. It keeps the sound list,
// the two on/off flags, the music that plays and each sound that was played, so a run can read them.
package com.dalretec.gbd.audio;

import com.dalretec.gbd.Engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Audio {
	public int musicChannels, soundChannels, voices;
	public final List<String> sounds = new ArrayList<>();
	public final List<String> played = new ArrayList<>();
	// the background music plays only while it is on
	private boolean musicEnabled = true;
	// sounds play only while it is on
	private boolean soundEnabled = true;
	public String music;
	public boolean musicLoops;

	public void init(int musicChannels, int soundChannels, int voices) {
		this.musicChannels = musicChannels;
		this.soundChannels = soundChannels;
		this.voices = voices;
	}

	public void loadSounds(String listPath, int group) {
		sounds.clear();
		try (BufferedReader list = new BufferedReader(new InputStreamReader(Engine.files.internal(listPath).read()))) {
			for (String line; (line = list.readLine()) != null; ) {
				if (!line.trim().isEmpty())
					sounds.add(line.trim());
			}
		} catch (IOException e) {
			throw new IllegalStateException(listPath, e);
		}
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}

	public void setMusicEnabled(boolean on) {
		musicEnabled = on;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean on) {
		soundEnabled = on;
	}

	public void playMusic(int channel, String path, boolean loop) {
		Engine.files.internal(path).read();
		if (musicEnabled) {
			music = path;
			musicLoops = loop;
		}
	}

	public void stopMusic(int channel) {
		music = null;
	}

	public void playSound(int channel, int id) {
		if (soundEnabled)
			played.add(sounds.get(id));
	}
}
