/*
 * Each draw call reads the two saved colours afresh, formats the time in the device's time style
 * and the date with a fixed pattern, and returns a new bitmap just big enough for both lines,
 * centred one above the other.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.TypedValue;

import com.calbetra.on.air.lover.photo.screen.lock.preferences.PreferenceData;

import java.util.Date;

/* Paints the current time in large type and the date below it, in the saved colours */
public class LargeClockPainter {

	private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LargeClockPainter(Context context) {
		timePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 72,
				context.getResources().getDisplayMetrics()));
		datePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics()));
		timePaint.setTextAlign(Paint.Align.CENTER);
		datePaint.setTextAlign(Paint.Align.CENTER);
	}

	public Bitmap draw(Context context) {
		Date now = new Date();
		String time = DateFormat.getTimeFormat(context).format(now);
		String date = DateFormat.format("EEEE, MMMM d", now).toString();
		timePaint.setColor(PreferenceData.getTimeColor(context));
		datePaint.setColor(PreferenceData.getDateColor(context));

		Paint.FontMetrics tm = timePaint.getFontMetrics();
		Paint.FontMetrics dm = datePaint.getFontMetrics();
		// Width is the wider of the two lines, kept at least 1 because a bitmap cannot have zero
		// width; height adds the two lines' ascent-to-descent spans.
		int width = (int) Math.ceil(Math.max(timePaint.measureText(time), datePaint.measureText(date)));
		int timeHeight = (int) Math.ceil(tm.descent - tm.ascent);
		int height = timeHeight + (int) Math.ceil(dm.descent - dm.ascent);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Ascent is negative, so a baseline at -ascent puts the top of the time at row 0; the
		// date's baseline starts below the time's full height.
		canvas.drawText(time, width / 2f, -tm.ascent, timePaint);
		canvas.drawText(date, width / 2f, timeHeight - dm.ascent, datePaint);
		return bitmap;
	}
}
