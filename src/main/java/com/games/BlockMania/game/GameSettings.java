/*
 * Holds options and per-stage progress for two modes in static fields, and stores them in the
 * private file BlockMania.ini as a fixed 381-byte image. writeAll packs the fields into buffer
 * through a shared cursor, and readAll unpacks them in the same order, so the two must be changed
 * together. load resets the defaults first, then either reads the file or creates it from those
 * defaults. save writes only after a load and only while version is 1001. The mode-aware accessors
 * use the endless arrays when GameState.mode is 1 and the normal arrays otherwise.
 */
package com.games.BlockMania.game;

import android.app.Activity;

import com.MoreGames.API.MoreGames;
import com.games.BlockMania.FileStorage;
import com.dalretec.gbd.Engine;

public class GameSettings {

    public static int version = 1001;
	public static boolean sfxOn = true;
	public static boolean musicOn = true;
	public static boolean vibrateOn = true;

    public static boolean[] stageCleared = new boolean[36];
    public static int[] stageScore = new int[36];
    public static int bestScore = 0;
    public static int reserved = 0;

    public static boolean[] endlessCleared = new boolean[36];
    public static int[] endlessScore = new int[36];
    public static int bestEndless = 0;

    // One flag per mode, cleared by consumeFree()
    public static boolean freeAvailable0 = true;
    public static boolean freeAvailable1 = true;

    /**
     * 381 is exactly what writeAll produces: 4 for version, 3 for options, 36×5 for stages, 8 for
     * best and reserved, 36×5 for endless, 4 for best endless and 2 for the free flags.
     */
    private static byte[] buffer = new byte[381];
    private static int writePos = 0;

	public static void updateBestScore(int score) {
		switch (GameState.mode) {
			case 0:
				if (score > bestScore) {
					bestScore = score;
				}
				break;
			case 1:
				if (score > bestEndless) {
					bestEndless = score;
				}
				break;
			default:
				break;
		}
	}

    private static void resetDefaults() {
        version = 1001;
		sfxOn = true;
		musicOn = true;
		vibrateOn = true;

        for (int i = 0; i < 36; i++) {
            stageCleared[i] = false;
            stageScore[i] = 0;
        }
        bestScore = 0;
		// Index 0 starts true in both modes; every other stage starts false.
		stageCleared[0] = true;
        reserved = 0;

        for (int i = 0; i < 36; i++) {
            endlessCleared[i] = false;
            endlessScore[i] = 0;
        }
        bestEndless = 0;
        endlessCleared[0] = true;

        freeAvailable0 = true;
        freeAvailable1 = true;

		// Leaves the default image in buffer, which load relies on.
		writeAll();
    }

    private static void writeBool(boolean value) {
        if (value) {
            buffer[writePos++] = 1;
        } else {
            buffer[writePos++] = 0;
        }
    }

    private static void writeInt(int value) {
        // Little-endian layout; for example, 1001 (0x3E9) is stored as the bytes E9 03 00 00.
        buffer[writePos++] = (byte) ((value) & 0xFF);
        buffer[writePos++] = (byte) ((value >> 8) & 0xFF);
        buffer[writePos++] = (byte) ((value >> 16) & 0xFF);
        buffer[writePos++] = (byte) ((value >> 24) & 0xFF);
    }

    private static void writeAll() {
        writePos = 0;
        writeInt(version);
		writeBool(sfxOn);
		writeBool(musicOn);
		writeBool(vibrateOn);

        for (int i = 0; i < 36; i++) {
            writeBool(stageCleared[i]);
            writeInt(stageScore[i]);
        }
        writeInt(bestScore);
        writeInt(reserved);

        for (int i = 0; i < 36; i++) {
            writeBool(endlessCleared[i]);
            writeInt(endlessScore[i]);
        }
        writeInt(bestEndless);

        writeBool(freeAvailable0);
        writeBool(freeAvailable1);
    }

    private static void readAll() {
        // Reuses writePos as the read cursor, starting from the same offset 0 that writeAll used.
        writePos = 0;
        version = readInt();
		sfxOn = readBool();
		musicOn = readBool();
		vibrateOn = readBool();

        for (int i = 0; i < 36; i++) {
            stageCleared[i] = readBool();
            stageScore[i] = readInt();
        }
        bestScore = readInt();
        reserved = readInt();

        for (int i = 0; i < 36; i++) {
            endlessCleared[i] = readBool();
            endlessScore[i] = readInt();
        }
        bestEndless = readInt();

        freeAvailable0 = readBool();
        freeAvailable1 = readBool();
    }

    private static boolean readBool() {
        boolean result = false;
        // Only a byte of exactly 1 reads as true; any other value reads as false.
        if (buffer[writePos++] == 1) {
            result = true;
        }
        return result;
    }

    private static int readInt() {
        return ((buffer[writePos++] & 0xFF)) |
                ((buffer[writePos++] & 0xFF) << 8) |
                ((buffer[writePos++] & 0xFF) << 16) |
                ((buffer[writePos++] & 0xFF) << 24);
    }

	public static void load() {
		FileStorage store = new FileStorage();
        resetDefaults();

        Activity activity = (Activity) Engine.app;
        if (store.openForRead(activity, "BlockMania.ini")) {
			// buffer already holds the default image, so any bytes this read does not overwrite
			// keep their default values.
			store.readBytes(buffer);
            readAll();
			store.close();
		} else {
            // No file yet, so the defaults are written out to create it.
            writeAll();
            if (store.openForWrite(activity, "BlockMania.ini")) {
				store.writeBytes(buffer);
				store.closeOutput();
			}
		}
        GameState.settingsLoaded = true;
    }

    public static boolean save() {
        // A version read from the file other than 1001 blocks saving, as does calling save before
        // load.
        if (GameState.settingsLoaded && version == 1001) {
            writeAll();

            FileStorage store = new FileStorage();
            Activity activity = (Activity) Engine.app;
            if (store.openForWrite(activity, "BlockMania.ini")) {
                boolean written = store.writeBytes(buffer);
                // closeOutput is evaluated first so the stream is closed even when the write
                // failed; the result is true only if both succeed.
                return store.closeOutput() && written;
            }
        }
        return false;
    }

    /*
     *       Mode-aware accessors
     */

    public static boolean isStageCleared(int idx) {
        switch (GameState.mode) {
            case 1: return endlessCleared[idx];
            default: return stageCleared[idx];
        }
    }

    public static int getStageScore(int idx) {
        switch (GameState.mode) {
            case 1: return endlessScore[idx];
            default: return stageScore[idx];
        }
    }

    public static boolean isFreeAvailable() {
        switch (GameState.mode) {
            case 1: return freeAvailable1;
            default: return freeAvailable0;
        }
    }

    /**
     * Takes the mode as an argument rather than reading GameState.mode; any mode other than 0 or 1
     * gives 0.
     */
    public static int sumScores(int mode) {
        int total = 0;
        switch (mode) {
            case 1:
                for (int i = 0; i < 36; i++) total += endlessScore[i];
                break;
            case 0:
                for (int i = 0; i < 36; i++) total += stageScore[i];
                break;
            default:
                break;
        }
        return total;
    }

    public static void recordStage(int idx, boolean cleared, int score) {
        switch (GameState.mode) {
            case 1:
                // The best value becomes the highest stage number reached, so index 4 records 5.
                // cleared is assigned as given, while a stage score only ever rises.
                updateBestScore(idx + 1);
                endlessCleared[idx] = cleared;
                if (endlessScore[idx] < score) endlessScore[idx] = score;
                break;
            case 0:
                updateBestScore(idx + 1);
                stageCleared[idx] = cleared;
                if (stageScore[idx] < score) stageScore[idx] = score;
                break;
            default:
                break;
        }
    }

	/**
	 * The flag changes only in memory until save is called; the MoreGames event number tells the
	 * two modes apart.
	 */
	public static void consumeFree() {
        switch (GameState.mode) {
            case 1:
                freeAvailable1 = false;
                MoreGames.reportEvent(2);
                break;
            default:
                freeAvailable0 = false;
                MoreGames.reportEvent(1);
                break;
        }
	}

}
