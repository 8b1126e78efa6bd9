/*
 * Applies one brush slider's progress to the mask brush. The mode fixed at construction picks
 * feather (0), radius (1) or opacity (any other value). Each change updates the shared
 * CircleDrawingView and then the host's primary and secondary paints, so the preview circle and
 * the drawing paints stay in step.
 */
package app.camera.settings;

import android.graphics.BlurMaskFilter;
import android.widget.SeekBar;

import com.draralix.CameraLib.widget.CircleDrawingView;

// Brush slider listener
public final class BrushSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final int mode;
	public final MaskController host;



	public BrushSeekBarListener(MaskController maskController, int mode) {
		this.mode = mode;
		this.host = maskController;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (mode) {
			case 0: {
				CircleDrawingView circleDrawingView = this.host.drawingView;
				// paint is created on demand by updatePaint, and the mask filter below is set on
				// it, so it must exist first.
				if(circleDrawingView.paint ==null){
					circleDrawingView.updatePaint();
				}
				// plus 1 as a zero blur radius is not allowed
				circleDrawingView.feather= progress+1;
				circleDrawingView.paint.setMaskFilter(new BlurMaskFilter(circleDrawingView.feather, BlurMaskFilter.Blur.NORMAL));
				circleDrawingView.invalidate();
				// Both paints read the feather back through getBrush_feather instead of using the
				// local value.
				this.host.primaryPaint.setMaskFilter(new BlurMaskFilter(this.host.drawingView.getBrush_feather(), BlurMaskFilter.Blur.NORMAL));
				this.host.secondaryPaint.setMaskFilter(new BlurMaskFilter(this.host.drawingView.getBrush_feather(), BlurMaskFilter.Blur.NORMAL));
				break;
			}
			case 1: {
				CircleDrawingView circleDrawingView = this.host.drawingView;
				// The offset of 4 keeps the radius at 4 or more, even when progress is 0.
				circleDrawingView.brushRadius=progress+4;
				circleDrawingView.invalidate();
				this.host.brushSize=this.host.drawingView.getBrush_radius();
				break;
			}
			default: {

				CircleDrawingView circleDrawingView = this.host.drawingView;
				// The offset of 55 means progress 0 gives opacity 55. The alpha below is half of
				// getBrush_opacity: if it returns 200, alpha is 100.
				circleDrawingView.opacity=progress + 55;
				circleDrawingView.invalidate();
				int alpha = this.host.drawingView.getBrush_opacity() / 2;
				// same value in alpha, red, green and blue
				int color = alpha << 24 | (alpha << 8 | alpha | alpha << 16);
				this.host.primaryPaint.setColor(color);
				// inverted color for the second paint
				this.host.secondaryPaint.setColor(~color);
				break;
			}
		}

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}
}
