/*
 * Holds one particle's state, which the emitter fills in initParticle and steps in update. This
 * covers its position relative to the emitter, its spawn offset, its color and size with their
 * per-second rates, and its rotation and rate. It also keeps its remaining life, its layer, and
 * linear and orbit motion records.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.utils.Vector2;

public class Particle {
	Vector2 position;
	Vector2 startPosition;
	Color color;
	Color colorDelta;
	float size;
	float sizeDelta;
	float rotation;
	float rotationSpeed;
	float life;
	int layer;
	boolean alive;
	final ParticleEmitter owner;
	ParticleVelocity linearMotion;
	ParticleOrbit orbitMotion;
	
	/**
	 * Starts white with everything else zero. A life of 0 marks the slot as free, which is what
	 * emitOne looks for.
	 */
	Particle( final ParticleEmitter p ) {
		this.owner = p;
		this.alive = true;
		this.position = new Vector2();
		this.startPosition = new Vector2();
		this.color = new Color( 1.0f, 1.0f, 1.0f, 1.0f );
		this.colorDelta = new Color( 1.0f, 1.0f, 1.0f, 1.0f );
		
		this.size = 0.0f;
		this.sizeDelta = 0.0f;
		this.rotation = 0.0f;
		this.rotationSpeed = 0.0f;
		this.life = 0.0f;
		this.layer = 0;
		
		this.linearMotion = new ParticleVelocity( this );
		this.orbitMotion = new ParticleOrbit( this );
		this.linearMotion.radialAcceleration = 0.0f;
		this.linearMotion.tangentialAcceleration = 0.0f;
		this.orbitMotion.angle = 0;
		this.orbitMotion.angularSpeed = 0;
		this.orbitMotion.radiusSpeed = 0;
		this.orbitMotion.radius = 0;
	}
	
}
