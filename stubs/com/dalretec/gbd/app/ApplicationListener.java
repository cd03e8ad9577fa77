// Stand-in for the engine's listener interface: the calls the engine's frame loop makes.
package com.dalretec.gbd.app;

import javax.microedition.khronos.opengles.GL10;

public interface ApplicationListener {
	void onSurfaceChanged(GL10 gl, int width, int height);

	void onStart();

	void onStop();

	void onUpdate();

	void onDraw();

	void onDestroy();
}
