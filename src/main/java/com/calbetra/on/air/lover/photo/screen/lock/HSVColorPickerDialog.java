/*
 * Builds a dialog whose controls all edit one shared hsv array: touching the wheel sets hue and
 * saturation, the seek bar sets value, and each change recolours the preview strip at once. The
 * wheel's bitmap is drawn at full value, so the bar changes only the preview and the chosen
 * colour. Only the OK button reads the array, passing the colour it encodes to the listener;
 * cancel closes the dialog and reports nothing.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour by hue, saturation and value: a wheel gives hue by angle and saturation by
 * distance from its centre, a seek bar gives value, and a strip below shows the colour so far.
 */
public class HSVColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	private final float[] hsv = new float[3];
	private final View preview;

	public HSVColorPickerDialog(Context context, int initialColor,
			final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);
		// All sizes derive from 200 dp: at density 2.0 the wheel is 400 px square, the padding 20
		// px and the preview strip 80 px tall.
		int size = (int) (200 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(size / 20, size / 20, size / 20, size / 20);
		LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(size, size);
		wheelParams.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(new ColorWheel(context), wheelParams);

		SeekBar value = new SeekBar(context);
		value.setMax(100);
		// Progress 0 to 100 stands for value 0 to 1; it is set before the listener is attached, so
		// this call never reaches the listener, which reads preview, a field assigned only further
		// down.
		value.setProgress(Math.round(hsv[2] * 100));
		value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				hsv[2] = progress / 100f;
				preview.setBackgroundColor(Color.HSVToColor(hsv));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(value);

		preview = new View(context);
		preview.setBackgroundColor(Color.HSVToColor(hsv));
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size / 5));
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(Color.HSVToColor(hsv));
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	private class ColorWheel extends View {

		private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Bitmap wheel;
		private float radius;

		ColorWheel(Context context) {
			super(context);
			marker.setStyle(Paint.Style.STROKE);
			marker.setStrokeWidth(3);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			radius = Math.min(w, h) / 2f;
			int[] pixels = new int[w * h];
			// Value is fixed at 1 for the whole wheel; pixels outside the circle keep the array's
			// 0, which is fully transparent.
			float[] point = { 0, 0, 1 };
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// dy is flipped so that up is positive, making hue grow counter-clockwise as
					// hue() expects.
					float dx = x - w / 2f, dy = h / 2f - y;
					float distance = (float) Math.hypot(dx, dy);
					if (distance <= radius) {
						point[0] = hue(dx, dy);
						point[1] = distance / radius;
						pixels[y * w + x] = Color.HSVToColor(point);
					}
				}
			}
			wheel = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(wheel, 0, 0, null);
			double angle = Math.toRadians(hsv[0]);
			// The marker reverses the touch mapping: hue 90 with saturation 0.5 puts it half a
			// radius straight above the centre.
			float x = getWidth() / 2f + (float) Math.cos(angle) * hsv[1] * radius;
			float y = getHeight() / 2f - (float) Math.sin(angle) * hsv[1] * radius;
			canvas.drawCircle(x, y, radius / 20, marker);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float dx = event.getX() - getWidth() / 2f, dy = getHeight() / 2f - event.getY();
			hsv[0] = hue(dx, dy);
			// Touches beyond the rim clamp saturation to 1, so dragging outside still lands on the
			// edge; returning true keeps the gesture's later events coming here.
			hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
			preview.setBackgroundColor(Color.HSVToColor(hsv));
			invalidate();
			return true;
		}
	}

	/* The angle of (dx, dy) in degrees, counter-clockwise from the right, in [0, 360) */
	private static float hue(float dx, float dy) {
		// atan2 gives -180 to 180 degrees; adding 360 and taking the remainder folds that range,
		// so straight down (-90) becomes 270.
		return (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
	}
}
