/*
 * Wraps one app-private file in buffered data streams so a caller can read or write a whole byte
 * array in one call. Reading goes openForRead, readBytes, close; writing goes openForWrite,
 * writeBytes, closeOutput. The open methods return false when the file cannot be found or created,
 * while other I/O errors are printed and swallowed.
 */
package com.games.BlockMania;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorage {
	public static DataInputStream input = null;
	public DataOutputStream output = null;
	public int available = 0;
	public int bytesWritten = 0;

	public boolean openForRead(Context context, String fileName) {
		try {
			FileInputStream fis = context.openFileInput(fileName);
			input = new DataInputStream(new BufferedInputStream(fis));
			// Records how many bytes the stream reports as readable without blocking right after
			// opening.
			available = input.available();
		} catch (FileNotFoundException prob) {
			// A missing file is the case GameSettings.load treats as a first run, so false is
			// returned here instead of an exception.
			prob.printStackTrace();
            return false;
		} catch (IOException ioprob) {
			ioprob.printStackTrace();
		}
		return true;
	}

	public void close() {
		available = 0;
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void readBytes(byte[] destination) {
		try {
			// Reads into the caller's array from the current position; errors are printed, not
			// rethrown.
			input.read(destination);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	File file = null;

	public boolean openForWrite(Context context, String fileName) {
		try {
			// MODE_PRIVATE creates the file or replaces its contents, so each write session starts
			// from an empty file.
			FileOutputStream fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			output = new DataOutputStream(bos);
		} catch (FileNotFoundException prob) {
			prob.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean writeBytes(byte[] source) {
		try {
			output.write(source);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean closeOutput() {
		// Closing also flushes the buffered stream, so written bytes reach the file only here; a
		// false result means the file may be incomplete.
		bytesWritten = 0;
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
