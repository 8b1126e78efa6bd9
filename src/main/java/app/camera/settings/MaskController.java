package app.camera.settings;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draralix.CameraLib.EffectModel.ScreenTouchEvent;
import com.draralix.CameraLib.widget.CircleDrawingView;
import com.draralix.android.ThermalScanner.R;

import app.callback.RendererCallback;

/**
 * The masking tool of a camera screen: a 480 x 480 alpha mask that the effect is drawn through,
 * the colour picked for it, and the masking card's buttons and brush sliders. maskMode is 1 while
 * a colour is picked by touch, 2 while dragging adds mask, 3 while it erases, and 0 otherwise.
 */
public final class MaskController {
	public static int maskMode = 0;
	/** dabs drawn on the mask since it was last cleared */
	public static int strokeCount = 0;

	public final CameraActivity2 activity;
	public boolean active = true;
	public boolean selectingColor;
	public boolean touchPending;
	public ScreenTouchEvent lastTouch;

	public Bitmap maskBitmap;
	public Canvas maskCanvas;
	public boolean maskDirty = true;
	public int maskTextureId;
	public int maskColor = 0xff808080;
	/** two vec4 colours for the shader; the first is the picked colour */
	public final float[] selectedColors = new float[8];
	public float maskIntensity = 1.0f;
	public float maskFading = 0.0f;

	public final CircleDrawingView drawingView;
	/** paints that add and erase mask */
	public final Paint primaryPaint = new Paint();
	public final Paint secondaryPaint = new Paint();
	/** brush size on the mask */
	public float brushSize;

	public MaskController(CameraActivity2 activity) {
		this.activity = activity;
		this.maskBitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ALPHA_8);
		this.maskBitmap.eraseColor(0x80808080);
		this.maskCanvas = new Canvas(this.maskBitmap);
		setMaskColor(this.maskColor);

		this.drawingView = (CircleDrawingView) activity.findViewById(R.id.mask_brush_view);
		this.brushSize = this.drawingView.getBrush_radius();
		int alpha = this.drawingView.getBrush_opacity() / 2;
		int color = alpha << 24 | (alpha << 8 | alpha | alpha << 16);
		this.primaryPaint.setColor(color);
		this.secondaryPaint.setColor(~color);
		this.secondaryPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		for (Paint paint : new Paint[]{this.primaryPaint, this.secondaryPaint}) {
			paint.setAntiAlias(true);
			paint.setMaskFilter(new BlurMaskFilter(Math.max(1, this.drawingView.getBrush_feather()), BlurMaskFilter.Blur.NORMAL));
		}

		activity.findViewById(R.id.mask_select_color_btn).setOnClickListener(new MaskButtonClickListener(this, 0));
		activity.findViewById(R.id.mask_clear_btn).setOnClickListener(new MaskButtonClickListener(this, 1));
		activity.findViewById(R.id.mask_done_btn).setOnClickListener(new MaskButtonClickListener(this, 2));
		activity.findViewById(R.id.mask_add_btn).setOnClickListener(new MaskModeClickListener(this, activity, 0));
		activity.findViewById(R.id.mask_erase_btn).setOnClickListener(new MaskModeClickListener(this, activity, 1));
		((SeekBar) activity.findViewById(R.id.mask_feather_sb)).setOnSeekBarChangeListener(new BrushSeekBarListener(this, 0));
		((SeekBar) activity.findViewById(R.id.mask_radius_sb)).setOnSeekBarChangeListener(new BrushSeekBarListener(this, 1));
		((SeekBar) activity.findViewById(R.id.mask_opacity_sb)).setOnSeekBarChangeListener(new BrushSeekBarListener(this, 2));
	}

	/**
	 * The colour goes to the shader as the first of the selected colours.
	 */
	public final void setMaskColor(int color) {
		this.maskColor = color;
		this.selectedColors[0] = Color.red(color) / 255.0f;
		this.selectedColors[1] = Color.green(color) / 255.0f;
		this.selectedColors[2] = Color.blue(color) / 255.0f;
		this.selectedColors[3] = 1.0f;
		this.selectingColor = false;
	}

	/**
	 * Asks the renderer for the colour under the last touch; the renderer's callback hands it to
	 * setMaskColor and the masking card.
	 */
	public final void pickColor() {
		ScreenTouchEvent touch = this.lastTouch;
		if (!this.touchPending || touch == null) {
			return;
		}
		this.touchPending = false;
		this.selectingColor = true;
		this.activity.cameraEngine.requestPixel((int) (touch.x * 480.0f / touch.imageWidth),
				(int) (touch.y * 480.0f / touch.imageHeight), new RendererCallback(this.activity));
	}

	/**
	 * Shows the masking card with the colour prompt (UiRunnable kind 18). The add and erase buttons
	 * replace the texts afterwards.
	 */
	public final void showCard() {
		this.activity.findViewById(R.id.masking_layout).setVisibility(View.VISIBLE);
		((TextView) this.activity.findViewById(R.id.masking_Text)).setText("Select color");
		TextView instructions = (TextView) this.activity.findViewById(R.id.screen_instructions);
		instructions.setText("Touch screen to\nselect masking color");
		instructions.setVisibility(View.VISIBLE);
	}

	/** Done: the mask stays applied and touches go back to the effect. */
	public final void finishMask() {
		maskMode = 0;
		strokeCount = 0;
		this.maskDirty = true;
		this.activity.findViewById(R.id.masking_layout).setVisibility(View.GONE);
	}

	/** Back while masking: leaves the tool and stops applying the mask. */
	public final void cancel() {
		finishMask();
		this.active = false;
	}
}
