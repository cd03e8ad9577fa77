package com.dalretec.gbd.graphics.particle;

class RadialMode {
    final ParticleEmitter2 emitter;

    float maxRadius;
    float maxRadiusVariance;
    float minRadius;
    float minRadiusVariance;
    float rotatePerSecond;
    float rotatePerSecondVariance;

    RadialMode(ParticleEmitter2 emitter) {
        this.emitter = emitter;
    }
}
