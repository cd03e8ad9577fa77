// Stand-in for the engine's Activity, which can't be had: it fills Engine, shows a plain View and
// runs the frame loop on the main Looper. It draws nothing on a device.
package com.dalretec.gbd.backend;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.app.ApplicationListener;
import com.dalretec.gbd.audio.Audio;
import com.dalretec.gbd.files.Files;
import com.dalretec.gbd.graphics.g2d.Renderer;
import com.dalretec.gbd.graphics.particle.ParticleSystem;
import com.dalretec.gbd.graphics.render.RenderQueue;
import com.dalretec.gbd.input.Input;
import com.dalretec.gbd.utils.FrameTimer;

public class GameActivity extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private boolean started;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			step();
			handler.postDelayed(this, 1000 / Engine.timer.fps);
		}
	};

	public void initialize(Activity activity, ApplicationListener listener, int width, int height,
			int emitters, int particles) {
		this.listener = listener;
		Engine.app = activity;
		Engine.display = new Engine.Display(width, height);
		Engine.renderer = new Renderer();
		Engine.audio = new Audio();
		Engine.timer = new FrameTimer();
		Engine.input = new Input(activity.getResources().getDisplayMetrics(), width, height);
		Engine.files = new Files(activity.getAssets());
		Engine.particles = new ParticleSystem();
		Engine.particles.allocate(emitters, particles);
		Engine.renderQueue = new RenderQueue();
		activity.setContentView(new View(activity));
	}

	private void step() {
		long now = SystemClock.uptimeMillis();
		if (!started) {
			started = true;
			listener.onStart();
		} else {
			Engine.timer.setDelta((now - lastFrame) / 1000f);
		}
		lastFrame = now;
		float delta = Engine.timer.getDelta();
		Engine.renderer.clear();
		listener.onUpdate();
		Engine.particles.updateLayer(0, delta);
		for (int depth = 0; depth < Engine.renderer.layers; depth++) {
			Engine.particles.drawLayer(0, Engine.renderer.graphics, depth);
		}
		listener.onDraw();
		Engine.renderer.advanceFade(delta);
	}

	@Override
	protected void onResume() {
		super.onResume();
		started = false;
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(frame);
		listener.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listener.onDestroy();
	}
}
