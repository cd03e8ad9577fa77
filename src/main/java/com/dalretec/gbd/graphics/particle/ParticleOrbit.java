/*
 * Orbit state of one particle: its angle and radius with their per-second rates, which radial mode
 * uses to place it.
 */
package com.dalretec.gbd.graphics.particle;

public class ParticleOrbit {
	public float angle;
	public float angularSpeed;
	public float radiusSpeed;
	public float radius;
	
	final Particle owner;
	
	public ParticleOrbit( final Particle p ) {
		this.owner = p;
	}
}
