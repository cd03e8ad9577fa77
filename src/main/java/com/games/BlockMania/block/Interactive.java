package com.games.BlockMania.block;

import android.view.MotionEvent;

/**
 * Any object that can receive touch events and per-frame updates.
 */
public interface Interactive {
    void onTouch(MotionEvent event);
    /**
     * MovingBlock leaves this empty; it reads GameState.deltaTime rather than its argument.
     */
    void update(float deltaTime);
}
