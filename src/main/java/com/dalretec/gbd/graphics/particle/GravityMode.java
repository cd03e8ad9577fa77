/*
 * Groups the gravity-mode motion settings of one config; parseConfig fills them only while
 * emitterType is 0, and stores gravityy, speed and speedVariance negated.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.utils.Vector2;

class GravityMode {
    final ParticleEmitterConfig emitter;

    Vector2 gravity;
    float speed;
    float speedVariance;
    float tangentialAcceleration;
    float tangentialAccelerationVariance;

    float radialAcceleration;
    float radialAccelerationVariance;

    GravityMode(ParticleEmitterConfig emitter) {
        this.emitter = emitter;
        this.gravity = new Vector2();
    }
}
