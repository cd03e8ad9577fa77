/*
 * Android activity that starts the game. It builds the GameScene, hands it to the engine base
 * class, sets up the renderer, audio and timer, and then starts and shows the MoreGames service.
 * Pause, resume and finish are passed on to that service, and key and touch input goes straight to
 * the scene.
 */
package com.games.BlockMania;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.backend.GameActivity;

public class main extends GameActivity {
	private GameScene scene;

    @Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        // The scene is created before initialize because initialize takes it as the application
        // listener.
        scene = new GameScene();

        initialize(this, scene, 480, 800, 1, 1024);

        Engine.renderer.init(15);
        Engine.audio.init(1, 15, 10);
        Engine.timer.init(30, 300);

		MoreGames.init(this,false);
		MoreGames.start();
		MoreGames.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A finishing activity tears the service down, while a temporary pause only pauses it.
		if (isFinishing()){
			MoreGames.destroy();
		} else {
			MoreGames.pause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MoreGames.resume();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return scene.onKeyDown(keyCode, event);
	}

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return scene.onKeyUp(keyCode, event);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
		return scene.onTouchEvent(event);
	}
	
}
