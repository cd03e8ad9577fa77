/*
 * Runs one particle effect over a fixed pool made by allocate, which must come before update or
 * emitOne. loadFrom copies settings from a config, and start turns on emission. update spawns
 * particles at emissionRate and moves live ones, by acceleration when emitterType is 0 and by
 * orbit otherwise. It also changes their color, size and rotation and writes one draw quad per
 * live particle, which render then draws with the chosen blend. A finite duration, once past,
 * makes the emitter reset itself after its last particle dies.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.DrawQuad;
import com.dalretec.gbd.graphics.g2d.Graphics;
import com.dalretec.gbd.graphics.g2d.TextureRegion;
import com.dalretec.gbd.graphics.g2d.Viewport;
import com.dalretec.gbd.math.MathUtils;
import com.dalretec.gbd.utils.IndexedList;
import com.dalretec.gbd.utils.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class ParticleEmitter extends ParticleEmitterConfig {
	/**
	 * Filled from index 0 on each update; only the first quadCount entries are current.
	 */
	private DrawQuad[] drawQuads;
	
	/**
	 * Scratch colors for the random start and end picks in initParticle; particles keep only the
	 * start color and the per-second change.
	 */
	Color particleStartColor = new Color();
	Color particleEndColor = new Color();
	
	Vector2 direction = new Vector2();
	Vector2 drawPosition = new Vector2();
	/**
	 * Scratch vectors for the update step, reused each call.
	 */
	Vector2 tmpAccel = new Vector2();
	Vector2 tmpForce = new Vector2();
	Vector2 tmpRotated = new Vector2();
	Vector2 tmpOffset = new Vector2();
	
	private Particle[] particles = null;
	private IndexedList activeParticles;
	
	/**
	 * Seconds of emission since start, compared against duration.
	 */
	private float elapsedTime = 0.0f;
	
	/**
	 * Seconds not yet spent on spawning, carried between updates.
	 */
	private float spawnAccumulator = 0.0f;
	
	/**
	 * capacity is the pool size. cursor is a shared loop index used by clearParticles and update.
	 */
	private int capacity, cursor, quadCount = 0;
	private int layer;
	/**
	 * Multiplies spawn positions, sizes, speeds, accelerations, radii and draw scale.
	 */
	private float speedScale;
	
	/**
	 * Create a new emitter 
	 */
	public ParticleEmitter() {
		drawQuads = null;
		active = false;
		counter = 0;
		duration = 0.0f;
		layer = 0;
		speedScale = 1.0f;
	}

	/**
	 * Util to fetch a random float between -1 and 1
	 * 
	 * @return The signed random
	 */
	private float randomSigned() {
		return MathUtils.random( -1.0f, 1.0f );
	}
	
	private float getSpeedScale() {
		return this.speedScale;
	}
	
	/**
	 * Swaps the bounds if given in reverse order; a value equal to high returns high.
	 */
	private float clamp( float value, float low, float high ) {
		if( low > high ) { float t = low;  low = high; high = t; }
		if( value < low ) return low;
		else if( value < high ) return value;
		else return high;
	}
	
	private float lengthSquared( Vector2 v ) {
		return dot( v, v );
	}

	private float dot( Vector2 va, Vector2 vb ) {
		return va.x * vb.x + va.y * vb.y;
	}

	/**
	 * Writes the next quad and advances quadCount. It adds the viewport offset to the position and
	 * stores 360 minus the angle, so 30 becomes 330.
	 */
	private void addQuad(
			int textureId, float xp, float yp, int layer, float red, float green, float blue, float alpha,
			float width, float height, float angle, boolean flipX, boolean flipY ) 
	{
		drawQuads[ quadCount ].imageIndex = textureId;
		drawQuads[ quadCount ].posX = Viewport.offsetX + xp;
		drawQuads[ quadCount ].posY = Viewport.offsetY + yp;
		drawQuads[ quadCount ].layer = layer;
		drawQuads[ quadCount ].alpha = alpha;
		drawQuads[ quadCount ].red = red;
		drawQuads[ quadCount ].green = green;
		drawQuads[ quadCount ].blue = blue;
		drawQuads[ quadCount ].angle = 360.0f - angle;
		drawQuads[ quadCount ].flipX = flipX;
		drawQuads[ quadCount ].flipY = flipY;
		drawQuads[ quadCount ].width = width;
		drawQuads[ quadCount ].height = height;
		drawQuads[ quadCount ].mode = 0;
		drawQuads[ quadCount++ ].hasOrigin = false;
	}
	
	private float length( Vector2 v ) {
		return ( float ) Math.sqrt( this.lengthSquared( v ) );
	}
	
	private float toRadians( float degrees ) {
		return 0.017453292f * degrees;
	}
	
	/**
	 * Scales in place by 1 / length. A zero vector has no direction, and update only normalizes a
	 * non-zero position.
	 */
	private Vector2 normalize( Vector2 va ) {
		float mag = 1f / this.length( va );
		va.x *= mag;
		va.y *= mag;
		return va;
	}

	/**Create an initial particle for this emitter 
	 * @param particle The particle we are creating
	 * @return The particle created
	 */
	public Particle initParticle(Particle particle, int layer ) {
		// Each property is base plus variance times a random value in [-1, 1]. Each rate is (end -
		// start) / life, so the property reaches its end as life runs out: alpha from 1 to 0 over
		// 2 seconds changes by -0.5 per second. Setting the layer here also moves the emitter,
		// which render checks.
		setLayer( layer );
		particle.layer = layer;
		particle.life = this.particleLifespan + this.particleLifespanVariance * randomSigned();
		particle.life = Math.max( 0, particle.life );
		particle.position.x = this.position.x + this.sourcePositionVariance.x * randomSigned();
		particle.position.y = this.position.y + this.sourcePositionVariance.y * randomSigned();
		particle.position.x *= this.getSpeedScale();
		particle.position.y *= this.getSpeedScale();
		
		//set start and end colors
		this.particleStartColor.r = this.clamp( this.startColor.r + this.startColorVariance.r * randomSigned(), 0, 1 );
		// Each channel is clamped to [0, 1] before the per-second change is worked out, so the
		// change never aims outside that range.
		this.particleStartColor.g = this.clamp( this.startColor.g + this.startColorVariance.g * randomSigned(), 0, 1 );
		this.particleStartColor.b = this.clamp( this.startColor.b + this.startColorVariance.b * randomSigned(), 0, 1 );
		this.particleStartColor.a = this.clamp( this.startColor.a + this.startColorVariance.a * randomSigned(), 0, 1 );
		
		this.particleEndColor.r = this.clamp( this.finishColor.r + this.finishColorVariance.r * randomSigned(), 0, 1 );
		this.particleEndColor.g = this.clamp( this.finishColor.g + this.finishColorVariance.g * randomSigned(), 0, 1 );
		this.particleEndColor.b = this.clamp( this.finishColor.b + this.finishColorVariance.b * randomSigned(), 0, 1 );
		this.particleEndColor.a = this.clamp( this.finishColor.a + this.finishColorVariance.a * randomSigned(), 0, 1 );
		
		particle.color.set( this.particleStartColor );
		particle.colorDelta.r = (this.particleEndColor.r - this.particleStartColor.r) / particle.life;
		particle.colorDelta.g = (this.particleEndColor.g - this.particleStartColor.g) / particle.life;
		particle.colorDelta.b = (this.particleEndColor.b - this.particleStartColor.b) / particle.life;
		particle.colorDelta.a = (this.particleEndColor.a - this.particleStartColor.a) / particle.life;
		
		particle.size = Math.max( 0, this.startParticleSize + this.startParticleSizeVariance * randomSigned() );
		particle.size *= this.getSpeedScale();
		
		// -1 keeps the size constant
		if( this.finishParticleSize == -1.0f )
			particle.sizeDelta = 0.0f;
		else {
			// The end size is picked and floored at zero like the start size, then turned into a
			// per-second change.
			float endSize = Math.max( 0, this.finishParticleSize + this.finishParticleSizeVariance * randomSigned() );
			endSize *= this.getSpeedScale();
			particle.sizeDelta = ( endSize - particle.size ) / particle.life;
		}
		
		// Rotation
		float startA = this.rotationStart + this.rotationStartVariance * randomSigned();
		// Rotation runs linearly from startA to endA over the particle's life.
		float endA = this.rotationEnd + this.rotationEndVariance * randomSigned();
		particle.rotation = startA;
		particle.rotationSpeed = ( endA - startA ) / particle.life;
		
		// Position
		if( this.positionType == 0 ) {
			// Type 0 keeps no spawn offset, so update draws the particle relative to the emitter's
			// current position. Type 1 records the scaled spawn position, so the particle stays
			// where it was emitted. Other types leave startPosition as it was.
			particle.startPosition.x = 0;
			particle.startPosition.y = 0;
		} else if( this.positionType == 1 ) {
			Vector2 p = this.sourcePosition;
			particle.startPosition.x = p.x * this.getSpeedScale();
			particle.startPosition.y = p.y * this.getSpeedScale();
		}
		
		// Direction
		float radians = this.toRadians( this.angle + this.angleVariance * this.randomSigned() );
		// Type 0 sets an initial velocity along the chosen angle plus radial and tangential
		// accelerations. Otherwise the radius runs from maxRadius to minRadius over life, a
		// minRadius of -1 keeps it fixed, and the rotation rate goes from degrees to radians.
		if( this.emitterType == 0 ) {
			this.direction.x = MathUtils.cos( radians );
			this.direction.y = MathUtils.sin( radians );
			float s = this.gravityMode.speed + this.gravityMode.speedVariance * this.randomSigned();
			s *= this.getSpeedScale();
			particle.linearMotion.vector.x = this.direction.x * s;
			particle.linearMotion.vector.y = this.direction.y * s;
			particle.linearMotion.radialAcceleration = this.gravityMode.radialAcceleration +
					this.gravityMode.radialAccelerationVariance * this.randomSigned();
			particle.linearMotion.radialAcceleration *= this.getSpeedScale();
			particle.linearMotion.tangentialAcceleration = this.gravityMode.tangentialAcceleration +
					this.gravityMode.tangentialAccelerationVariance * this.randomSigned();
			particle.linearMotion.tangentialAcceleration *= this.getSpeedScale();
			
		} else {
			float endRadius;
			float startRadius = this.radialMode.maxRadius + this.radialMode.maxRadiusVariance * this.randomSigned();
			endRadius = this.radialMode.minRadius + this.radialMode.minRadiusVariance * this.randomSigned();
			startRadius *= this.getSpeedScale();
			endRadius *= this.getSpeedScale();
			particle.orbitMotion.radius = startRadius;
			if( this.radialMode.minRadius == -1 )
				particle.orbitMotion.radiusSpeed = 0;
			else
				particle.orbitMotion.radiusSpeed = (endRadius - startRadius) / particle.life;
			particle.orbitMotion.angle = radians;
			particle.orbitMotion.angularSpeed = this.toRadians(
					this.radialMode.rotatePerSecond + this.radialMode.rotatePerSecondVariance * this.randomSigned() );
		}
		return particle;
	}
	
	public void setSpeedScale( float scale ) {
		this.speedScale = scale;
	}
	
	/**
	 * start runs first, so moving the emitter this way also drops every live particle and restarts
	 * emission.
	 */
	public void setPosition( float x, float y ) {
		this.start();
		this.setSourcePosition( x, y );
	}
	
	public void setLayer( int layer ) {
		this.layer = layer;
	}
	
	/**
	 * emissionRate is maxParticles / lifespan, so about maxParticles are alive at once: 100
	 * particles living 2 seconds spawn 50 per second. The pool is not resized here, and isFull
	 * also stops at capacity. The active flag comes from the config.
	 */
	public void loadFrom( ParticleEmitterConfig e, int layer ) {
		this.emitterType = e.getEmitterType();
		this.maxParticles = e.getMaxParticles();
		this.active = e.isActive();
		this.blendAdditive = e.usesAdditiveBlend();
		this.duration = e.getDuration();
		this.position.set( e.getPosition() );
		this.sourcePositionVariance.set( e.getSourcePositionVariance() );
		this.sourcePosition.set( e.getSourcePosition() );
		this.particleLifespan = e.getParticleLifespan();
		this.particleLifespanVariance = e.getParticleLifespanVariance();
		this.angle = e.getAngle();
		this.angleVariance = e.getAngleVariance();
		this.startParticleSize = e.getStartParticleSize();
		this.startParticleSizeVariance = e.getStartParticleSizeVariance();
		this.finishParticleSize = e.getFinishParticleSize();
		this.finishParticleSizeVariance = e.getFinishParticleSizeVariance();
		this.rotationStart = e.getRotationStart();
		this.rotationStartVariance = e.getRotationStartVariance();
		this.rotationEnd = e.getRotationEnd();
		this.rotationEndVariance = e.getRotationEndVariance();
		this.emissionRate = this.maxParticles / this.particleLifespan;
		this.needsUpdate = false;
		this.positionType = e.getPositionType();
		this.startColor.set( e.getStartColor() );
		this.startColorVariance.set( e.getStartColorVariance() );
		this.finishColor.set( e.getFinishColor() );
		this.finishColorVariance.set( e.getFinishColorVariance() );
		this.blendFunc.copyFrom( e.getBlendFunc() );
		this.gravityMode.gravity.set( e.gravityMode.gravity );
		this.gravityMode.speed = e.gravityMode.speed;
		this.gravityMode.speedVariance = e.gravityMode.speedVariance;
		this.gravityMode.radialAcceleration = e.gravityMode.radialAcceleration;
		this.gravityMode.radialAccelerationVariance = e.gravityMode.radialAccelerationVariance;
		this.gravityMode.tangentialAcceleration = e.gravityMode.tangentialAcceleration;
		this.gravityMode.tangentialAccelerationVariance = e.gravityMode.tangentialAccelerationVariance;
		this.radialMode.maxRadius = e.radialMode.maxRadius;
		this.radialMode.maxRadiusVariance = e.radialMode.maxRadiusVariance;
		this.radialMode.minRadius = e.radialMode.minRadius;
		this.radialMode.minRadiusVariance = e.radialMode.minRadiusVariance;
		this.radialMode.rotatePerSecond = e.radialMode.rotatePerSecond;
		this.radialMode.rotatePerSecondVariance = e.radialMode.rotatePerSecondVariance;
		this.setTextureId( e.textureId );
		this.setLayer( layer );
	}
	
	/**
	 * Flushes before and after so that only these quads use the particle blend, then restores
	 * SRC_ALPHA / ONE_MINUS_SRC_ALPHA. The first quad whose region is null stops the rest of the
	 * loop.
	 */
	public void render( Graphics gc, int layer ) {
		if( active && this.layer == layer ) {
			gc.flush();
			int h = Engine.display.getHeight();
			
			if( blendAdditive )
				gc.setBlendFunction( GL10.GL_SRC_ALPHA, GL10.GL_ONE );
			else
				gc.setBlendFunction( blendFunc.source, blendFunc.destination );
			
			for( int i = 0; i < quadCount; i++ ) {
				final TextureRegion region = Engine.renderer.getRegion( drawQuads[ i ].imageIndex );
				if( region == null )
					break;
				
				gc.setColor( drawQuads[ i ].red, drawQuads[ i ].green, drawQuads[ i ].blue, drawQuads[ i ].alpha );
				
				// addQuad always clears hasOrigin, so the region's origin is used, mirrored within
				// the region when flipped.
				float ox = 0;
				if( !drawQuads[ i ].flipX )
					ox = drawQuads[ i ].hasOrigin ? drawQuads[ i ].x : region.getOriginX();
				else
					ox = ( region.getWidth() - ( drawQuads[ i ].hasOrigin ? drawQuads[ i ].x : region.getOriginX() ) );
				
				float oy = 0;
				if( !drawQuads[ i ].flipY )
					oy = drawQuads[ i ].hasOrigin ? drawQuads[ i ].y : region.getOriginY();
				else
					oy = ( region.getHeight() - ( drawQuads[ i ].hasOrigin ? drawQuads[ i ].y : region.getOriginY() ) );
				
				float w = region.getWidth(),
				      ht = region.getHeight();
				// The y is turned into h minus the quad's bottom edge, measured from the bottom of
				// the display. The quad width and height are scale factors from update, passed
				// beside the region size.
				gc.draw( 
						region.texture,
						drawQuads[ i ].posX - ox,
						h - ( drawQuads[ i ].posY - oy + ht ),
						ox, ht - oy,
						w, region.getHeight(),
						drawQuads[ i ].width, drawQuads[ i ].height,
						drawQuads[ i ].angle,
						region.getRegionX(), region.getRegionY(), ( int ) w, ( int ) ht,
						drawQuads[ i ].flipX, drawQuads[ i ].flipY
				);
			}
			gc.flush();
			gc.setBlendFunction( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
		}
	}
	
	/**Emit one particle 
	 * @return True if we emitted a particle */
	public boolean emitOne() {
		// Scans for the first slot whose life is 0, so each spawn costs up to one pass over the
		// pool.
		if( !this.isFull() ) {
			for( int j = 0; j < particles.length; j++ ) {
				if( particles[ j ].life == 0.0f ) {
					particles[ j ] = initParticle( particles[ j ], layer );
					
					activeParticles.add( particles[ j ] );
					
					counter++;
					return true;
				}
			}
		}
		return false;
	}
	
	/**Clear every live particle: its life, its place in the active list and the count */
	private void clearParticles() {
		// Walks from the end so each removeIndex leaves the lower indices in place; counter is
		// taken as the active list size.
		for( cursor = counter - 1; cursor >= 0; cursor-- ) {
			( ( Particle ) activeParticles.get( cursor ) ).life = 0.0f;
			activeParticles.removeIndex( cursor );
		}
		counter = 0;
	}
	
	/**Reset the particle emitter (clear all particles) */
	public void reset() {
		// elapsedTime is set to duration and active cleared, so nothing spawns until start sets
		// the clock back to zero.
		this.clearParticles();
		
		this.active = false;
		this.elapsedTime = this.duration;
		this.spawnAccumulator = 0.0f;
		this.needsUpdate = false;
	}
	
	/**
	 * Spawning happens only while active and within duration, where -1 means forever. Live
	 * particles are stepped and quads rebuilt on every call, even when inactive.
	 */
	public void update( float delta ) {
		if( this.active && this.emissionRate != 0 ) {
			if( this.duration == -1.0f || this.duration >= this.elapsedTime ) {
				// rate is seconds per particle, and the loop spends it from the accumulator. At 50
				// per second, rate is 0.02, and a 0.05 s step spawns two particles and carries
				// 0.01.
				float rate = 1.0f / this.emissionRate;
				spawnAccumulator += delta;
				while( counter < this.maxParticles && spawnAccumulator > rate ) {
					this.emitOne();
					spawnAccumulator -= rate;
				}
				elapsedTime += delta;
			}

			// The flag lets the reset at the end of update wait until every remaining particle has
			// died.
			if( this.duration != -1 && this.duration < this.elapsedTime )
				this.needsUpdate = true;
		}

		cursor = 0;
		quadCount = 0;
		
		this.tmpOffset.setZero();
		
		// Type 0 draws relative to the current source position. Type 1 keeps a zero offset, and
		// the particle's own spawn position places it.
		if( this.positionType == 0 ) {
			this.tmpOffset.set( -this.sourcePosition.x, -this.sourcePosition.y );
			this.tmpOffset.x *= this.getSpeedScale();
			this.tmpOffset.y *= this.getSpeedScale();
		} else if( this.positionType == 1 ) {
			this.tmpOffset.x *= this.getSpeedScale();
			this.tmpOffset.y *= this.getSpeedScale();
		}
		
		Particle p;
		
		// Iterates backwards so removing an expired particle does not skip the next one.
		for( cursor = activeParticles.size - 1; cursor >= 0; cursor-- ) {
			p = ( Particle ) activeParticles.get( cursor );
			
			p.life -= delta;
			
			if( p.life > 0 ) {
				if( this.emitterType == 0 ) {
					this.tmpAccel.setZero();
					this.tmpForce.setZero();
					this.tmpRotated.setZero();
					
					// A particle at the origin has no radial direction, so both forces stay zero
					// and only gravity acts.
					if( p.position.x != 0 || p.position.y != 0 ) {
						this.tmpForce.set( p.position );
						this.tmpForce = this.normalize( this.tmpForce );
					}
					
					this.tmpRotated.set( this.tmpForce );
					
					this.tmpForce.x *= p.linearMotion.radialAcceleration;
					this.tmpForce.y *= p.linearMotion.radialAcceleration;
					
					// Rotates the unit radial vector by 90 degrees to get the tangential
					// direction: (0.6, 0.8) becomes (-0.8, 0.6).
					float tmpRot = this.tmpRotated.x;
					this.tmpRotated.x = -this.tmpRotated.y;
					this.tmpRotated.y = tmpRot;
					
					this.tmpRotated.x *= p.linearMotion.tangentialAcceleration;
					this.tmpRotated.y *= p.linearMotion.tangentialAcceleration;
					
					// Velocity gains acceleration times delta first, then position moves by the
					// new velocity times delta.
					this.tmpAccel.x = (this.tmpForce.x + this.tmpRotated.x + this.gravityMode.gravity.x) * delta;
					this.tmpAccel.y = (this.tmpForce.y + this.tmpRotated.y + this.gravityMode.gravity.y) * delta;
					
					p.linearMotion.vector.x += this.tmpAccel.x;
					p.linearMotion.vector.y += this.tmpAccel.y;
					
					this.tmpAccel.x = p.linearMotion.vector.x * delta;
					this.tmpAccel.y = p.linearMotion.vector.y * delta;
					
					p.position.x += this.tmpAccel.x;
					p.position.y += this.tmpAccel.y;
				} else {
					// The position is worked out again from angle and radius each step. Angle 0
					// places the particle at (-radius, 0).
					p.orbitMotion.angle += p.orbitMotion.angularSpeed * delta;
					p.orbitMotion.radius += p.orbitMotion.radiusSpeed * delta;
					p.position.x = -MathUtils.cos( p.orbitMotion.angle ) * p.orbitMotion.radius;
					p.position.y = -MathUtils.sin( p.orbitMotion.angle ) * p.orbitMotion.radius;
				}
				
				// Colors change linearly here with no clamp; initParticle's per-second rates bring
				// them to the end color as life reaches zero.
				p.color.r += (p.colorDelta.r * delta);
				p.color.g += (p.colorDelta.g * delta);
				p.color.b += (p.colorDelta.b * delta);
				p.color.a += (p.colorDelta.a * delta);
				p.size += (p.sizeDelta * delta);
				p.size = Math.max( 0, p.size );
				p.rotation += (p.rotationSpeed * delta);
				
				// Update Position if types are appropriate
				if( this.positionType == 0 || this.positionType == 1 ) {
					// Type 0 adds the current scaled source position; type 1 adds the scaled spawn
					// position. Other types add the current source position unscaled.
					this.drawPosition.x = ( p.position.x - ( this.tmpOffset.x - p.startPosition.x ) );
					this.drawPosition.y = ( p.position.y - ( this.tmpOffset.y - p.startPosition.y ) );
				} else {
					this.drawPosition.x = ( p.position.x + this.sourcePosition.x );
					this.drawPosition.y = ( p.position.y + this.sourcePosition.y );
				}
				
				//缩放
				float scaleW = 0, scaleH = 0;
				// Scale is the particle size over the texture content size; with either content
				// size zero both scales stay 0.
				if( this.contentWidth != 0 && this.contentHeight != 0 ) {			
					scaleW = ( p.size / this.contentWidth * this.getSpeedScale() );
					scaleH = ( p.size / this.contentHeight * this.getSpeedScale() );
				}
				this.addQuad(
						this.textureId,	//imageindex
						this.drawPosition.x, this.drawPosition.y,	//xp, yp		//粒子位置
						this.layer,									//layer			//粒子深度
						p.color.r, p.color.g,						//red, green 	//粒子颜色
						p.color.b, p.color.a,						//blue, alpha
						scaleW, scaleH,								//width, height	//缩放
						p.rotation,									//angle			//旋转
						false,										//flipX 		//不水平翻转
						false										//flipY 		//不垂直翻转
				);
			} else {
				// Setting life to exactly 0 frees the slot for emitOne.
				p.life = 0;
				activeParticles.removeIndex( cursor );
				counter--;
			}
		}
		
		if( counter == 0 && this.needsUpdate ) {
			this.reset();
		}
	}
	
	/**Allocate the max number of particles in total
	 * @param maxParticles The max number of particles to be emitted */
	public boolean allocate(int maxParticles) {
		// Replaces the whole pool, one draw quad per particle, and the active list. It also resets
		// blend, position type and emitter type to their defaults and leaves the emitter inactive.
		this.maxParticles = maxParticles;
		this.particles = null;
		this.capacity = maxParticles;
		
		this.particles = new Particle[ this.capacity ];
		for( int i = 0; i < this.particles.length; i++ )
			this.particles[ i ] = new Particle( this );
		
		this.drawQuads = new DrawQuad[ this.capacity ];
		for( int i = 0; i < this.drawQuads.length; i++ )
			this.drawQuads[ i ] = new DrawQuad();
		
		this.activeParticles = new IndexedList( this.capacity );
		
		this.active = false;
		this.blendFunc.source = GL10.GL_ONE;
		this.blendFunc.destination = GL10.GL_ONE_MINUS_SRC_ALPHA;
		this.positionType = 0;
		this.emitterType = 0;
		this.needsUpdate = false;
		
		return true;
	}
	
	/**
	 * Start the particle effect 
	 */
	public void start() {
		// Restarts the duration clock and drops any live particles before emission resumes.
		this.active = true;
		this.elapsedTime = 0;
		this.clearParticles();
	}
	
	/**
	 * Check if the emitter is full of particles
	 * @return True if the emitter is full of particles
	 */
	public boolean isFull() {
		// Full at the pool size, or when counter equals maxParticles exactly.
		return counter >= capacity || counter == this.maxParticles;
	}
}
