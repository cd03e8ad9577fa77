// Stand-in for the MoreGames ad SDK, which can't be had: it shows nothing. It keeps each call and
// the ad, icon and banner visibility, so a run can read them.
package com.MoreGames.API;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MoreGames {
	public static Activity activity;
	public static boolean testMode, initialized, started, paused, destroyed, enabled = true;
	public static boolean adVisible, iconVisible, bannerVisible;
	public static int moreGamesShown;
	public static final List<Integer> events = new ArrayList<>();

	public static void init(Activity a, boolean test) {
		activity = a;
		testMode = test;
		initialized = true;
	}

	public static void init() {
		initialized = true;
	}

	public static void start() {
		started = true;
	}

	public static void show() {
		adVisible = true;
		iconVisible = true;
	}

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}

	public static void destroy() {
		destroyed = true;
	}

	public static void setAdVisible(boolean visible) {
		adVisible = visible;
	}

	public static void setIconVisible(boolean visible) {
		iconVisible = visible;
	}

	public static void setBannerVisible(boolean visible) {
		bannerVisible = visible;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void showMoreGames() {
		moreGamesShown++;
	}

	public static void reportEvent(int event) {
		events.add(event);
	}
}
