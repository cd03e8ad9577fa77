/*
 * Owns a fixed pool of ParticleEmitter objects made by allocate, each with room for the same
 * particle count. emit reuses the first inactive emitter for a new config and position. advance,
 * advanceAndApply and draw touch only active emitters, while resetAll restarts every emitter.
 * allocate must run before the other methods, since their loops read emitters.length.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.g2d.Graphics;

public class ParticleBatch {
    private int count = 0;
    private ParticleEmitter[] emitters = null;

    public ParticleBatch() {
        super();
    }

    /**
     * Scans from index 0, so with slots 0 and 1 active and slot 2 free, the config loads into slot
     * 2 and 2 is returned; -1 means every slot is busy and nothing is loaded.
     */
    public int emit(ParticleEmitterConfig config, float x, float y, int depth) {
        for (int i = 0; i < this.emitters.length; i++) {
            if (!this.emitters[i].active) {
                this.emitters[i].loadFrom(config, depth);
                this.emitters[i].setPosition(x, y);
                return i;
            }
        }

        return -1;
    }

    /**
     * Bounds are checked against count, which allocate sets to the array length, so an index
     * outside 0..count-1 or a call before allocate gives null.
     */
    public ParticleEmitter getEmitter(int index) {
        if (this.emitters != null && index >= 0 && index < this.count) {
            return this.emitters[index];
        }
        return null;
    }

    public void resetAll() {
        for (int i = 0; i < this.emitters.length; i++) {
            this.emitters[i].start();
            this.emitters[i].reset();
        }
    }

    public void advance(float deltaTime) {
        for (int i = 0; i < this.emitters.length; i++) {
            if (this.emitters[i].isActive()) {
                this.emitters[i].update(deltaTime);
            }
        }
    }

    /**
     * The scale is passed to each active emitter after its update, so the update in the same call
     * has already run before the new scale is set.
     */
    public void advanceAndApply(float deltaTime, boolean useTimeScale, float timeScale) {
        for (int i = 0; i < this.emitters.length; i++) {
            if (this.emitters[i].isActive()) {
                this.emitters[i].update(deltaTime);
                if (useTimeScale) {
                    this.emitters[i].setSpeedScale(timeScale);
                }
            }
        }
    }

    public void allocate(int emitterCount, int particleCount) {
        this.count = emitterCount;
        this.emitters = new ParticleEmitter[emitterCount];

        for (int i = 0; i < this.emitters.length; i++) {
            this.emitters[i] = new ParticleEmitter();
            this.emitters[i].allocate(particleCount);
        }
    }

    public void draw(Graphics g, int depth) {
        for (int i = 0; i < this.emitters.length; i++) {
            if (this.emitters[i].isActive()) {
                this.emitters[i].render(g, depth);
            }
        }
    }
}
