/*
 * Animated, moving 2D object driven once per frame by update and drawn through the engine
 * renderer. Positions, velocities and accelerations are 16.16 fixed-point ints: spawn shifts whole
 * pixels left by 16, and draw shifts them back. queueAnimation selects an animation, and the
 * change takes effect at the next applyPending, which copies motion and timing from an animTable
 * row and a frame id from frameTable. updateAnimation then steps frames, and loadFrame caches the
 * texture edges. Bits in flags let a queued change keep velocity, acceleration, frame position or
 * the current frame.
 */
package com.games.BlockMania.block;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.BlockMania.game.GameState;
import com.games.BlockMania.screens.Screen;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.Renderer;

public class Sprite implements Screen {

	// Flag bits
	// 0x8000 = pending animation change, applied by applyPending()
	// 0x4000 = frame animation paused, frame position kept
	// 0x2000 = velocity kept, no acceleration applied
	// 0x1000 = acceleration kept
	// 0x0800 = renderer frame is static

	public boolean active;
	public int flags;
	public int animMode;

    public int frameId;
    public int currentAnim;
    public int pendingAnim;
    public int frameIndex;
    public int frameTimer;

	public boolean customBox;
	public int boxWidth;
	public int boxHeight;

    public int x, prevX;
    public int y, prevY;
    public int z;

    public int velX;
    public int velY;
    public int velZ;
    public int accX;
    public int accY;
    public int accZ;

    /**
     * Indexed by animation, then by frame position; each entry is a renderer frame id.
     */
    public int[][] frameTable = null;
    /**
     * Each row is one animation: velX, velY, velZ, accX, accY, accZ, frameDuration, frameCount.
     */
    public int[][] animTable = null;

    public int uLeft;
    public int vTop;
    public int texRight;
    public int texBottom;
    public int frameWidth;
    public int frameHeight;
    public int depth;

    public float scaleX;
    public float scaleY;
    public boolean flipX;
    public boolean flipY;
    public float rotation;
    public float colorR;
    public float colorG;
    public float colorB;
    public float colorA;

	public boolean looped;

    public int frameDuration;
    public int frameCount;

    public Interactive listener = null;

    public Sprite() {
        reset();
    }

    public final void setFrameTable(int[][] value) {
        frameTable = value;
    }

    public final boolean isLooped() {
        return looped;
    }

    public final void reset() {
		active = false;
        animMode = 0;
        flags = 0;
        frameId = 0;
        currentAnim = 0;
        pendingAnim = 0;
        frameCount = 0;
        frameIndex = 0;
        frameTimer = 0;
		customBox = false;
		boxWidth = 0;
		boxHeight = 0;
        x = 0;
        prevX = 0;
        y = 0;
        prevY = 0;
        z = 0;
        velX = 0;
        velY = 0;
        velZ = 0;
        accX = 0;
        accY = 0;
        accZ = 0;
        uLeft = 0;
        vTop = 0;
        texRight = 0;
        texBottom = 0;
        frameWidth = 0;
        frameHeight = 0;
        depth = 0;
        scaleX = 1;
        scaleY = 1;
        flipX = false;
        flipY = false;
        rotation = 0;
        colorR = 1;
        colorG = 1;
        colorB = 1;
        colorA = 1;
        looped = false;
    }

	public final boolean spawn(int xPos, int yPos, int zPos) {
		// An active sprite is left untouched, so a caller can use this to find a free slot in a
		// pool.
		if(active) return false;
		reset();
		active = true;
		// Setting the pending bit makes the first update load animation 0 through applyPending.
		flags = 0x8000;
        // Converts pixels to 16.16 fixed point; for example, 10 becomes 655360.
        x = (xPos << 16);
        y = (yPos << 16);
        z = (zPos << 16);
        prevX = x;
        prevY = y;
		return true;
    }

    public final void setAnimTable(int[][] value) {
        animTable = value;
    }

    public final void kill() {
		active = false;
        listener = null;
    }

    public final void setListener(Interactive value) {
        listener = value;
    }

	@Override
	public void update(float dt) {
		if(!active) return;
        if (!GameState.paused) {
            updateAnimation(dt);
            // The listener runs before applyPending, so an animation it queues takes effect in
            // this same frame.
            if(listener != null) {
                listener.update(dt);
			}
            applyPending();
            move(dt);
			// move never clears active, so this catches a kill made by the listener and keeps a
			// removed sprite from being drawn.
			if(!active) return;
        }
        // While the game is paused, the sprite is still drawn, frozen in its last state.
        draw();
    }

    public final void updateAnimation(float dt) {
        looped = false;

        if ((flags & 0x4000) == 0) {

            // The timer counts in 1/65536 units of dt; with frameDuration 32768, a frame advances
            // after each 0.5 of accumulated dt.
            frameTimer += 65536.0F * dt;

            if (frameTimer >= frameDuration) {
                // At most one frame advances per call, and any surplus stays in frameTimer.
                frameTimer -= frameDuration;
                frameIndex++;
                if (frameIndex >= frameCount) {
                    frameIndex = 0;
                    looped = true;
                }
                frameId = frameTable[currentAnim][frameIndex];
                loadFrame();
            }
        }
    }

    public final void loadFrame() {
        int f = frameId;

        Renderer r = Engine.renderer;

        if ((flags & 0x800) == 0) {
            // A flip swaps opposite texture edges, so the image is mirrored without changing its
            // size.
            if (flipX == false) {
                uLeft = r.getLeft(f);
            } else {
                uLeft = r.getRight(f);
            }
            if (flipY == false) {
                vTop = r.getTop(f);
            } else {
                vTop = r.getBottom(f);
            }
            if (flipX == false) {
                texRight = r.getRight(f);
            } else {
                texRight = r.getLeft(f);
            }
            if (flipY == false) {
                texBottom = r.getBottom(f);
            } else {
                texBottom = r.getTop(f);
            }

            frameWidth = r.getWidth(f);
            frameHeight = r.getHeight(f);
        }
    }

    public final void queueAnimation(int animIndex, int flag) {
        // All earlier flag bits are replaced. For example, flag 0x2000 gives 0xFFFF07FF | 0x8000 |
        // 0x2000 = 0xFFFFA7FF, so the change keeps the current velocity.
        flags = 0xFFFF07FF | 0x8000 | flag;
        pendingAnim = animIndex;
    }

    public final void applyPending() {
        int f = flags;

        if ((f & 0x8000) == 0) return;

        int a = pendingAnim;
        currentAnim = a;

        // The position at the moment the animation changes is kept in prevX and prevY.
        prevX = x;
        prevY = y;

        if ((f & 0x2000) == 0) {
            velX = animTable[a][0];
            velY = animTable[a][1];
            velZ = animTable[a][2];
        }

        if ((f & 0x1000) == 0) {
            accX = animTable[a][3];
            accY = animTable[a][4];
            accZ = animTable[a][5];
        }

        frameDuration = animTable[a][6];
        frameCount = animTable[a][7];

        if ((f & 0x4000) == 0) {
            frameIndex = 0;
            // Starting the timer at frameDuration makes the next updateAnimation advance a frame
            // straight away.
            frameTimer = frameDuration;
        }

        if ((f & 0x800) == 0) {
            frameId = frameTable[currentAnim][frameIndex];
            loadFrame();
        }

        // Clears the pending bit and every keep bit from 0x800 to 0x4000, so later move calls
        // apply acceleration again and frames resume stepping.
        flags = 0xFFFF07FF;
    }

    public final void move(float dt) {
        if ((flags & 0x2000) == 0) {
            // Compound assignment truncates toward zero. For example, accY 65536 with dt 0.5 adds
            // 32768 to velY.
            velX += accX * dt;
            velY += accY * dt;
            velZ += accZ * dt;
        }

        x += velX * dt;
        y += velY * dt;
        z += velZ * dt;
    }

    public final void draw() {
		if(!customBox)
        {
			// The >> 16 drops the fractional part, so the sprite is drawn at whole-pixel
			// coordinates.
			Engine.renderer.drawSprite(frameId,
					x >> 16,
                    y >> 16,
                    depth,
                    colorR,
                    colorG,
                    colorB,
                    colorA,
                    scaleX,
                    scaleY,
                    rotation,
                    flipX,
                    flipY
            );
		}
		else
		{
			// With customBox set, boxWidth and boxHeight are passed as the drawn size instead of
			// the frame's own size.
			Engine.renderer.drawSprite(frameId,
                    x >> 16,
                    y >> 16,
                    depth,
					boxWidth,
					boxHeight,
					colorR,
					colorG,
					colorB,
					colorA,
					scaleX,
					scaleY,
					rotation,
					flipX,
					flipY
            );
		}
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		// Always returns false after the listener has seen the event, so the touch is never
		// consumed here.
		if (null != listener)
			listener.onTouch(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            }
            return false;
        }

	@Override
	public boolean handleKeyPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
	public boolean handleKeyRelease(int keyCode, KeyEvent event) {
        return false;
    }
}
