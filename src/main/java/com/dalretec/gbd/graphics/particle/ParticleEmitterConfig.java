/*
 * Loads particle emitter settings from property-list text into public fields that emitters read.
 * loadConfig reads the whole file into a string, cuts the span from the first <dict> to the first
 * </dict>, records the texture size through setTextureId, then hands the span to parseConfig.
 * parseConfig walks key and value pairs with parseKey, parseReal and parseInteger, which share
 * parseStart and parseEnd as a cursor: after each call parseEnd sits just past the closing tag and
 * the caller cuts the string there. Mode values go into the GravityMode or RadialMode object
 * chosen by emitterType at the moment each key is read.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.TextureRegion;
import com.dalretec.gbd.utils.Vector2;

import javax.microedition.khronos.opengles.GL10;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ParticleEmitterConfig {
    /**
     * Cursor shared by the parse helpers and loadConfig: parseStart marks where the last value
     * began and parseEnd the offset just past its closing tag, which callers use to drop the
     * consumed text.
     */
    private int parseStart;
    private int parseEnd;

    public BlendFunc blendFunc;
    /**
     * Set from the blendAdditive key, where any nonzero real gives true; usesAdditiveBlend does
     * not read this flag and checks the blend factors instead.
     */
    public boolean blendAdditive;
    public int positionType;
    public boolean needsUpdate;
    /**
     * In parseConfig, 0 routes mode keys to gravityMode and 1 to radialMode; any other value
     * stores no mode keys at all.
     */
    public int emitterType;
    public int counter;
    public boolean active;
    public float duration;
    public Vector2 position;
    public Vector2 sourcePosition;
    public Vector2 sourcePositionVariance;
    public Color startColor;
    public Color startColorVariance;
    public Color finishColor;
    public Color finishColorVariance;
    public float particleLifespan;
    public float particleLifespanVariance;
    public float angle;
    public float angleVariance;
    public float startParticleSize;
    public float startParticleSizeVariance;
    public float finishParticleSize;
    public float finishParticleSizeVariance;
    public float rotationStart;
    public float rotationStartVariance;
    public float rotationEnd;
    public float rotationEndVariance;
    /**
     * Derived once at the end of parseConfig from maxParticles and particleLifespan; it is not
     * recomputed if those fields are changed later.
     */
    public float emissionRate;
    public int maxParticles;

    /**
     * Set only through setTextureId, which also sizes contentWidth and contentHeight from the
     * texture's region.
     */
    public int textureId;

    /**
     * Per axis, the larger of the region's original size and its offset plus region size; both
     * stay zero until setTextureId finds a region.
     */
    public float contentWidth;
    public float contentHeight;

    /**
     * Both mode objects always exist; only the one matching emitterType at parse time gets filled.
     */
    GravityMode gravityMode;
    RadialMode radialMode;

    /**
     * Starts every number at zero and every vector and color at its default, with blendAdditive
     * and active set to true.
     */
    public ParticleEmitterConfig() {
        /** The blending function used for drawing the particles. */
        this.blendFunc = new BlendFunc(this);
        this.blendAdditive = true;
        this.positionType = 0;
        this.needsUpdate = false;
        this.emitterType = 0;
        this.counter = 0;
        this.active = true;
        this.duration = 0.0F;
        this.position = new Vector2();
        this.sourcePosition = new Vector2();
        this.sourcePositionVariance = new Vector2();
        this.startColor = new Color();
        this.startColorVariance = new Color();
        this.finishColor = new Color();
        this.finishColorVariance = new Color();
        this.particleLifespan = 0.0F;
        this.particleLifespanVariance = 0.0F;
        this.angle = 0.0F;
        this.angleVariance = 0.0F;
        this.startParticleSize = 0.0F;
        this.startParticleSizeVariance = 0.0F;
        this.finishParticleSize = 0.0F;
        this.finishParticleSizeVariance = 0.0F;
        this.rotationStart = 0.0F;
        this.rotationStartVariance = 0.0F;
        this.rotationEnd = 0.0F;
        this.rotationEndVariance = 0.0F;
        this.emissionRate = 0.0F;
        this.maxParticles = 0;
        this.contentWidth = 0;
        this.contentHeight = 0;
        this.gravityMode = new GravityMode(this);
        this.radialMode = new RadialMode(this);

        // Sets the same factors the BlendFunc constructor already chose, so the config's starting
        // factors hold here whatever BlendFunc does.
        this.blendFunc.source = GL10.GL_ONE;
        this.blendFunc.destination = GL10.GL_ONE_MINUS_SRC_ALPHA;
    }

    /**
     * Returns the text between the first <key> and </key> and leaves parseEnd just past </key>;
     * for "<key>angle</key><real>90</real>" it returns "angle" with parseEnd 16, so the caller's
     * substring starts at "<real>".
     */
    private String parseKey(String str) {
        this.parseStart = str.indexOf("<key>") + "<key>".length();
        this.parseEnd = str.indexOf("</key>");
        if (this.parseEnd == -1) {
            // no key left: the rest is skipped
            this.parseEnd = str.length();
            return "";
        }
        String result = str.substring(this.parseStart, this.parseEnd);
        // parseEnd is moved past the closing tag only after the substring, since the substring
        // needs the tag's start as its end.
        this.parseEnd += "</key>".length();
        return result;
    }

    /**
     * Reads the first <real>...</real> in str, which is the one right after the key only because
     * the caller has already cut the key off; the text is parsed as a double and narrowed to
     * float.
     */
    private float parseReal(String str) {
        this.parseStart = str.indexOf("<real>") + "<real>".length();
        this.parseEnd = str.indexOf("</real>");

        String number = str.substring(this.parseStart, this.parseEnd);
        // Text that is not a valid number throws NumberFormatException, and a missing tag makes
        // substring throw; loadConfig does not catch either, so both reach its caller.
        float result = (float) Double.parseDouble(number);
        this.parseEnd += "</real>".length();
        return result;
    }

    /**
     * Same cursor rules as parseReal, but Integer.parseInt accepts only whole numbers, so a value
     * such as "1.0" inside an integer tag throws.
     */
    private int parseInteger(String str) {
        this.parseStart = str.indexOf("<integer>") + "<integer>".length();
        this.parseEnd = str.indexOf("</integer>");

        String number = str.substring(this.parseStart, this.parseEnd);
        int result = Integer.parseInt(number);
        this.parseEnd += "</integer>".length();
        return result;
    }

    public BlendFunc getBlendFunc() {
        return blendFunc;
    }

    public int getPositionType() {
        return positionType;
    }

    public int getEmitterType() {
        return emitterType;
    }

    public Vector2 getSourcePosition() {
        return sourcePosition;
    }

    /**
     * Consumes config from the front: each pass reads one key, drops it, and if the key is known
     * reads its value and drops that too. An unknown key leaves its value in place; the next
     * parseKey searches for the next <key>, so that value is skipped. The loop ends when parseKey
     * finds no closing key tag, which empties the string, or when textureImageData is met.
     */
    public void parseConfig(String config) {
        while (config.length() > 0) {
            String key = parseKey(config);
            // parseKey has set parseEnd past </key>, or to the full length when no key is left, so
            // this drops the key or empties the string.
            config = config.substring(this.parseEnd, config.length());

            if (key.contentEquals("angle")) {
                this.angle = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("angleVariance")) {
                this.angleVariance = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("blendAdditive")) {
                // Stored as a real, so 0 gives false and 1.0 gives true.
                this.blendAdditive = parseReal(config) != 0.0F;
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("blendFuncSource")) {
                this.blendFunc.source = parseInteger(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("blendFuncDestination")) {
                this.blendFunc.destination = parseInteger(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorRed")) {
                this.startColor.r = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorGreen")) {
                this.startColor.g = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorBlue")) {
                this.startColor.b = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorAlpha")) {
                this.startColor.a = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorVarianceRed")) {
                this.startColorVariance.r = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorVarianceGreen")) {
                this.startColorVariance.g = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorVarianceBlue")) {
                this.startColorVariance.b = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startColorVarianceAlpha")) {
                this.startColorVariance.a = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorRed")) {
                this.finishColor.r = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorGreen")) {
                this.finishColor.g = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorBlue")) {
                this.finishColor.b = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorAlpha")) {
                this.finishColor.a = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorVarianceRed")) {
                this.finishColorVariance.r = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorVarianceGreen")) {
                this.finishColorVariance.g = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorVarianceBlue")) {
                this.finishColorVariance.b = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishColorVarianceAlpha")) {
                this.finishColorVariance.a = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startParticleSize")) {
                this.startParticleSize = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("startParticleSizeVariance")) {
                this.startParticleSizeVariance = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishParticleSize")) {
                this.finishParticleSize = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("finishParticleSizeVariance")) {
                this.finishParticleSizeVariance = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("sourcePositionx")) {
                this.sourcePosition.x = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("sourcePositiony")) {
                this.sourcePosition.y = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("sourcePositionVariancex")) {
                this.sourcePositionVariance.x = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("sourcePositionVariancey")) {
                this.sourcePositionVariance.y = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("rotationStart")) {
                this.rotationStart = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("rotationStartVariance")) {
                this.rotationStartVariance = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("rotationEnd")) {
                this.rotationEnd = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("rotationEndVariance")) {
                this.rotationEndVariance = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("emitterType")) {
                // Read as a real and truncated, so 1.0 gives 1. The mode branches below test the
                // current value, so mode keys are routed by the emitterType seen so far; with the
                // default 0, mode keys that come before emitterType are stored as gravity keys.
                this.emitterType = (int) parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("positionType")) {
                this.positionType = parseInteger(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (this.emitterType == 0) {
                if (key.contentEquals("gravityx")) {
                    this.gravityMode.gravity.x = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("gravityy")) {
                    // gravityy, speed and speedVariance are stored negated, so a speed of 150
                    // becomes -150; gravityx and the accelerations are kept as read.
                    this.gravityMode.gravity.y = -parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("speed")) {
                    this.gravityMode.speed = -parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("speedVariance")) {
                    this.gravityMode.speedVariance = -parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("radialAcceleration")) {
                    this.gravityMode.radialAcceleration = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("radialAccelVariance")) {
                    this.gravityMode.radialAccelerationVariance = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("tangentialAcceleration")) {
                    this.gravityMode.tangentialAcceleration = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("tangentialAccelVariance")) {
                    this.gravityMode.tangentialAccelerationVariance = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                }
            } else if (this.emitterType == 1) {
                if (key.contentEquals("maxRadius")) {
                    this.radialMode.maxRadius = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("maxRadiusVariance")) {
                    this.radialMode.maxRadiusVariance = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("minRadius")) {
                    this.radialMode.minRadius = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                    // minRadiusVariance has no key of its own; it is cleared whenever minRadius is
                    // read.
                    this.radialMode.minRadiusVariance = 0.0F;
                } else if (key.contentEquals("rotatePerSecond")) {
                    this.radialMode.rotatePerSecond = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                } else if (key.contentEquals("rotatePerSecondVariance")) {
                    this.radialMode.rotatePerSecondVariance = parseReal(config);
                    config = config.substring(this.parseEnd, config.length());
                }

            }

            // This second chain runs on every pass after the one above, so these keys are read
            // whatever emitterType is; a key handled above never matches here, so no value is read
            // twice.
            if (key.contentEquals("particleLifespan")) {
                this.particleLifespan = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("particleLifespanVariance")) {
                this.particleLifespanVariance = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("maxParticles")) {
                this.maxParticles = (int) parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("duration")) {
                this.duration = parseReal(config);
                config = config.substring(this.parseEnd, config.length());
            } else if (key.contentEquals("textureImageData")) {
                // Clearing the string ends the loop, so keys after textureImageData are ignored
                // and the embedded image data is never parsed.
                config = "";
            }
        }

        // For 100 particles over a lifespan of 2.0 this gives 50; with a lifespan of zero, float
        // division gives infinity, or NaN when maxParticles is also zero.
        this.emissionRate = this.maxParticles / this.particleLifespan;
    }

    /**
     * Returns true only when the file had bytes and contained both <dict> and </dict>; an
     * IOException is printed and yields false.
     */
    public boolean loadConfig(FileHandle file, int textureId) {
        boolean result = false;

        try (InputStream stream = file.read()) {
            // The buffer is sized from available(), but the loop reads until end of stream, so
            // content beyond that first estimate is still collected; if available() reports 0 the
            // file is not read at all.
            int size = stream.available();
            if (size > 0) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(size);
                byte[] buffer = new byte[size];
                for (int n; (n = stream.read(buffer)) != -1; )
                    bytes.write(buffer, 0, n);
                // ByteArrayOutputStream.toString() decodes with the platform default charset.
                String plist = bytes.toString();

                // The span starts at the <dict> tag itself and stops before the first </dict>, so
                // only keys up to that closing tag are parsed.
                this.parseStart = plist.indexOf("<dict>");
                this.parseEnd = plist.indexOf("</dict>");

                if (this.parseStart == -1 || this.parseEnd == -1) {
                    result = false;
                } else {
                    // The texture is set before parsing, so contentWidth and contentHeight are
                    // updated even if parsing then throws.
                    this.setTextureId(textureId);
                    parseConfig(plist.substring(this.parseStart, this.parseEnd));
                    result = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setSourcePosition(float x, float y) {
        this.sourcePosition.x = x;
        this.sourcePosition.y = y;
    }

    /**
     * Looks up the region through Engine.renderer; for an original width of 64, an x offset of 10
     * and a region width of 60, contentWidth becomes 70. With no region, textureId changes but the
     * content size keeps its old values.
     */
    public void setTextureId(int texture) {
        this.textureId = texture;
        TextureRegion region = Engine.renderer.getRegion(texture);

        if (region != null) {
            final int width = region.getOffsetX() + region.getRegionWidth();
            final int height = region.getOffsetY() + region.getRegionHeight();
            this.contentWidth = region.getOriginalWidth();
            this.contentHeight = region.getOriginalHeight();

            if (this.contentWidth < width)
                this.contentWidth = width;
            if (this.contentHeight < height)
                this.contentHeight = height;
        }
    }

    /**
     * True only for the pair GL_SRC_ALPHA and GL_ONE; the blendAdditive flag is not consulted.
     */
    public boolean usesAdditiveBlend() {
        return (this.blendFunc.source == GL10.GL_SRC_ALPHA && this.blendFunc.destination == GL10.GL_ONE);
    }

    public boolean isActive() {
        return active;
    }

    public float getDuration() {
        return duration;
    }

    public Vector2 getPosition() {
        return position;
    }

    public Vector2 getSourcePositionVariance() {
        return sourcePositionVariance;
    }

    public float getParticleLifespan() {
        return particleLifespan;
    }

    public float getParticleLifespanVariance() {
        return particleLifespanVariance;
    }

    public float getAngle() {
        return angle;
    }

    public float getAngleVariance() {
        return angleVariance;
    }

    public float getStartParticleSize() {
        return startParticleSize;
    }

    public float getStartParticleSizeVariance() {
        return startParticleSizeVariance;
    }

    public float getFinishParticleSize() {
        return finishParticleSize;
    }

    public float getFinishParticleSizeVariance() {
        return finishParticleSizeVariance;
    }

    public Color getStartColor() {
        return startColor;
    }

    public Color getStartColorVariance() {
        return startColorVariance;
    }

    public Color getFinishColor() {
        return finishColor;
    }

    public Color getFinishColorVariance() {
        return finishColorVariance;
    }

    public float getRotationStart() {
        return rotationStart;
    }

    public float getRotationStartVariance() {
        return rotationStartVariance;
    }

    public float getRotationEnd() {
        return rotationEnd;
    }

    public float getRotationEndVariance() {
        return rotationEndVariance;
    }

    public int getMaxParticles() {
        return maxParticles;
    }
}
