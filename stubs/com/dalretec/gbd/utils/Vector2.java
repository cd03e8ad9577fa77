// Stand-in for the engine's 2D vector.
package com.dalretec.gbd.utils;

public class Vector2 {
	public float x, y;

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 setZero() {
		return set(0, 0);
	}
}
