/*
 * Four-method contract through which ScreenManager forwards frame updates, touches and key events
 * to the active screen.
 */
package com.games.BlockMania.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface Screen {
    boolean handleKeyPress(int k,KeyEvent e);
    boolean handleTouch(MotionEvent t);
    boolean handleKeyRelease(int k,KeyEvent e);
    void update(float delta);
}
