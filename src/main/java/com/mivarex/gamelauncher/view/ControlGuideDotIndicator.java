/*
 * Draws a fixed row of two round dots and recolours them as a banner's pages change. init creates
 * one Paint per dot, onMeasure sizes the view to fit the row exactly, and onDraw lays the dots out
 * left to right. onPageSelected makes the dot at the selected position opaque white, makes the
 * others translucent, and then redraws. The dot count is set when the field is initialised and no
 * shown code changes it.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlGuideDotIndicator extends View implements OnPageChangeListener {
	private static final int NORMAL_COLOR = 0x33ffffff;

	private static final int SELECTED_COLOR = 0xffffffff;
	
	private static final int INDICATOR_SPACE = (int) BannerUtils.dp2px(7.64f);
	
	private static final int SINGLE_INDICATOR_WIDTH = (int) BannerUtils.dp2px(4.73f);
	
	private static final int SINGLE_INDICATOR_HEIGHT = (int) BannerUtils.dp2px(4.73f);
	
	private List<Paint> mPaintList = new ArrayList<>();

	/**
	 * Number of dots. The field initialiser runs before the constructor body, so init already sees
	 * this value when it creates the paints.
	 */
	private int count = 2;

	private float mRadius;
	
	public ControlGuideDotIndicator(Context context) {
		this(context, null);
	}
	public ControlGuideDotIndicator(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ControlGuideDotIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		
	}

	private void init() {
		// This is integer division on an int pixel width, so an odd width rounds down; for
		// example, a width of 9 px gives a radius of 4.
		mRadius = SINGLE_INDICATOR_WIDTH/2;
		for (int i = 0; i < count; i++) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(NORMAL_COLOR);
			mPaintList.add(paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width covers every dot plus the gaps between them; with two dots it is 2 × dot width
		// + 1 × spacing. The specs from the parent are overridden.
		int viewWidth = count * SINGLE_INDICATOR_WIDTH + (count-1) * INDICATOR_SPACE;
		setMeasuredDimension(viewWidth,SINGLE_INDICATOR_HEIGHT);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mPaintList.size(); i++) {
			// Center x of the i-th dot
			float realCx = (INDICATOR_SPACE + SINGLE_INDICATOR_WIDTH)*i + mRadius;
			// The height equals the dot width, so a centre y of mRadius centres each dot
			// vertically.
			canvas.drawCircle(realCx,mRadius,mRadius,mPaintList.get(i));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mPaintList.size(); i++) {
			// A position at or beyond the dot count leaves every dot in the normal colour.
			if (position == i){
				mPaintList.get(i).setColor(SELECTED_COLOR);
			}else {
				mPaintList.get(i).setColor(NORMAL_COLOR);
			}
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
