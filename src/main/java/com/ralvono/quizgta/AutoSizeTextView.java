package com.ralvono.quizgta;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView for level titles: a title wider than the room it gets is shown smaller, down to 8px.
 */
public class AutoSizeTextView extends TextView {

	public AutoSizeTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int room = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			while (room > 0 && getTextSize() > 8 && getPaint().measureText(getText().toString()) > room) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
