/*
 * Clips the children of a RelativeLayout to an outline with small rounded corners at the top right
 * and bottom left and larger bevelled corners at the top left and bottom right. onSizeChanged
 * records the size. On every draw, dispatchDraw rebuilds the outline path from that size and clips
 * the canvas before the children are drawn.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mivarex.gamelauncher.util.SizeUtils;

/**
 * 裁剪边角的RelativeLayout
 */
public class CornerCutGroupView extends RelativeLayout {
	private int mWidth;
	private int mHeight;
	/**
	 * These initialisers call getContext. That works because field initialisers run after the View
	 * super constructor has stored the context.
	 */
	private float left = SizeUtils.dpToPx(getContext(), 9.82f);
	private float right = SizeUtils.dpToPx(getContext(), 6.55f);
	/**
	 * r / 2 is integer division, so an odd pixel size rounds down.
	 */
	private int r = SizeUtils.dpToPx(getContext(), 13.82f);

	private Path path = new Path();

	public CornerCutGroupView(Context context) {
		this(context, null);
	}

	public CornerCutGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CornerCutGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		//开始裁ViewGroup
		path.reset();
		path.moveTo(left, 0);
		path.arcTo(mWidth - right, 0, mWidth, right, -90, 90, false);
		// Each bevelled corner is made of two short 25-degree arcs. arcTo joins consecutive arcs
		// with straight lines, which gives a chamfer with softened ends.
		path.arcTo(mWidth - r, mHeight - left - r / 2, mWidth, mHeight - left + r / 2, 0, 25, false);
		path.arcTo(mWidth - left - r / 2, mHeight - r, mWidth - left + r / 2, mHeight, 65, 25, false);
		path.arcTo(0, mHeight - right, right, mHeight, 90, 90, false);
		path.arcTo( 0, left - r / 2, r, left + r / 2,180, 25, false);
		path.arcTo( left - r / 2, 0, left + r / 2, r, 245, 25, false);

		canvas.clipPath(path);
		super.dispatchDraw(canvas);
	}



}
