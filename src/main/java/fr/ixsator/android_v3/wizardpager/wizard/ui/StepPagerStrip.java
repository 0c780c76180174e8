/*
 * Draws pageCount equal-width bars across the padded width, dark for the current page, and turns a
 * touch-down into a tab index by dividing its x position by the same tab width. Both setters store
 * the value and call invalidate, so the strip is repainted on its next draw.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of step tabs, one per wizard step, with the current step highlighted. Touching a tab
 * reports its index to the listener.
 */
public class StepPagerStrip extends View {
	private int pageCount;
	/**
	 * A currentPage outside 0 to pageCount - 1 leaves every tab light.
	 */
	private int currentPage;
	private IndexCallback onPageSelectedListener;
	private final Paint tabPaint = new Paint();
	private final Paint selectedTabPaint = new Paint();

	public StepPagerStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabPaint.setColor(Color.LTGRAY);
		selectedTabPaint.setColor(Color.DKGRAY);
	}

	public void setOnPageSelectedListener(IndexCallback onPageSelectedListener) {
		this.onPageSelectedListener = onPageSelectedListener;
	}

	public void setPageCount(int count) {
		pageCount = count;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With zero pages nothing is drawn, which also avoids dividing by zero below.
		if (pageCount == 0) {
			return;
		}
		float tabWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / pageCount;
		// A tenth of each tab is left empty on its right as the gap; 300 px over 3 pages gives
		// tabs of 100 px, each drawn 90 px wide.
		float gap = tabWidth / 10;
		for (int i = 0; i < pageCount; i++) {
			float left = getPaddingLeft() + i * tabWidth;
			canvas.drawRect(left, getPaddingTop(), left + tabWidth - gap, getHeight() - getPaddingBottom(),
					i == currentPage ? selectedTabPaint : tabPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onPageSelectedListener != null && pageCount > 0) {
			float tabWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / pageCount;
			// The cast truncates toward zero, so x 250 with 100 px tabs gives index 2; touches
			// beyond the tabs can give indices out of range, which the clamp brings to 0 or
			// pageCount - 1.
			int index = (int) ((event.getX() - getPaddingLeft()) / tabWidth);
			onPageSelectedListener.onIndexSelected(Math.max(0, Math.min(pageCount - 1, index)));
		}
		// The listener is told on ACTION_DOWN only; the value returned comes from View's own touch
		// handling.
		return super.onTouchEvent(event);
	}
}
