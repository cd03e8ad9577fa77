package com.dalretec.gbd.graphics.particle;

public class BlendFunc {
    final ParticleEmitter2 emitter;
    public int source;
    public int destination;

    public BlendFunc(ParticleEmitter2 emitter) {
        this.emitter = emitter;
        this.source = 1; // GL_ONE
        this.destination = 771; // GL_ONE_MINUS_SRC_ALPHA
    }

    public void copyFrom(BlendFunc blendFunc) {
        this.source = blendFunc.source;
        this.destination = blendFunc.destination;
    }
}
