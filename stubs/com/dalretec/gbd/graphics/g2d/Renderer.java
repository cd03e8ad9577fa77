// Stand-in for the engine's 2D renderer, which can't be had: it draws nothing. It keeps the frame's
// draw list, the background layers, the fade in progress and the sprite sheet's frame rectangles
// (read from the atlas image/sprite.act), which answer every frame query and hit test.
package com.dalretec.gbd.graphics.g2d;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.PixelFormat;
import com.dalretec.gbd.graphics.Pixmap;
import com.dalretec.gbd.graphics.fade.FadeListener;
import com.dalretec.gbd.graphics.fade.FadeType;
import com.dalretec.gbd.graphics.render.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Renderer {
	public int layers;
	public final Graphics graphics = new Graphics();
	// each draw of the current frame: frame id, x, y, depth
	public final List<int[]> drawn = new ArrayList<>();
	public String[] layerImages;
	public boolean[] layerVisible;
	// every background shown, in order
	public final List<String> shown = new ArrayList<>();
	public int backdropWidth, backdropHeight;
	public PixelFormat backdropFormat;
	private Texture sheet;
	// frame id -> left, top, width, height
	private final Map<Integer, int[]> frames = new HashMap<>();
	public boolean texturesLoaded, loadingFinished;
	private FadeListener fadeListener;
	public FadeType fade;
	private float fadeSeconds, fadeElapsed;

	public void init(int layers) {
		this.layers = layers;
		layerImages = new String[layers];
		layerVisible = new boolean[layers];
	}

	public void loadSpriteSheet(String path) {
		sheet = new Texture(path);
		try (BufferedReader atlas = new BufferedReader(new InputStreamReader(Engine.files.internal(path).read()))) {
			for (String line; (line = atlas.readLine()) != null; ) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 5) {
					frames.put(Integer.parseInt(f[0]), new int[] { Integer.parseInt(f[1]), Integer.parseInt(f[2]),
							Integer.parseInt(f[3]), Integer.parseInt(f[4]) });
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(path, e);
		}
	}

	public void loadTextures(int group) {
		texturesLoaded = true;
	}

	public void finishLoading() {
		loadingFinished = true;
	}

	public void createBackdrop(int width, int height, int x, int y, int layer, int color, PixelFormat format) {
		backdropWidth = width;
		backdropHeight = height;
		backdropFormat = format;
	}

	public void setBackground(int layer, Pixmap image, int x, int y) {
		layerImages[layer] = image.path;
		shown.add(image.path);
	}

	public void setLayerVisible(int layer, boolean visible) {
		layerVisible[layer] = visible;
	}

	public void clear() {
		drawn.clear();
		graphics.draws.clear();
	}

	public void drawSprite(int frame, int x, int y, int depth) {
		if (frame >= 0)
			drawn.add(new int[] { frame, x, y, depth });
	}

	public void drawSprite(int frame, int x, int y, int depth, float r, float g, float b, float a,
			float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		drawSprite(frame, x, y, depth);
	}

	public void drawSprite(int frame, int x, int y, int depth, int width, int height, float r, float g, float b,
			float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		drawSprite(frame, x, y, depth);
	}

	private int[] frame(int id) {
		int[] f = frames.get(id);
		return f != null ? f : new int[4];
	}

	public int getLeft(int id) {
		return frame(id)[0];
	}

	public int getTop(int id) {
		return frame(id)[1];
	}

	public int getRight(int id) {
		return frame(id)[0] + frame(id)[2];
	}

	public int getBottom(int id) {
		return frame(id)[1] + frame(id)[3];
	}

	public int getWidth(int id) {
		return frame(id)[2];
	}

	public int getHeight(int id) {
		return frame(id)[3];
	}

	public TextureRegion getRegion(int id) {
		int[] f = frames.get(id);
		return f == null ? null : new TextureRegion(sheet, f[0], f[1], f[2], f[3]);
	}

	// does the rectangle around (px, py) reach the frame centred on (x, y)?
	public boolean hitTest(int px, int py, int left, int top, int right, int bottom, int id, int x, int y) {
		int w = getWidth(id), h = getHeight(id);
		return px + right >= x - w / 2 && px - left <= x + w / 2 && py + bottom >= y - h / 2 && py - top <= y + h / 2;
	}

	// do the two frames, each centred on its position, overlap?
	public boolean overlap(int idA, int ax, int ay, int idB, int bx, int by) {
		return Math.abs(ax - bx) * 2 < getWidth(idA) + getWidth(idB)
				&& Math.abs(ay - by) * 2 < getHeight(idA) + getHeight(idB);
	}

	public void setFadeListener(FadeListener listener) {
		fadeListener = listener;
	}

	public void startFade(FadeType type, int layer, float seconds) {
		fade = type;
		fadeSeconds = seconds;
		fadeElapsed = 0;
	}

	// called once a frame: ends the fade once its time has passed
	public void advanceFade(float delta) {
		if (fade == null)
			return;
		fadeElapsed += delta;
		if (fadeElapsed >= fadeSeconds) {
			FadeType done = fade;
			fade = null;
			if (done == FadeType.FadeInFromBlack)
				fadeListener.onFadeInFinished();
			else
				fadeListener.onFadeOutFinished();
		}
	}
}
