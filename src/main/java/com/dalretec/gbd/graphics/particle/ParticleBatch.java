package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.g2d.Graphics;

public class ParticleBatch {
    private int count = 0;
    private ParticleEmitter[] particles = null;

    public ParticleBatch() {
        super();
    }

    public int emit(ParticleEmitter2 emitter, float x, float y, int ownerId) {
        for (int i = 0; i < this.particles.length; i++) {
            if (!this.particles[i].active) {
                this.particles[i].loadFrom(emitter, ownerId);
                this.particles[i].setPosition(x, y);
                return i;
            }
        }

        return -1;
    }

    public ParticleEmitter getParticle(int index) {
        if (this.particles != null && index >= 0 && index < this.count) {
            return this.particles[index];
        }
        return null;
    }

    public void updateAll() {
        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i].start();
            this.particles[i].reset();
        }
    }

    public void advance(float deltaTime) {
        for (int i = 0; i < this.particles.length; i++) {
            if (this.particles[i].isActive()) {
                this.particles[i].update(deltaTime);
            }
        }
    }

    public void advanceAndApply(float deltaTime, boolean useTimeScale, float timeScale) {
        for (int i = 0; i < this.particles.length; i++) {
            if (this.particles[i].isActive()) {
                this.particles[i].update(deltaTime);
                if (useTimeScale) {
                    this.particles[i].setSpeedScale(timeScale);
                }
            }
        }
    }

    public void allocate(int emitterCount, int particleCount) {
        this.count = emitterCount;
        this.particles = new ParticleEmitter[emitterCount];

        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i] = new ParticleEmitter();
            this.particles[i].allocate(particleCount);
        }
    }

    public void draw(Graphics g, int color) {
        for (int i = 0; i < this.particles.length; i++) {
            if (this.particles[i].isActive()) {
                this.particles[i].render(g, color);
            }
        }
    }
}
