package com.games.BlockMania;

import com.dalretec.gbd.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game with Robolectric as its host; it tests nothing. The steps come from the system
 * property "play": taps as x,y in game coordinates and "back" for the back key, e.g. -Dplay="170,400 back".
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void play() {
		GameDriver game = new GameDriver().toMenu();
		int shown = print(0);
		// An unset property gives one empty step: there is no tap, but it still runs 2 s of frames
		// and prints.
		for (String step : System.getProperty("play", "").trim().split("\\s+")) {
			if (step.equals("back")) {
				game.back();
			} else if (!step.isEmpty()) {
				String[] xy = step.split(",");
				// A step without a comma, or with a part that is not a number, throws and ends the
				// run.
				game.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
			game.frames(2);
			System.out.println("after " + step + ":");
			shown = print(shown);
		}
		System.out.println("last frame drew (frame x y depth):");
		for (int[] d : Engine.renderer.drawn)
			System.out.println("  " + d[0] + " " + d[1] + " " + d[2] + " " + d[3]);
		System.out.println("music: " + Engine.audio.music + ", sounds played: " + Engine.audio.played);
	}

	/**
	 * Prints the backgrounds shown from index from onwards and returns the new count, so each step
	 * lists only its own.
	 */
	private static int print(int from) {
		for (String bg : Engine.renderer.shown.subList(from, Engine.renderer.shown.size()))
			System.out.println("background: " + bg);
		return Engine.renderer.shown.size();
	}
}
