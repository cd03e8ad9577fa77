/*
 * Holds the source and destination blend factors for one emitter config, starting at GL_ONE and
 * GL_ONE_MINUS_SRC_ALPHA; copyFrom copies both factors but keeps the owning config.
 */
package com.dalretec.gbd.graphics.particle;

import javax.microedition.khronos.opengles.GL10;

public class BlendFunc {
    final ParticleEmitterConfig emitter;
    public int source;
    public int destination;

    public BlendFunc(ParticleEmitterConfig emitter) {
        this.emitter = emitter;
        this.source = GL10.GL_ONE;
        this.destination = GL10.GL_ONE_MINUS_SRC_ALPHA;
    }

    public void copyFrom(BlendFunc blendFunc) {
        this.source = blendFunc.source;
        this.destination = blendFunc.destination;
    }
}
