// Stand-in for the engine's fade callbacks.
package com.dalretec.gbd.graphics.fade;

public interface FadeListener {
	void onFadeInFinished();

	void onFadeOutFinished();
}
