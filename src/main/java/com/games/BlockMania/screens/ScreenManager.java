/*
 * Owns one instance of each screen, keeps track of the active one, and routes touches, keys and
 * frame updates to it. The constructor initializes GridManager before any screen is entered.
 * initialize draws the backdrop, loads settings and sound configuration, then switches to the
 * loading screen, id 2. switchTo maps a numeric id to a screen and calls its enter method (start
 * for settings) before making it current. tickFrame clamps the frame time, stores it in
 * GameState.deltaTime and updates the current screen.
 */
package com.games.BlockMania.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.BlockMania.game.GameSettings;
import com.games.BlockMania.game.GameState;
import com.games.BlockMania.block.GridManager;
import com.games.BlockMania.engine.Haptics;
import com.games.BlockMania.engine.SoundPlayer;
import com.dalretec.gbd.Engine;

public class ScreenManager implements Screen {
    private Screen current = null;
    private LoadingScreen loadingScreen = new LoadingScreen();
    private MenuScreen menuScreen = new MenuScreen();
    private PlayScreen playScreen = new PlayScreen();
    private SettingsScreen settingsScreen = new SettingsScreen();
    private HelpScreen helpScreen = new HelpScreen();

    public ScreenManager() {
        GridManager.initialize();
    }

    /**
     * Static so that LoadingScreen can call it after its fade-in; it loads the sprite sheet and
     * textures, then finishes loading.
     */
    public static void loadSprites() {
        Engine.renderer.loadSpriteSheet("image/sprite.act");
        Engine.renderer.loadTextures(0);
        Engine.renderer.finishLoading();
    }

    public void initialize() {
        Haptics.drawBackdrop();
        GameSettings.load();
        SoundPlayer.loadSoundConfig();
        SoundPlayer.applySettings();
        switchTo(2);
    }

    /**
     * Clearing input and fadeOutDone first keeps the new screen from seeing the previous screen's
     * completed fade-out and switching again at once. Ids 4 and 5 both open help, 8 saves settings
     * and ends the process, and unknown ids leave the current screen unchanged.
     */
    public final void switchTo(int screen) {
        Engine.input.clear();
        GameState.fadeOutDone = false;
        switch(screen) {
            case 5:
                helpScreen.enter();
                setScreen(helpScreen);
                break;
            case 4:
                helpScreen.enter();
                setScreen(helpScreen);
                break;
            case 3:
                menuScreen.enter();
                setScreen(menuScreen);
                break;
            case 8:
                GameSettings.save();
                System.exit(0);
                break;
            case 6:
                playScreen.enter();
                setScreen(playScreen);
                break;
            case 2:
                loadingScreen.enter();
                setScreen(loadingScreen);
                break;
            case 9:
                settingsScreen.start();
                setScreen(settingsScreen);
                break;
        }
    }

    public final void setScreen(Screen screen) {
        this.current = screen;
    }

    public final void tickFrame() {
        // clamp the frame delta between 30 and 60 frames per second
        float delta = Engine.timer.getDelta();
        // For example, a delta of 0.05 becomes 0.0333 and one of 0.01 becomes 0.0167; values in
        // between pass unchanged.
        if (delta > 0.0333F)
            delta = 0.0333F;
        else if (delta < 0.0167F)
            delta = 0.0167F;
        GameState.deltaTime = delta;
        if (this.current != null)
            this.current.update(GameState.deltaTime);
    }

    @Override
    public boolean handleTouch(MotionEvent t) {
        // The child's result is ignored, and this method always returns false.
        if (this.current != null)
            this.current.handleTouch(t);
        return false;
    }

    @Override
    public boolean handleKeyPress(int k,KeyEvent e) {
        // With no current screen, key events report false.
        return this.current != null && this.current.handleKeyPress(k,e);
    }

    @Override
    public boolean handleKeyRelease(int k,KeyEvent e) {
        return this.current != null && this.current.handleKeyRelease(k,e);
    }


    @Override
    public void update(float f) {
        // Unlike tickFrame, this passes the given delta through without clamping it.
        if (this.current != null){
            this.current.update(f);
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
