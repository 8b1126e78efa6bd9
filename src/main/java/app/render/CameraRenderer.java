/*
 * Runs a dedicated GL thread that owns an EGL context, takes camera frames from a SurfaceTexture
 * and draws each one through the current effect shader onto an output surface. The same frame can
 * also be drawn into a MediaRecorder input surface while recording, into an offscreen surface for
 * a still picture, or into a 480x480 offscreen surface to read back one pixel. Setup runs in
 * order: start() checks the ready listener, then run() creates the context, registers and uploads
 * the extra textures, creates the camera SurfaceTexture and enters the looper. From then on
 * onFrameAvailable drives all drawing, and handler messages 2 and 3 trigger snapshot and pixel
 * reads. Recording state is guarded by the instance lock, and shader swaps and uniform setup share
 * the static sGLContextLock.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.recyclerview.widget.d0_2;

import preferences.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import app.callback.RendererCallback;
import app.camera.settings.CameraController;
import app.camera.device.CameraBackend;
import app.camera.device.CaptureCallback;
import app.camera.CameraActivity;
import app.camera.settings.CameraActivity2;
import app.camera.settings.MaskController;
import app.camera.settings.ScanScreenBase;
import app.capture.ImageSaver;
import settings.VideoSettings;
import logging.AppLog;
import app.shader.ShaderPair;
import app.snapshot.FrameRequest;
import ui.UiRunnable;
import util.AssetUtil;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.android.ThermalScanner.R;

/**
 * Drawing follows the camera: this thread registers itself as the camera SurfaceTexture's frame
 * listener, so every GL call after run() has made the context current comes through
 * onFrameAvailable or a handler message.
 */
public class CameraRenderer extends Thread implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Full-screen quad in clip space as (x, y) pairs, in the order top-left, top-right,
     * bottom-left, bottom-right.
     */
    public static final float[] QUAD_VERTICES = new float[]{-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f};
    /**
     * Two triangles, 0-1-2 and 1-3-2, cover the quad, which is why every glDrawElements call here
     * draws 6 indices.
     */
    public static final short[] QUAD_INDICES = new short[]{(short) 0, (short) 1, (short) 2, (short) 1, (short) 3, (short) 2};
    /**
     * Static, so it is shared by every renderer instance: it is held while the effect sets its
     * uniforms and while the effect's programs are swapped, so the two never interleave.
     */
    public static final Object sGLContextLock = new Object();
    public EglCore eglCore;
    /**
     * EGL window surface over the MediaRecorder input surface; it exists only between
     * startRecording and stopRecording.
     */
    public WindowSurface videoEncoder;
    public SurfaceTexture cameraTexture;
    public Bitmap dummyBitmap;
    /**
     * An index into textureIds as returned by addTexture, not a GL texture name.
     */
    public int backgroundTextureId;
    public TextureProgram textureProgram;
    public WatermarkSprite filter;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;
    public int texCoordAttrib;
    public int positionAttrib;
    /**
     * ExtraTexture entries in registration order: entry i has index i + 1 and texture unit
     * textureUnits[i].
     */
    public ArrayList textureList;
    public RenderHandler handler;
    public RendererCallback readyListener;
    /**
     * RGBA buffer for captureFrame, allocated only when cameraType is 2; while it is null every
     * pixel request fails at once.
     */
    public ByteBuffer readBuffer;
    public Bitmap readBitmap;
    public ScanScreenBase pipeline;
    public int maxTextureSize;
    public int tempTextureId;
    public int renderbufferId;
    public int framebufferId;
    /**
     * Handshake with takeSnapshot: the caller fills this request and waits until snapshotDone
     * turns true.
     */
    public FrameRequest snapshot;
    public boolean snapshotDone;
    public RendererCallback pendingCallback;
    /**
     * Pixel coordinates stored by requestPixel and read by captureFrame, which clamps negative
     * values to 0.
     */
    public int pixelX;
    public int pixelY;
    public int surfaceWidth;
    public int surfaceHeight;
    public int videoWidth;
    public int videoHeight;
    public d0_2 recordSink;
    public d0_2 recordStream;
    /**
     * When true, the next setExtraTextures call uploads AppGlobals.paletteBitmap into the
     * background texture and then clears the flag.
     */
    public boolean filterUpdatePending = false;
    public Surface outputSurface = null;
    public WindowSurface frameWriter = null;
    public boolean showWatermark = false;
    /**
     * Texture coordinates in QUAD_VERTICES order with v flipped, so the top vertices sample v = 1;
     * setZoom rewrites the buffer built from these values.
     */
    public final float[] texCoordData = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * The program in use for the current draw. Every draw path sets it before setUniforms, because
     * every uniform and attribute lookup reads it.
     */
    public int programId = -1;
    /**
     * The effect whose programs are loaded; onFrameAvailable compares it with pipeline.scanner to
     * detect a shader change.
     */
    public ViewEffect currentShader = null;
    /**
     * GL texture names: slot 0 holds the camera's external texture and slots 1 to 15 hold the
     * extra textures.
     */
    public final int[] textureIds = new int[16];
    /**
     * Entry i is the unit of the i-th extra texture, so unit 0 is left free for the camera
     * texture.
     */
    public final int[] textureUnits = new int[]{GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, 33987, 33988, 33989, 33990, 33991, 33992, 33993, 33994, 33995, 33996, 33997, 33998, 33999, 34000};
    /**
     * Camera transform taken from the SurfaceTexture each frame and sent to the shader as
     * camTextureTransform.
     */
    public final float[] texMatrix = new float[16];
    /**
     * Set to identity in the constructor; the watermark's model matrix is multiplied onto it.
     */
    public final float[] mvpMatrix = new float[16];
    public boolean recording = false;
    /**
     * When true, the next onFrameAvailable renders one offscreen still and clears the flag.
     */
    public boolean capturingStill = false;
    public int shaderProgramId = 0;
    /**
     * Set to 1 when EGL or texture setup throws; after the loop ends, the activity then shows an
     * error and finishes.
     */
    public int initFailed = 0;
    public boolean errorReported = false;
    /**
     * Background state for cameraType 0: 2 means rebuild the background at backgroundSize on the
     * next frame and return to 0; 0 while recording means upload a video-sized background and move
     * to 1; stopRecording sets 2.
     */
    public int photoState = 0;
    /**
     * Counts drawFrame failures; only the first and the tenth are logged.
     */
    public int errorCount = 0;
    public float zoomFactor = 1.0f;
    public CameraActivity activity;
    public CameraActivity2 camera;
    public int cameraType;
    public MediaRecorder mediaRecorder;
    public File videoFile;
    /**
     * Read and cleared under the instance lock at the start of each onFrameAvailable.
     */
    public boolean resumeRequested = false;

    /**
     * Runs on the caller's thread and does no GL work. It makes this renderer GlUtil's current one
     * and resets GlUtil's static error state, and the watermark preference defaults to shown when
     * it is not set.
     */
    public CameraRenderer(CameraActivity2 camera, Surface outputSurface) {
        setName("CameraRendererThread");
        Matrix.setIdentityM(this.mvpMatrix, 0);
        GlUtil.renderer = this;
        GlUtil.errorCount = 0;
        GlUtil.lastError = "";
        this.activity = camera;
        this.camera = camera;
        this.cameraType = camera.mode;
        this.outputSurface = outputSurface;
        this.showWatermark = camera.getSharedPreferences(PreferenceHelper.getDefaultSharedPreferencesName(camera), 0)
                .getBoolean(this.camera.getString(R.string.pref_show_watermark_key), true);
    }

    /**
     * Locked because the flag is written by the recording methods and by the render thread.
     */
    public final boolean isRecording() {
        synchronized (this) {
            return this.recording;
        }
    }

    @Override
    public final synchronized void start() {
        // The list must exist before run() starts, because initTextures registers into it. Without
        // a ready listener the thread never starts.
        textureList = new ArrayList();
        if (readyListener == null) {
            throw new RuntimeException("OnRenderReadyListener is not set! Set listener prior to calling start()");
        }
        super.start();
    }

    @Override
    public final void run() {
        // The looper must be prepared before the RenderHandler is built, so the handler binds to
        // this thread's queue.
        Looper.prepare();
        this.handler = new RenderHandler(this);
        // If setup throws, stopThread quits the looper before loop() has started, so loop()
        // returns at once and the cleanup below runs with initFailed set.
        try {
            this.eglCore = new EglCore();
            this.frameWriter = new WindowSurface(this.eglCore, this.outputSurface);
            this.frameWriter.makeCurrent();
            int[] glinfo = new int[1];
            // Queried only after makeCurrent, because GL queries need a current context.
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, glinfo, 0);
            maxTextureSize = glinfo[0];
            initTextures();
        } catch (Exception e) {
            initFailed = 1;
            AppLog.logException(e);
            stopThread();
        }

        // Only cameraType 2 prepares pixel readback: 480 * 480 * 4 = 921,600 bytes. If anything
        // fails, readBuffer stays null so captureFrame reports failure.
        if (this.cameraType == 2) {
            try {
                this.readBuffer = ByteBuffer.allocateDirect(480 * 480 * 4);
                this.readBuffer.order(ByteOrder.LITTLE_ENDIAN);
                this.readBitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
                this.shaderProgramId = GlUtil.createProgram(AssetUtil.readAsset(this.camera, "simple.vert"), AssetUtil.readAsset(this.camera, "simple.glsl"), "Video simple");
            } catch (Exception e2) {
                this.readBuffer = null;
                e2.printStackTrace();
            }
        }
        // Dispatches handler messages until stopThread quits the looper; everything below is
        // teardown.
        Looper.loop();

        // The looper has quit: release all GL resources owned by this thread.
        try {
            // Deletes the same count of names that initTextures generated: one per registered
            // texture plus the camera's.
            GLES20.glDeleteTextures(this.textureList.size() + 1, this.textureIds, 0);
            if (this.cameraTexture != null) {
                this.cameraTexture.setOnFrameAvailableListener(null);
                this.cameraTexture.release();
            }
            if (currentShader != null) {
                try {
                    ShaderPair programs = currentShader.programs;
                    if (programs != null) {
                        GLES20.glDeleteProgram(programs.mainProgram);
                        // A secondary program is deleted only when the effect's activity is in
                        // mode 1.
                        if (((CameraActivity2) currentShader.activity).mode == 1) {
                            GLES20.glDeleteProgram(programs.secondaryProgram);
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // The EGL surface is always released, but the Surface behind it only when the window
        // surface was told to own it.
        if (this.frameWriter != null) {
            this.frameWriter.releaseEglSurface();
            Surface surface = this.frameWriter.surface;
            if (surface != null) {
                if (this.frameWriter.releaseSurface) {
                    surface.release();
                }
                this.frameWriter.surface = null;
            }
        }
        if (this.eglCore != null) {
            this.eglCore.release();
        }
        // Each extra GL object is deleted only when its id is positive, and is then set to -1 so
        // it cannot be deleted twice.
        int[] temp = new int[1];
        if (this.tempTextureId > 0) {
            temp[0] = this.tempTextureId;
            GLES20.glDeleteTextures(1, temp, 0);
            this.tempTextureId = -1;
        }
        if (this.framebufferId > 0) {
            temp[0] = this.framebufferId;
            GLES20.glDeleteFramebuffers(1, temp, 0);
            this.framebufferId = -1;
        }
        if (this.renderbufferId > 0) {
            temp[0] = this.renderbufferId;
            GLES20.glDeleteRenderbuffers(1, temp, 0);
            this.renderbufferId = -1;
        }
        // start() guarantees a non-null listener. On an init failure it shows the camera error
        // message and closes the activity.
        RendererCallback listener = this.readyListener;
        if (initFailed != 0) {
            ((CameraActivity2) listener.activity).preview.showMessage(null, R.string.camera_error);
            ((CameraActivity2) listener.activity).finish();
        }
    }

    /**
     * Must run on the render thread with the context current. It builds the quad buffers,
     * registers the background and mask textures, generates and uploads every texture, and then
     * creates the camera SurfaceTexture on name 0 and tells the listener the camera texture is
     * ready.
     */
    public final void initTextures() {
        // 6 shorts * 2 bytes = 12 bytes. Native byte order is needed because GL reads direct
        // buffers as native values.
        ByteBuffer dlb = ByteBuffer.allocateDirect(6 * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(QUAD_INDICES);
        indexBuffer.position(0);
        // 8 floats * 4 bytes = 32 bytes, one (x, y) pair for each corner.
        dlb = ByteBuffer.allocateDirect((8 * 4));
        dlb.order(ByteOrder.nativeOrder());
        vertexBuffer = dlb.asFloatBuffer();
        vertexBuffer.put(QUAD_VERTICES);
        vertexBuffer.position(0);
        dlb = ByteBuffer.allocateDirect(4 * this.texCoordData.length);
        dlb.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = dlb.asFloatBuffer();
        this.texCoordBuffer.put(this.texCoordData);
        this.texCoordBuffer.position(0);
        // cameraType 1 gets a 1x1 placeholder bitmap, so a background texture is still registered.
        if (this.cameraType == 1) {
            this.dummyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        if (dummyBitmap != null) {
            try {
                this.backgroundTextureId = addTexture(dummyBitmap, "background");
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        // A null pipeline throws here, and run() treats that as an init failure.
        MaskController mask = pipeline.maskRenderer;
        if (mask != null) {
            CameraRenderer engine = pipeline.activity.cameraEngine;
            try {
                // Registered through the activity's engine, and the index it returns is kept on
                // the mask for later sampling.
                mask.maskTextureId = engine.addTexture(mask.maskBitmap, "maskTexture");
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        // Names are generated only for textures registered so far, which is why the background and
        // mask are added above. A texture added after this point is not uploaded here. Name 0 is
        // the camera texture's, so there is one more name than registered textures.
        GLES20.glGenTextures(this.textureList.size() + 1, this.textureIds, 0);
        GlUtil.checkGlError("Texture generate");
        ExtraTexture tex;
        for (int i = 0; i < this.textureList.size(); i++) {
            tex = (ExtraTexture) this.textureList.get(i);
            // Each extra texture is uploaded on its own unit with nearest filtering, and wraps or
            // clamps depending on its repeat flag.
            GLES20.glActiveTexture(tex.textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[tex.index]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            if (tex.repeat) {
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            } else {
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, tex.bitmap, 0);
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            GlUtil.checkGlError("declare image bind");
            // The bitmap can be recycled once uploaded, because GL now holds its own copy of the
            // pixels.
            if (tex.recycle) {
                tex.bitmap.recycle();
            }
        }
        // The camera image arrives as an external OES texture, so it is bound to unit 0 under that
        // target rather than GL_TEXTURE_2D.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
        GlUtil.checkGlError("Texture bind");

        // Frames written by the camera into this SurfaceTexture trigger onFrameAvailable on this
        // renderer.
        this.cameraTexture = new SurfaceTexture(this.textureIds[0]);
        this.cameraTexture.setOnFrameAvailableListener(this);
        this.textureProgram = new TextureProgram();
        filter = new WatermarkSprite(new QuadMesh(), camera);
        this.filter.sizeRatio = 0.007f;
        // Hands the new camera texture to the camera controller first, then posts the ready
        // notification to the UI thread.
        if (this.readyListener != null) {
            final RendererCallback fis = this.readyListener;
            CameraActivity2 target = (CameraActivity2) fis.activity;
            ((CameraController) target.preview.cameraController).setTextureForCamera(target.cameraEngine.cameraTexture);
            ((CameraActivity2) fis.activity).runOnUiThread(new UiRunnable(17, fis));
        }
    }

    /**
     * Returns the 1-based slot in textureIds, not a GL name. Example: on an empty list it picks
     * unit textureUnits[0] = GL_TEXTURE1 and returns 1. The check permits at most 15 entries,
     * indices 1 to 15, which fit the 16 slots next to the camera's slot 0.
     */
    public final int addTexture(Bitmap bitmap, String textureUniform) {
        int glTextureId = textureUnits[textureList.size()];
        if (textureList.size() + 1 >= 16) {
            throw new IllegalStateException("Too many textures! Please don't use so many :(");
        }
        // Index 0 is taken by the camera texture, extra textures start at 1.
        int index = textureList.size() + 1;
        ExtraTexture txt = new ExtraTexture(index, glTextureId, textureUniform, bitmap);
        if (!textureList.contains(txt)) {
            textureList.add(txt);
        }
        return index;
    }

    /**
     * Called from another thread: it posts message 2 and then sleeps in 100 ms steps until the
     * render thread sets snapshotDone. Calling it on the render thread would block the very thread
     * that has to answer. The buffer holds 4 bytes per pixel, so a 100x50 bitmap needs 20,000
     * bytes.
     */
    public final Bitmap takeSnapshot(Bitmap bitmap) {
        this.snapshot = new FrameRequest(this);
        this.snapshot.target = bitmap;
        this.snapshot.width = bitmap.getWidth();
        this.snapshot.height = bitmap.getHeight();
        this.snapshot.buffer = ByteBuffer.allocateDirect(this.snapshot.width * this.snapshot.height * 4);
        ((ByteBuffer) this.snapshot.buffer).order(ByteOrder.LITTLE_ENDIAN);
        this.snapshotDone = false;
        this.handler.sendMessage(this.handler.obtainMessage(2));
        // Wait until the render thread has filled the buffer.
        while (!this.snapshotDone) {
            try {
                sleep(100);
            } catch (InterruptedException e) {
            }
        }
        ((Bitmap) this.snapshot.target).copyPixelsFromBuffer((ByteBuffer) this.snapshot.buffer);
        ((ByteBuffer) this.snapshot.buffer).clear();
        return (Bitmap) this.snapshot.target;
    }

    /**
     * Draws the camera quad with the current program, then the watermark, into whatever surface is
     * current, at the given viewport size. It returns true on success. Any exception is counted
     * and gives false, and nothing is rethrown.
     */
    public final boolean drawFrame(int width, int height, boolean cap, boolean vid) {
        GlUtil.checkGlError("draw start");
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.1f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlUtil.checkGlError("draw glClear");
        boolean flg = false;
        try {
            synchronized (sGLContextLock) {
                pipeline.setShaderUniforms(this.programId);
                GlUtil.checkGlError("setUniformsAndAttribs start");
                // Video and still draws pass true here, so setUniforms uses its capture branches
                // for iResolution and skips re-binding the camera texture.
                setUniforms(width, height, cap || vid);
                GlUtil.checkGlError("setUniformsAndAttribs");
                setExtraTextures();
                GlUtil.checkGlError("setExtraTextures");
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
                GlUtil.checkGlError("drawElements");
                drawWatermark(width, height, cap, vid);
                GlUtil.checkGlError("drawWatermark");
                // positionAttrib and texCoordAttrib hold the locations that setUniforms just
                // looked up.
                GLES20.glDisableVertexAttribArray(this.positionAttrib);
                GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
                return true;
            }
        } catch (Exception e) {
            // Only the first failure is logged in full, and an extra marker is logged at exactly
            // the tenth failure.
            if (errorCount == 0) {
                AppLog.logException(e);
            }
            this.errorCount++;
            if (this.errorCount == 10) {
                AppLog.logException(new IllegalStateException("10 times error"));
                return flg;
            }
            return flg;
        }
    }

    /**
     * Draws the watermark sprite with alpha blending, but only when it is enabled, VR mode is off
     * and the sprite exists. For cameraType 0 and 2 it passes rotation 0 and swaps width and
     * height by orientation; other types pass a rotation in degrees.
     */
    public final void drawWatermark(int width, int height, boolean cap, boolean vid) {
        if (this.showWatermark && !AppGlobals.vrMode && this.filter != null) {
            if (this.cameraType == 0) {
                if (cap || vid) {
                    this.filter.layout(0, height, width, this.cameraType);
                } else if (((CameraActivity2) this.activity).layoutManager.deviceOrientation == 0 || ((CameraActivity2) this.activity).layoutManager.deviceOrientation == 180) {
                    this.filter.layout(0, width, height, this.cameraType);
                } else {
                    this.filter.layout(0, height, width, this.cameraType);
                }
            } else if (this.cameraType == 2) {
                if (cap || vid) {
                    this.filter.layout(0, width, height, this.cameraType);
                } else if (((CameraActivity2) this.activity).layoutManager.deviceOrientation == 0 || ((CameraActivity2) this.activity).layoutManager.deviceOrientation == 180) {
                    this.filter.layout(0, height, width, this.cameraType);
                } else {
                    this.filter.layout(0, width, height, this.cameraType);
                }
            } else if (cap && (VideoSettings.useSensorRotation || ((CameraActivity2) this.activity).preview.cameraController.isRotationFixed())) {
                this.filter.layout(((CameraActivity2) this.activity).layoutManager.deviceOrientation, width, height, this.cameraType);
            } else {
                int rotation = cap ? 270 : ((CameraActivity2) this.activity).layoutManager.deviceOrientation;
                this.filter.layout(rotation, width, height, this.cameraType);
            }
            WatermarkSprite sprite = this.filter;
            TextureProgram program = this.textureProgram;
            // Blending is switched on only for the sprite and off again at the end, so the next
            // frame's camera quad is drawn opaque.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            // Rebuild the sprite's model matrix only when it changed.
            if (!sprite.matrixReady) {
                float[] model = sprite.modelMatrix;
                Matrix.setIdentityM(model, 0);
                Matrix.translateM(model, 0, sprite.posX, sprite.posY, 0.0f);
                if (sprite.rotation != 0.0f) {
                    Matrix.rotateM(model, 0, sprite.rotation, 0.0f, 0.0f, 1.0f);
                }
                Matrix.scaleM(model, 0, sprite.scaleX, sprite.scaleY, 1.0f);
                sprite.matrixReady = true;
            }
            // Recomputed on every draw, because mvpMatrix is combined with the cached model matrix
            // here.
            Matrix.multiplyMM(sprite.transformMatrix, 0, this.mvpMatrix, 0, sprite.modelMatrix, 0);
            QuadMesh mesh = sprite.mesh;
            GlUtil.checkGlError("draw texture start");
            GLES20.glUseProgram(program.programHandle);
            GlUtil.checkGlError("glUseProgram");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            int target = program.textureTarget;
            GLES20.glBindTexture(target, sprite.textureId);
            GLES20.glUniformMatrix4fv(program.mvpMatrixLoc, 1, false, sprite.transformMatrix, 0);
            GLES20.glUniformMatrix4fv(program.texMatrixLoc, 1, false, GlUtil.IDENTITY_MATRIX, 0);
            int positionLoc = program.positionLoc;
            GLES20.glEnableVertexAttribArray(positionLoc);
            GLES20.glVertexAttribPointer(program.positionLoc, mesh.coordsPerVertex, GLES20.GL_FLOAT, false, mesh.vertexStride, mesh.vertexArray);
            int texCoordLoc = program.texCoordLoc;
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            GLES20.glVertexAttribPointer(program.texCoordLoc, 2, GLES20.GL_FLOAT, false, mesh.texCoordStride, mesh.texCoordArray);
            // The kernel uniforms are sent only when the program declares them (location 0 or
            // more): 9 weights, 9 offsets and a color adjustment.
            if (program.kernelLoc >= 0) {
                GLES20.glUniform1fv(program.kernelLoc, 9, program.kernel, 0);
                GLES20.glUniform2fv(program.texOffsetLoc, 9, program.texOffset, 0);
                GLES20.glUniform1f(program.colorAdjustLoc, program.colorAdjust);
            }
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mesh.vertexCount);
            GlUtil.checkGlError("glDrawArrays");
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(texCoordLoc);
            GLES20.glBindTexture(target, 0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * textureId is the 1-based index from addTexture, so its unit and list entry are at textureId
     * - 1. For the same size it only rewrites pixels; otherwise it reallocates and stores the new
     * size. Example: a 256x256 texture given another 256x256 bitmap takes the sub-image path, and
     * given a 512x512 one it takes the full upload.
     */
    public final void updateTexture(int textureId, Bitmap bitmap, boolean recycle) {
        GLES20.glActiveTexture(this.textureUnits[textureId - 1]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[textureId]);
        ExtraTexture i = (ExtraTexture) this.textureList.get(textureId - 1);
        if (i.width == bitmap.getWidth() && i.height == bitmap.getHeight()) {
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            GlUtil.checkGlError("Tex Sub Image");
        } else {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            GlUtil.checkGlError("GLUtils.texImage2D");
            i.width = bitmap.getWidth();
            i.height = bitmap.getHeight();
        }
        // Recycling comes only after the upload, because GL copies the pixels during the call.
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * Runs every frame: it binds each extra texture to its unit and points its sampler uniform at
     * it. The sampler value is tex.index, which matches the unit offset from GL_TEXTURE0; for
     * example the first entry has index 1 on GL_TEXTURE1. A name missing from the shader gives
     * location -1, and GL ignores uniform calls at -1.
     */
    public final void setExtraTextures() {
        if (this.filterUpdatePending) {
            // Written with a sub-image upload, so the palette bitmap has to fit the background
            // texture's current size.
            uploadBitmap(((CameraActivity2) this.activity).cameraEngine.backgroundTextureId, AppGlobals.paletteBitmap);
            this.filterUpdatePending = false;
        }

        for (int i = 0; i < this.textureList.size(); i++) {
            ExtraTexture tex = (ExtraTexture) this.textureList.get(i);
            int loc = GLES20.glGetUniformLocation(this.programId, tex.uniformName);
            GLES20.glActiveTexture(tex.textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[tex.index]);
            GLES20.glUniform1i(loc, tex.index);
            GlUtil.checkGlError("setExtraTextures " + tex.textureUnit + " i:" + i);
        }
    }

    /**
     * Unlike updateTexture, this neither checks the size nor reallocates: the bitmap must fit
     * inside the texture's existing storage.
     */
    public final void uploadBitmap(int textureId, Bitmap bitmap) {
        GLES20.glActiveTexture(this.textureUnits[textureId - 1]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[textureId]);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        GlUtil.checkGlError("Tex Sub Image");
    }

    /**
     * Crops the camera image around its centre by rewriting the shared coordinate buffer in place;
     * the next setUniforms call uses it. The crop stays inside the texture only for zoom 1 or
     * more, since zoom 0.5 gives off = -0.5.
     */
    public final void setZoom(float zoom) {
        // Example: zoom 2 gives off = (1 - 0.5) / 2 = 0.25, so coordinates span 0.25 to 0.75.
        // Zoom 1 gives 0, the full frame.
        float off = (1.0f - (1.0f / zoom)) / 2.0f;
        this.texCoordBuffer.put(new float[]{off, 1.0f - off, 1.0f - off, 1.0f - off, off, off, 1.0f - off, off});
        // Rewinds the buffer so GL reads from the first coordinate.
        this.texCoordBuffer.position(0);
    }

    /**
     * Looks up every location by name on each call, so it works for whichever program is in
     * programId. For cameraType 2 iResolution depends on the camera and device orientation.
     * Example: a preview at device orientation 0 with camera orientation 90 at 1080x1920 sends
     * (1080, 1920), and with camera orientation 0 it sends (1920, 1080).
     */
    public final void setUniforms(int width, int height, boolean cap) {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(this.programId, "camTextureTransform"), 1, false, this.texMatrix, 0);
        if (AppGlobals.vrSupported) {
            // positionAttrib holds the vr_mode uniform location only for a moment; it is
            // overwritten with the position attribute location further down, before any attribute
            // call.
            this.positionAttrib = GLES20.glGetUniformLocation(this.programId, "vr_mode");
            GLES20.glUniform1i(this.positionAttrib, AppGlobals.vrMode ? 1 : 0);
        }
        int loc = GLES20.glGetUniformLocation(this.programId, "iResolution");
        int type = this.cameraType;
        if (type == 0 && !cap && !this.capturingStill) {
            if (((CameraActivity2) this.activity).layoutManager.deviceOrientation == 0 || ((CameraActivity2) this.activity).layoutManager.deviceOrientation == 180) {
                GLES20.glUniform3f(loc, (float) width, (float) height, 1.0f);
            } else {
                GLES20.glUniform3f(loc, (float) width, (float) height, 1.0f);
            }
        } else if (type == 2) {
            CameraActivity2 host = (CameraActivity2) this.activity;
            int ori;
            try {
                // Any failure while reading the camera orientation, including a controller of
                // another type, is logged and treated as orientation 0.
                ori = ((CameraBackend) host.preview.cameraController).orientation;
            } catch (Exception e) {
                AppLog.logException(e);
                ori = 0;
            }
            if (cap || this.capturingStill) {
                if (ori == 0 || ori == 180) {
                    GLES20.glUniform3f(loc, (float) width, (float) height, 1.0f);
                } else {
                    GLES20.glUniform3f(loc, (float) height, (float) width, 1.0f);
                }
            } else if (((CameraActivity2) this.activity).layoutManager.deviceOrientation == 0 || ((CameraActivity2) this.activity).layoutManager.deviceOrientation == 180) {
                if (ori == 0 || ori == 180) {
                    GLES20.glUniform3f(loc, (float) height, (float) width, 1.0f);
                } else {
                    GLES20.glUniform3f(loc, (float) width, (float) height, 1.0f);
                }
            } else if (ori == 0 || ori == 180) {
                GLES20.glUniform3f(loc, (float) width, (float) height, 1.0f);
            } else {
                GLES20.glUniform3f(loc, (float) height, (float) width, 1.0f);
            }
        } else {
            GLES20.glUniform3f(loc, (float) width, (float) height, 1.0f);
        }
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.programId, "camTexCoordinate");
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
        // A stride of 8 bytes is two floats per vertex, tightly packed; the position pointer below
        // uses the same layout.
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
        this.positionAttrib = GLES20.glGetAttribLocation(this.programId, "position");
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        // For cameraType 1 and 2 outside capture, the camera texture is bound again on unit 0 and
        // the camTexture sampler is set to 0.
        if ((this.cameraType == 1 || this.cameraType == 2) && !cap) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "camTexture"), 0);
        }
    }

    /**
     * Quits the looper of the calling thread, so it ends the render loop only when called on the
     * render thread; run() then continues with teardown.
     */
    public final void stopThread() {
        stopRecording();
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            myLooper.quit();
        }
    }

    /**
     * Handles message 3. It renders the current camera frame with the simple program into a
     * 480x480 offscreen surface, reads back the pixel at (pixelX, pixelY) and reports it through
     * onPixel, or calls onFailure when anything fails.
     */
    public final void captureFrame() {
        if (this.readBuffer == null) {
            if (this.pendingCallback != null) {
                this.pendingCallback.onFailure();
            }
            return;
        }
        synchronized (this) {
            EglSurfaceBase offscreenSurface = null;
            try {
                // Render one 480x480 frame offscreen and read back the requested pixel.
                offscreenSurface = new OffscreenSurface(this.eglCore, 480, 480);
                GlUtil.checkGlError("new OffscreenSurface");
                // programId is switched too, because setUniforms looks up locations in programId;
                // the next frame sets it back to the effect's program.
                GLES20.glUseProgram(this.programId = this.shaderProgramId);
                GlUtil.checkGlError("videoFrameCaptProgram");
                offscreenSurface.makeCurrent();
                try {
                    // Latches the newest camera frame. If that fails, the method reports failure
                    // and releases the surface on its own, because it returns early.
                    this.cameraTexture.updateTexImage();
                    this.cameraTexture.getTransformMatrix(this.texMatrix);
                } catch (Exception e5) {
                    AppLog.logException(e5);
                    if (this.pendingCallback != null) {
                        this.pendingCallback.onFailure();
                    }
                    offscreenSurface.releaseEglSurface();
                    return;
                }
                GlUtil.checkGlError("draw start");
                GLES20.glViewport(0, 0, 480, 480);
                GLES20.glClearColor(0.1f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GlUtil.checkGlError("draw glClear");
                try {
                    synchronized (sGLContextLock) {
                        // cap is false, so the camera texture is bound on unit 0 for this draw.
                        setUniforms(480, 480, false);
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
                        GLES20.glDisableVertexAttribArray(this.positionAttrib);
                        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
                    }
                } catch (Exception e) {
                }
                offscreenSurface.swapBuffers();
                try {
                    this.readBuffer.rewind();
                    GLES20.glReadPixels(0, 0, 480, 480, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.readBuffer);
                    GlUtil.checkGlError("glReadPixels");
                    this.readBitmap.copyPixelsFromBuffer(this.readBuffer);
                    // Negative coordinates are clamped to 0. Coordinates of 480 or more make
                    // getPixel throw IllegalArgumentException, which the outer catch turns into
                    // onFailure.
                    if (this.pixelX < 0) {
                        this.pixelX = 0;
                    }
                    if (this.pixelY < 0) {
                        this.pixelY = 0;
                    }
                    int pixel = this.readBitmap.getPixel(this.pixelX, this.pixelY);
                    if (this.pendingCallback != null) {
                        this.pendingCallback.onPixel(pixel);
                    }
                } catch (OutOfMemoryError e2) {
                    if (this.pendingCallback != null) {
                        this.pendingCallback.onFailure();
                    }
                }
            } catch (Exception ex) {
                AppLog.logException(ex);
                if (this.pendingCallback != null) {
                    this.pendingCallback.onFailure();
                }
            }
            // Reached on every path except the early return above, which released the surface
            // itself.
            if (offscreenSurface != null) {
                offscreenSurface.releaseEglSurface();
            }
        }
    }

    /**
     * Only the first error is reported: it records the surface size, the recording and capture
     * flags and the camera type, then logs the exception and finishes the activity.
     */
    public final void handleError(Exception e) {
        if (!this.errorReported) {
            this.errorReported = true;
            AppLog.setInt("surfaceW", this.surfaceWidth);
            AppLog.setInt("surfaceH", this.surfaceHeight);
            AppLog.setBool("Record", this.recording);
            AppLog.setBool("CapStill", this.capturingStill);
            AppLog.setInt("Photo", this.cameraType);
            AppLog.logException(e);
            this.activity.finish();
        }
    }

    /**
     * Safe to call from any thread. While a message 3 is still queued, new requests fail at once,
     * so only one request is pending. It is posted at the front of the queue so it runs before
     * other queued messages.
     */
    public final void requestPixel(int x, int y, RendererCallback callback) {
        try {
            if (this.handler.hasMessages(3)) {
                callback.onFailure();
                return;
            }
            this.pendingCallback = callback;
            this.pixelX = x;
            this.pixelY = y;
            Handler h = this.handler;
            h.sendMessageAtFrontOfQueue(h.obtainMessage(3));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The order within a frame: apply a pending resume, swap the shader if it changed, refresh the
     * background for cameraType 0, latch the camera frame, draw the preview, draw the video frame,
     * draw a pending still, and finally present the preview. The first draw relies on frameWriter
     * being current on entry, as run() and the end of this method leave it.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        boolean cap = false;
        // A resume asked for on the UI thread takes effect with this frame.
        synchronized (this) {
            if (this.resumeRequested && this.mediaRecorder != null) {
                this.mediaRecorder.resume();
                this.recording = true;
            }
            this.resumeRequested = false;
        }

        // On a change, the new effect is loaded before the old programs are deleted, all under the
        // lock, so no uniform setup runs in between.
        if (this.currentShader != pipeline.scanner) {
            synchronized (sGLContextLock) {
                pipeline.scanner.load();
                if (currentShader != null) {
                    try {
                        ShaderPair programs = currentShader.programs;
                        if (programs != null) {
                            GLES20.glDeleteProgram(programs.mainProgram);
                            if (((CameraActivity2) currentShader.activity).mode == 1) {
                                GLES20.glDeleteProgram(programs.secondaryProgram);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }
                currentShader = pipeline.scanner;
            }
        }
        // Read again each frame, so a reloaded effect's program is used at once.
        GLES20.glUseProgram(programId = pipeline.scanner.getProgram());
        if (cameraType == 0) {
            // After recording stops, the background is rebuilt from the source bitmap at the
            // preview background size, palette-mapped and uploaded, and the new bitmap is recycled
            // after upload.
            if (this.photoState == 2) {
                this.photoState = 0;
                Bitmap bm = AppGlobals.sourceBitmap.copy(AppGlobals.sourceBitmap.getConfig(), true);
                bm = AssetUtil.scaleBitmap(bm, AppGlobals.backgroundSize, AppGlobals.backgroundSize);
                ((CameraActivity2) this.activity).paletteMapper.map(bm, false);
                updateTexture(this.backgroundTextureId, bm, true);
            }
        }
        try {
            // If latching fails the whole frame is skipped, including the swap at the end.
            this.cameraTexture.updateTexImage();
            this.cameraTexture.getTransformMatrix(this.texMatrix);
        } catch (Exception e) {
            AppLog.logException(e);
            return;
        }
        drawFrame(surfaceWidth, surfaceHeight, false, false);
        if (recording) {
            try {
                videoEncoder.makeCurrent();
                // On the first recorded frame, cameraType 0 uploads a background at the video
                // size; state 1 stops this from repeating.
                if (cameraType == 0 && photoState == 0) {
                    photoState = 1;
                    Bitmap bmp = AppGlobals.sourceBitmap.copy(AppGlobals.sourceBitmap.getConfig(), true);
                    bmp = AssetUtil.scaleBitmap(bmp, videoWidth, videoHeight);
                    ((CameraActivity2) this.activity).paletteMapper.map(bmp, false);
                    updateTexture(this.backgroundTextureId, bmp, true);
                }
                GLES20.glUseProgram(this.programId = pipeline.scanner.getProgram());
                // swapBuffers hands the finished frame to the recorder's input surface.
                drawFrame(videoWidth, videoHeight, false, true);
                this.videoEncoder.swapBuffers();
            } catch (Exception e) {
                AppLog.logException(e);
                stopRecording();
                activity.runOnUiThread(new RendererTask(0, this));
            }
        }
        // The still size depends on the type: cameraType 0 uses the source bitmap's size,
        // cameraType 2 swaps the surface size unless uiRotation is 0 or 180, and other types use
        // the surface size. Example: a 1080x1920 surface with uiRotation 90 gives 1920x1080.
        if (capturingStill) {
            cap = true;
            this.capturingStill = false;
            int cWidth;
            int cHeight;
            if (cameraType == 0) {
                cWidth = AppGlobals.sourceBitmap.getWidth();
                cHeight = AppGlobals.sourceBitmap.getHeight();
            } else if (cameraType == 2) {
                int rotation = ((CameraActivity2) this.activity).preview.uiRotation;
                if (rotation != 0 && rotation != 180) {
                    cWidth = surfaceHeight;
                    cHeight = surfaceWidth;
                } else {
                    cWidth = surfaceWidth;
                    cHeight = surfaceHeight;
                }
            } else {
                cWidth = surfaceWidth;
                cHeight = surfaceHeight;
            }
            EglSurfaceBase offscreenSurface = null;
            try {
                offscreenSurface = new OffscreenSurface(this.eglCore, cWidth, cHeight);
                GlUtil.checkGlError("new OffscreenSurface");
                offscreenSurface.makeCurrent();
                GLES20.glUseProgram(programId = pipeline.scanner.getProgram());
                if (cameraType == 0) {
                    // For cameraType 0 the full-size palette-mapped source goes into the
                    // background for this capture only; the paletteBitmap upload after capture
                    // puts back the preview background.
                    Bitmap bitmap = ((CameraActivity2) this.activity).paletteMapper.map(AppGlobals.sourceBitmap, true);
                    updateTexture(backgroundTextureId, bitmap, false);
                    bitmap.recycle();
                }
                drawFrame(cWidth, cHeight, true, false);
                offscreenSurface.swapBuffers();
                // For example 1920 * 1080 * 4 = 8,294,400 bytes. A heap buffer is used so that
                // array() returns the read pixels.
                int size = cWidth * cHeight * 4;
                try {
                    ByteBuffer readBuffer = ByteBuffer.allocate(size);
                    readBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    GLES20.glReadPixels(0, 0, cWidth, cHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readBuffer);
                    GlUtil.checkGlError("glReadPixels");
                    byte[] pixels = readBuffer.array();
                    ((ImageSaver) recordSink.a).onImageCaptured(pixels);
                    activity.runOnUiThread(new RendererTask(1, this));
                } catch (OutOfMemoryError e2) {
                    ((CaptureCallback) recordStream.a).onCaptureFailed();
                }
            } catch (Exception e3) {
                AppLog.setBool("IsRecording", this.recording);
                AppLog.setBool("wasCapturing", true);
                AppLog.logException(e3);
                ((CaptureCallback) recordStream.a).onCaptureFailed();
            }
            // Released whether or not the capture worked, so the offscreen surface is not kept.
            if (offscreenSurface != null) {
                offscreenSurface.releaseEglSurface();
            }
            if (this.cameraType == 0) {
                updateTexture(this.backgroundTextureId, AppGlobals.paletteBitmap, false);
            }
        }
        // The video and still paths switched surfaces, so frameWriter is made current again before
        // presenting. A failed swap or any exception stops the thread, which ends the loop.
        try {
            frameWriter.makeCurrent();
            if (!frameWriter.swapBuffers()) {
                stopThread();
            }
        } catch (Exception e2) {
            AppLog.setBool("IsRecording", this.recording);
            AppLog.setBool("wasCapturing", cap);
            AppLog.logException(e2);
            stopThread();
        }
    }

    /**
     * Records the effect picture at the preview size (even sides, as encoders need) to an MPEG-4
     * file: each frame is drawn again into the recorder's input surface.
     */
    public final void startRecording(File file) throws IOException {
        MediaRecorder recorder = new MediaRecorder();
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(8000000);
        recorder.setVideoFrameRate(30);
        // Odd sizes round down, for example 1081x1921 becomes 1080x1920.
        recorder.setVideoSize(surfaceWidth / 2 * 2, surfaceHeight / 2 * 2);
        recorder.setOutputFile(file.getPath());
        // MediaRecorder requires this order: video source, then output format, then encoder and
        // size, then prepare.
        recorder.prepare();
        // The encoder surface, the recorder and the flag are set under the same lock that
        // pauseRecording and stopRecording take.
        synchronized (this) {
            this.videoWidth = surfaceWidth / 2 * 2;
            this.videoHeight = surfaceHeight / 2 * 2;
            this.videoEncoder = new WindowSurface(this.eglCore, recorder.getSurface());
            this.mediaRecorder = recorder;
            this.videoFile = file;
            // The recorder starts only after its input surface is wrapped, so the first frame
            // drawn while recording has a target.
            recorder.start();
            this.recording = true;
        }
    }

    /** Frames stop going to the recorder until a resume is requested. */
    public final void pauseRecording() {
        // Resuming happens in onFrameAvailable once resumeRequested is set.
        synchronized (this) {
            this.recording = false;
            if (this.mediaRecorder != null) {
                this.mediaRecorder.pause();
            }
        }
    }

    /**
     * Can be called twice: the null checks turn a second call into just resetting the flags.
     * stopThread also calls it, so recording ends before the looper quits.
     */
    public final void stopRecording() {
        synchronized (this) {
            this.recording = false;
            if (this.mediaRecorder != null) {
                try {
                    // stop must be followed by release even when it throws, so the recorder is
                    // released either way.
                    this.mediaRecorder.stop();
                } catch (RuntimeException e) {
                    // stop fails when no frame was recorded
                    AppLog.logException(e);
                }
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            }
            if (this.videoEncoder != null) {
                this.videoEncoder.releaseEglSurface();
                Surface surface = this.videoEncoder.surface;
                if (surface != null) {
                    if (this.videoEncoder.releaseSurface) {
                        surface.release();
                    }
                    this.videoEncoder.surface = null;
                }
            }
            // Makes a cameraType 0 frame rebuild its background at the preview size, replacing the
            // video-sized one.
            this.photoState = 2;
        }
    }
}
