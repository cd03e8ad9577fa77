// Stand-in for the engine's colour: red, green, blue and alpha from 0 to 1.
package com.dalretec.gbd.graphics;

public class Color {
	public float r, g, b, a;

	public Color() {
	}

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public Color set(Color c) {
		r = c.r;
		g = c.g;
		b = c.b;
		a = c.a;
		return this;
	}
}
