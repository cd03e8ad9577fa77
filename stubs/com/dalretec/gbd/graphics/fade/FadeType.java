// Stand-in for the engine's fade kinds.
package com.dalretec.gbd.graphics.fade;

public enum FadeType {
	FadeInFromBlack, FadeOutToBlack
}
