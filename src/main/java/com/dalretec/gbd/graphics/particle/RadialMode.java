/*
 * Groups the radial-mode settings of one config, filled by parseConfig only while emitterType is
 * 1.
 */
package com.dalretec.gbd.graphics.particle;

class RadialMode {
    final ParticleEmitterConfig emitter;

    float maxRadius;
    float maxRadiusVariance;
    float minRadius;
    float minRadiusVariance;
    float rotatePerSecond;
    float rotatePerSecondVariance;

    RadialMode(ParticleEmitterConfig emitter) {
        this.emitter = emitter;
    }
}
