/*
 * Turns raw touches into coordinates on the preview surface, allowing for the view mode and the
 * device rotation. A touch then either picks a mask colour, paints a round brush stroke onto a 480
 * x 480 alpha mask, or records the touch-down position. The class also builds a filter chain from
 * seven seekbars to process a bitmap, restores the mask and its colour from a saved Bundle, and
 * sends the mask and palette values to the shader as uniforms. Touch handling draws into the mask
 * and setShaderUniforms uploads it; both lock on the bitmap, and maskDirty marks when a new upload
 * is needed. setShaderUniforms casts scanner to ThermalEffectPanel, so scanner must be of that
 * type when it runs.
 */
package app.camera.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.draralix.CameraLib.EffectModel.ScreenTouchEvent;
import com.draralix.CameraLib.Preferences.Preference_Seekbar;
import com.draralix.android.ThermalScanner.R;

import app.render.CameraRenderer;
import app.render.GlUtil;
import app.render.ViewEffect;
import app.thermal.ThermalEffectPanel;
import logging.AppLog;

import java.util.ArrayList;

import cameras.DeviceCamera;

/**
 * Base class of the scanner screens: maps touches to the preview, draws on
 * the mask, applies image filters and sets the shader uniforms.
 */
public abstract class ScanScreenBase {
	/** position of the last touch down */
	public float downX, downY;
	public boolean photoLocked = false;
	public ViewEffect scanner;
	public final CameraActivity2 activity;
	
	public final ScanGestureListener gestureListener;

	protected ArrayList<ScreenTouchEvent> mTouches = new ArrayList<ScreenTouchEvent>();

	public MaskController maskRenderer;
	public CameraRenderer glRenderer;

	public ScanScreenBase(CameraActivity2 camera) {
		super();
		activity = camera;
		gestureListener = new ScanGestureListener(this);
	}

	/**
	 * Builds a tab whose indicator is the inflated tab_layout with the settings icon and the title
	 * text, and whose content is the view with id contentRes. The tab's tag is the localized title
	 * string.
	 */
	public static void addTab(CameraActivity2 activity, TabHost tabHost, int titleRes, int contentRes) {
		TabHost.TabSpec spec = tabHost.newTabSpec(activity.getString(titleRes));
		View tabView = LayoutInflater.from(tabHost.getContext()).inflate(com.draralix.android.ThermalScanner.R.layout.tab_layout, null);
		ImageView iconView = (ImageView) tabView.findViewById(com.draralix.android.ThermalScanner.R.id.tabIcon);
		iconView.setImageResource(com.draralix.android.ThermalScanner.R.drawable.settings);
		TextView textView = (TextView) tabView.findViewById(com.draralix.android.ThermalScanner.R.id.timeLabel);
		textView.setText(titleRes);
		spec.setIndicator(tabView);
		spec.setContent(contentRes);
		tabHost.addTab(spec);
	}

	/**
	 * Returns true only when the touch is consumed by a view reset, a colour pick or a brush
	 * stroke. Every other path returns false, including in-bounds touches. The pending reset is
	 * checked before the preview and mask checks, so it is applied whenever scanner is set, even
	 * if the camera is not ready.
	 */
	public final boolean handleTouchEvent(MotionEvent event) {

		if(event==null)return false;
		if(scanner == null)return false;
		
		if (com.draralix.CameraLib.AppGlobals.pendingViewReset) {
			com.draralix.CameraLib.AppGlobals.pendingViewReset = false;
			glRenderer.setZoom(glRenderer.zoomFactor);
			activity.setControlsVisible(true);
			activity.refreshControls();
			return true;
		}
		if (activity.preview == null)
			return false;
		if (activity.preview.cameraController == null)
			return false;
		if (maskRenderer == null)
			return false;
		activity.findViewById(R.id.userInfo).setVisibility(View.GONE);
		int mode = activity.mode;
		ScreenTouchEvent touchEvent = new ScreenTouchEvent();
		CameraRenderer renderer = activity.cameraEngine;
		int px = renderer.surfaceWidth, py = renderer.surfaceHeight;
		
		// map the touch onto the preview according to the view mode and device rotation
		if(mode == 0){
			if(activity.layoutManager.deviceOrientation == 0){
				touchEvent.x = px - event.getX();
				touchEvent.y = event.getY();
				touchEvent.imageWidth = px;
				touchEvent.imageHeight = py;
			} else if(activity.layoutManager.deviceOrientation == 90) {
				touchEvent.x = py - event.getY();
				touchEvent.y = px - event.getX();
				touchEvent.imageWidth = py;
				touchEvent.imageHeight = px;
			}
			else if(activity.layoutManager.deviceOrientation == 180) {
				touchEvent.x = event.getX();
				touchEvent.y = py - event.getY();
				touchEvent.imageWidth = px;
				touchEvent.imageHeight = py;
			}
			else if(activity.layoutManager.deviceOrientation == 270) {
				touchEvent.x = event.getY();
				touchEvent.y = event.getX();
				touchEvent.imageWidth = py;
				touchEvent.imageHeight = px;
			}
		}
		else if(mode == 2){
			if(activity.layoutManager.deviceOrientation == 0){
				touchEvent.x = event.getX();
				touchEvent.y = event.getY();
				touchEvent.imageWidth = px;
				touchEvent.imageHeight = py;
			} else if(activity.layoutManager.deviceOrientation == 90) {
				touchEvent.x = event.getY();
				touchEvent.y = px - event.getX();
				touchEvent.imageWidth = py;
				touchEvent.imageHeight = px;
			}
			else if(activity.layoutManager.deviceOrientation == 180) {
				touchEvent.x = px - event.getX();
				touchEvent.y = py - event.getY();
				touchEvent.imageWidth = px;
				touchEvent.imageHeight = py;
			}
			else if(activity.layoutManager.deviceOrientation == 270) {
				touchEvent.x = py - event.getY();
				touchEvent.y = event.getX();
				touchEvent.imageWidth = py;
				touchEvent.imageHeight = px;
			}
		}else{
			touchEvent.x = event.getX();
			touchEvent.y = event.getY();
			touchEvent.imageWidth = px;
			touchEvent.imageHeight = py;
			if(activity.preview.cameraController.isFrontFacing())
				touchEvent.x = px - event.getX();
		}
		
		MaskController helper = maskRenderer;
		// Mask mode 1 stores the touch for pickColor and consumes it without drawing. Modes 2 and
		// 3 paint with the primary or secondary paint, but only if a mask bitmap exists. Any other
		// mode, or a missing bitmap, falls through to the bounds check.
		if (helper != null && helper.active && MaskController.maskMode != 0) {
			boolean draw = false;
			Paint paint = null;
			if (MaskController.maskMode == 1) {
				helper.lastTouch = touchEvent;
				helper.touchPending = true;
				helper.pickColor();
				return true;
			} else if (helper.maskBitmap != null && MaskController.maskMode == 2) {
				draw = true;
				paint = helper.primaryPaint;
			} else if (helper.maskBitmap != null && MaskController.maskMode == 3) {
				draw = true;
				paint = helper.secondaryPaint;
			}
			if (draw) {
				// brush position and size on the 480 x 480 mask
				float x = touchEvent.x * 480.0f / touchEvent.imageWidth;
				float y = touchEvent.y * 480.0f / touchEvent.imageHeight;
				float w = Math.min(touchEvent.imageWidth, touchEvent.imageHeight) * helper.brushSize / touchEvent.imageWidth;
				float h = Math.min(touchEvent.imageWidth, touchEvent.imageHeight) * helper.brushSize / touchEvent.imageHeight;
				// In mode 2 the controller must be a DeviceCamera. If the cast fails, the
				// exception is logged and the touch is consumed without drawing.
				if(((CameraActivity2)helper.activity).mode == 2) {
					DeviceCamera jiggle;
					try{
						jiggle = (DeviceCamera) (((CameraActivity2)helper.activity).preview.cameraController);
					}catch(Exception ex){
						AppLog.logException(ex);
						return true;
					}
					// rotate the brush onto the camera's mask orientation
					if(jiggle.orientation == 90){
						float temp = x;
						x = y;
						y = 480.0f - temp;
						float tempW = w;
						w = h;
						h = tempW;
					} else if(jiggle.orientation == 270){
						float temp = x;
						x = 480.0f - y;
						y = temp;
						float tempW = w;
						w = h;
						h = tempW;
					} else if(jiggle.orientation == 180){
						x = 480.0f - x;
						y = 480.0f - y;
					}
				}
				// The box is centred on the brush point, and drawArc with a 360-degree sweep and
				// useCenter fills an ellipse. Holding the bitmap lock keeps setShaderUniforms from
				// uploading a half-drawn stroke, and maskDirty requests the next upload.
				float x1 = x-w/2, y1 = y-h/2, x2 = x+w/2, y2= y+h/2; 
				synchronized (helper.maskBitmap) {
					helper.maskCanvas.drawArc(x1,y1,x2,y2,0,360,true,paint);
					helper.maskDirty = true;
					MaskController.strokeCount++;
				}
				return true;
			}
		}

		// Only in-bounds touches, edges included, update the stored down position. A touch-down
		// outside the bounds keeps the previous downX and downY.
		if ( 
			!(touchEvent.x > touchEvent.imageWidth ||
					touchEvent.x < 0 ||
					touchEvent.y > touchEvent.imageHeight ||
					touchEvent.y < 0)) {
						
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = touchEvent.x;
				downY = touchEvent.y;
			}

			touchEvent.downX = downX;
			touchEvent.downY = downY;

			scanner.getClass();
		}
		
		return false;
	}

	/** Puts the current effect's controls on the screen, with their stored values. */
	public final void refreshEffectViews() {
		if (scanner == null)
			return;
		scanner.addControls();
		for (items.PreferenceItem item : activity.listenerHub.items)
			item.loadValue();
	}

	public final void hideTakePhotoLocked() {
		if (photoLocked) {
			scanner.getClass();
			activity.findViewById(R.id.take_photo_locked).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.take_photo_locked).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns quietly for ids not present in the current layout.
	 */
	public final void hideView(int id) {
		View view = activity.findViewById(id);
		if (view != null)
			view.setVisibility(View.GONE);
	}

	public Preference_Seekbar sharpnessSeekbar;
	public Preference_Seekbar exposureSeekbar;
	public Preference_Seekbar redSeekbar;
	public Preference_Seekbar greenSeekbar;
	public Preference_Seekbar blueSeekbar;
	public Preference_Seekbar contrastSeekbar;
	public Preference_Seekbar maskOpacitySeekbar;

	public TabHost tabHost;

	/**
	 * Each seekbar with nonzero progress adds one filter, in this fixed order: sharpen, colour
	 * balance, exposure, contrast, mask opacity. With flag true the source is left untouched and a
	 * filtered mutable copy is returned; otherwise the source itself is filtered and returned.
	 */
	public final Bitmap applyFilters(Bitmap source, boolean flag) {
		imaging.FilterGroup filters = new imaging.FilterGroup();

		int sharpness, exposure, color_r, color_g, color_b, contrast, maskOpacity;
		sharpness = (int) sharpnessSeekbar.getProgress();
		exposure = (int) exposureSeekbar.getProgress();
		color_r = (int) redSeekbar.getProgress();
		color_g = (int) greenSeekbar.getProgress();
		color_b = (int) blueSeekbar.getProgress();
		contrast = (int) contrastSeekbar.getProgress();
		maskOpacity = (int) maskOpacitySeekbar.getProgress();

		if (sharpness != 0) {
			filters.filterList.add(new imagefilters.SharpenFilter(sharpness));
		}
		if (color_r != 0 || color_g != 0 || color_b != 0) {
			filters.filterList.add(new imagefilters.ColorBalanceFilter(color_r / 100.0f, color_g / 100.0f, color_b / 100.0f));
		}
		if (exposure != 0) {
			// A negative exposure uses the larger divisor, so darkening moves in smaller steps.
			// For example, 30 gives 1 + 30 / 60 = 1.5, and -50 gives 1 - 50 / 100 = 0.5.
			float div = 60.0f;
			if (exposure < 0)
				div = 100.0f;
			filters.filterList.add(new imagefilters.ExposureFilter(1.0f + (float) exposure / div));
		}
		if (contrast != 0) {
			// The 1.4 base applies only when contrast is nonzero, since zero adds no filter. For
			// example, 10 gives 1.9, and -35 gives 0.9.
			float div = 20.0f;
			if (contrast < 0)
				div = 70.0f;
			filters.filterList.add(new imagefilters.ContrastFilter(1.4f + (float) contrast / div));
		}
		if (maskOpacity != 0) {
			// Converts a percentage to an alpha from 0 to 255, truncated; 50 gives 127.
			filters.filterList.add(new imagefilters.MaskOpacityFilter(activity, (int) (255.0f * (float) maskOpacity / 100.0f)));
		}
		if (flag) {
			Bitmap bitmap1 = source.copy(source.getConfig(), true);
			filters.apply(bitmap1);
			return bitmap1;

		}

		filters.apply(source);
		return source;
	}

	/**
	 * The colour is read as a signed decimal string, so colours with the top alpha bit set are
	 * stored as negative numbers. A missing, blank or unparsable value falls back to 0xff808080.
	 */
	public final void restoreMask(Bundle bundle) {
		MaskController helper = maskRenderer;
		if (helper == null || !helper.active || bundle == null)
			return;
		int i = 0xff808080;
		try {
			String s = bundle.getString("maskColor");
			if (s == null || s.trim().length() <= 0)
				i = 0xff808080;
			else
				i = Integer.parseInt(s);
		} catch (Exception e) {
			i = 0xff808080;
		}

		helper.maskColor = i;
		helper.setMaskColor(i);

		// The decoded mask is copied to a mutable ALPHA_8 bitmap so that maskCanvas can draw on
		// it. A missing key fails on mask.length, and undecodable bytes make decodeByteArray
		// return null; both are caught. The old bitmap is then recycled and replaced with a fresh
		// 480 x 480 mask, of which ALPHA_8 keeps only the alpha byte of 0x80808080.
		try {
			byte[] mask;
			mask = bundle.getByteArray("mask");
			helper.maskBitmap = BitmapFactory.decodeByteArray(mask, 0, mask.length).copy(Bitmap.Config.ALPHA_8, true);
			helper.maskCanvas = new Canvas(helper.maskBitmap);
		} catch (Exception e) {

			if (helper.maskBitmap != null)
				helper.maskBitmap.recycle();
			helper.maskBitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ALPHA_8);
			int maskColor = 0x80808080;
			helper.maskBitmap.eraseColor(maskColor);
			helper.maskCanvas = new Canvas(helper.maskBitmap);

		}
	}

	/**
	 * Must run on the GL thread with programId as the current program, since glUniform calls apply
	 * to the program in use. Locations are looked up by name on every call. selectedColors is sent
	 * as two vec4 values, so the array needs at least 8 floats.
	 */
	public final void setShaderUniforms(final int programId) {
		MaskController helper = maskRenderer;
		if (helper != null && helper.active) {
			CameraRenderer renderer = activity.cameraEngine;

			int colorsHandle = GLES20.glGetUniformLocation(programId, "selectedColors");
			GLES20.glUniform4fv(colorsHandle, 2, helper.selectedColors, 0);
			int intensityHandle = GLES20.glGetUniformLocation(programId, "maskIntensity");
			GLES20.glUniform1f(intensityHandle, helper.maskIntensity);

			int fadingHandle = GLES20.glGetUniformLocation(programId, "maskFading");
			GLES20.glUniform1f(fadingHandle, helper.maskFading);

			// maskDirty is cleared inside the lock before the upload. A stroke drawn after the
			// lock is released sets it again and is uploaded on the next call.
			if (helper.maskBitmap != null && helper.maskDirty && !helper.maskBitmap.isRecycled()) {
				synchronized (helper.maskBitmap) {
					helper.maskDirty = false;
					renderer.uploadBitmap(helper.maskTextureId, helper.maskBitmap);
				}
			}

			GlUtil.checkGlError("maskHelper");
		}
		ThermalEffectPanel tsp = (ThermalEffectPanel) scanner;
		int scan = GLES20.glGetUniformLocation(programId, "scan");
		// Time is wrapped to below 31.4159265, which keeps the float uniform small as the clock
		// grows.
		float t = (float) (tsp.timeLayout.getTime() % 31.4159265);
		GLES20.glUniform1f(scan, t);
		if (tsp.sliderValues != null) {
			int maxPaleteColors = GLES20.glGetUniformLocation(programId, "maxPaletteColors");
			// sliderValues holds four floats per palette colour. A length of 10 gives 2 colours,
			// and the last 2 floats are not sent.
			int paletteL = tsp.sliderValues.length / 4;
			GLES20.glUniform1f(maxPaleteColors, paletteL);
			GLES20.glUniform4fv(GLES20.glGetUniformLocation(programId, "palette"), paletteL, tsp.sliderValues, 0);
		}
	}
}
