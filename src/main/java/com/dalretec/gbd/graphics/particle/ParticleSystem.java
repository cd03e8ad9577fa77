/*
 * Groups several ParticleBatch layers, each with its own emitter pool sized by allocateLayers, and
 * routes work to them by layer index. emit, getEmitter and resetCurrent go to currentLayer, which
 * no code here moves from 0, while updateLayer and drawLayer take the layer from the caller. A
 * layer index at or above layerCount is ignored; negative indices are not checked.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.g2d.Graphics;

public class ParticleSystem {
    private int currentLayer = 0;
    private int layerCount = 0;
    private boolean finished = false;
    private boolean frozen = false;
    private ParticleBatch[] layers = null;
    private float timeScale = 1.0f;
    private boolean scaleEnabled = false;

    public ParticleSystem() {
        super();
    }

    /**
     * Returns the batch's slot index, or -1 when every emitter in the layer is busy; with no
     * layers allocated it returns 0, the same value a successful emit into slot 0 gives.
     */
    public int emit(ParticleEmitterConfig config, float x, float y, int depth) {
        int index = 0;

        if (this.currentLayer < this.layerCount) {
            index = this.layers[this.currentLayer].emit(config, x, y, depth);
        }
        return index;
    }

    public ParticleEmitter getEmitter(int index) {
        if (this.currentLayer < this.layerCount) {
            return this.layers[this.currentLayer].getEmitter(index);
        }
        return null;
    }

    /**
     * While frozen, active emitters are still updated, but with a zero delta; the time scale is
     * passed on only while scaleEnabled is set.
     */
    public void updateLayer(int layer, float deltaTime) {
        float dt = deltaTime;
        if (this.frozen) {
            dt = 0.0F;
        }
        if (layer < this.layerCount) {
            if (!this.scaleEnabled)
                this.layers[layer].advance(dt);
            else {
                this.layers[layer].advanceAndApply(dt, this.scaleEnabled, this.timeScale);
            }
        }
    }

    /**
     * Builds a single layer, so currentLayer 0 is valid afterwards.
     */
    public void allocate(int emitterCount, int particleCount) {
        allocateLayers(1, emitterCount, particleCount);
    }

    public void allocateLayers(int layerCount, int count, int particleCount) {
        this.layerCount = layerCount;
        this.layers = new ParticleBatch[this.layerCount];

        for (int i = 0; i < this.layers.length; i++) {
            this.layers[i] = new ParticleBatch();
            this.layers[i].allocate(count, particleCount);
        }
    }

    public void drawLayer(int layer, Graphics g, int depth) {
        if (layer < this.layerCount)
            this.layers[layer].draw(g, depth);
    }

    public boolean isFinished() {
        return this.finished;
    }

    final public int getLayerCount() {
        return this.layerCount;
    }

    public void resetCurrent() {
        if (this.currentLayer < this.layerCount)
            this.layers[this.currentLayer].resetAll();
    }

    /**
     * Restarts every emitter in the current layer, as resetCurrent does.
     */
    public void step() {
        resetCurrent();
    }
}
