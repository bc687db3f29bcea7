package cn.ibabyzone.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One slot of the share sheet: an icon above a label, both set by the screen.
 */
public class IconTextView extends LinearLayout {
	private final ImageView imageView;
	private final TextView textView;

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setClickable(true);
		imageView = new ImageView(context);
		textView = new TextView(context);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getTextView() {
		return textView;
	}

	// size is in sp; color is an ARGB value.
	public void setLabel(String text, float size, int color) {
		textView.setText(text);
		textView.setTextSize(size);
		textView.setTextColor(color);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}
}
