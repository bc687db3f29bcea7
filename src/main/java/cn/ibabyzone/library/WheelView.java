package cn.ibabyzone.library;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker: shows visibleItems items of its adapter with the current one in the middle
 * band, and turns with a vertical drag. Listeners hear of every change of the current item.
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final ArrayList<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final int itemHeight;
	// How far the drag has moved the items away from their rest place, in pixels.
	private float dragOffset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x3300A0E0);
		itemHeight = (int) (36 * density);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		if (currentItem >= count()) {
			currentItem = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	// An index outside the adapter's items is ignored.
	public void setCurrentItem(int index) {
		if (index < 0 || index >= count() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangeListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(OnWheelChangedListener listener) {
		listeners.remove(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < count(); i++) {
			width = Math.max(width, (int) textPaint.measureText(adapter.getItem(i)));
		}
		setMeasuredDimension(resolveSize(width + itemHeight, widthMeasureSpec),
				resolveSize(visibleItems * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centre = getHeight() / 2f;
		canvas.drawRect(0, centre - itemHeight / 2f, getWidth(), centre + itemHeight / 2f, bandPaint);
		float textShift = -(textPaint.descent() + textPaint.ascent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count()) {
				continue;
			}
			boolean current = i == 0;
			textPaint.setColor(current ? 0xFF000000 : 0xFF888888);
			textPaint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					centre + i * itemHeight + dragOffset + textShift, textPaint);
		}
	}

	/**
	 * Dragging down brings earlier items to the middle, dragging up later ones; each half item
	 * passed moves the current item by one. Letting go settles on the current item.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			while (dragOffset > itemHeight / 2f && currentItem > 0) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset < -itemHeight / 2f && currentItem < count() - 1) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
			break;
		default:
			dragOffset = 0;
			break;
		}
		invalidate();
		return true;
	}
}
