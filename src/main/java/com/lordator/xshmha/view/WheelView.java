package com.lordator.xshmha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of values from a WheelAdapter: shows the current item with its label and tells the
 * changing listeners when the current item changes.
 */
public class WheelView extends View {

	/** Text size of the items, in sp. */
	public int textSize = 14;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		int old = currentItem;
		currentItem = index;
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		String text = adapter.getItem(currentItem) + (label == null ? "" : label);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
	}
}
