/*
 * One particle's velocity and its radial and tangential accelerations in gravity mode. Each update
 * adds acceleration to the vector, then moves the particle by it.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.utils.Vector2;

public class ParticleVelocity {
	public Vector2 vector;
	public float radialAcceleration;
	public float tangentialAcceleration;
	
	final Particle owner;
	
	public ParticleVelocity( final Particle p ) {
		this.owner = p;
		this.vector = new Vector2();
	}
}
