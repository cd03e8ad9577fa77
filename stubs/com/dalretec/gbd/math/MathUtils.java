// Stand-in for the engine's math helpers.
package com.dalretec.gbd.math;

import java.util.Random;

public class MathUtils {
	public static final Random random = new Random();

	public static float random(float low, float high) {
		return low + random.nextFloat() * (high - low);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}

	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}
}
