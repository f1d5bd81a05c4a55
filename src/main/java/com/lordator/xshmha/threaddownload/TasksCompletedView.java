package com.lordator.xshmha.threaddownload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordator.casehistory.R;

/**
 * The progress ring over a book cover: a filled circle (circleColor, radius), a ring
 * (ringColor, strokeWidth) whose arc grows with the progress, and the percentage in the middle.
 * A progress of -2 shows the pause sign instead; -1 shows an empty ring.
 */
public class TasksCompletedView extends View {
	private final float radius;
	private final float strokeWidth;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress = -1;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView);
		radius = a.getDimension(R.styleable.TasksCompletedView_radius, 20 * density);
		strokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 4 * density);
		circlePaint.setColor(a.getColor(R.styleable.TasksCompletedView_circleColor, Color.WHITE));
		ringPaint.setColor(a.getColor(R.styleable.TasksCompletedView_ringColor, Color.BLUE));
		a.recycle();
		circlePaint.setStyle(Paint.Style.FILL);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		textPaint.setColor(ringPaint.getColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(radius / 2);
	}

	/** progress is 0..100, -1 for not started or -2 for paused; call invalidate() to redraw. */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (progress == -2) {
			float barWidth = radius / 5;
			float barHeight = radius / 2;
			canvas.drawRect(cx - 2 * barWidth, cy - barHeight, cx - barWidth, cy + barHeight, textPaint);
			canvas.drawRect(cx + barWidth, cy - barHeight, cx + 2 * barWidth, cy + barHeight, textPaint);
		} else if (progress >= 0) {
			int shown = Math.min(progress, 100);
			canvas.drawArc(oval, -90, shown * 360 / 100f, false, ringPaint);
			float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(shown + "%", cx, baseline, textPaint);
		}
	}
}
