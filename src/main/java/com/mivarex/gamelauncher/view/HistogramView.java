/*
 * Draws a weekly bar chart of per-day play time, one column of stacked coloured segments per day,
 * over five horizontal guide lines. setData builds one HistogramParams per day, with one
 * SingleGame per entry, and picks a rounded time scale; onMeasure then turns each duration into
 * pixel positions from the measured size. onDraw reads those positions to draw the guide lines,
 * the bars, the day labels and each day's total. Clicking the view runs startAnim, which animates
 * values through the per-day HistogramParams.
 */
package com.mivarex.gamelauncher.view;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import com.mivarex.gamelauncher.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HistogramView extends View {

    /**
     * Measured size cached in onMeasure and read by the drawing methods; both stay 0 until the
     * first non-empty measure.
     */
    private int mWidth, mHeight;

    // 背景直方图最大高度
    private float mMaxHeight;
    // 背景直方图最大高度 -- 用作动画
    private float mAnimHeight;
    // 背景线条之间的间隔
    private int mLineSpace;
    // 背景距离上边最大间隔
    private int mTopHeight;
    // 背景线条和文字的高度
    private int mBottomHeight;
    // 背景线条底部和文字顶部的间隔
    private int mTextBgHeight;
    // 图例的高度
    private float mStrokeWidth;

    // 进度条(游戏时长)之间的间隔
    private int mProgressSpace;
    // 进度条的宽度
    private int mLineWidth;
    // 最大进度 -- 时间
    private long mMaxGameTime;

    private float mLandSpace;

    // 背景线条的颜色
    private int mLineColor;
    private Paint mPaint, mBgLinePaint;
    private TextPaint mTextPaint;
    // 背景线条高度
    private int mBgLineHeight;

    private float mTextSize12sp, mTextSize14sp;
    // 最高线距离右边的间隔
    private int mLineRightMargin;
    private int mProgressStartPadding, mProgressEndPadding;

    /** 游戏对应的每天的使用时间 -- 和日期对应 */
    private ArrayList<ArrayList<Pair<String, Long>> > mGameTime;

    /**
     * One entry per day from setData, in the same order as recentDays, and indexed in parallel
     * with the gameTimes lists.
     */
    private ArrayList<HistogramParams> mHistogramParamsList = new ArrayList<>(7);
    private ArrayList<Point> mPointList = new ArrayList<>(7);

    /**
     * Latest interpolated value written by the animator's update listener.
     */
    private HistogramParams mTmpPos;

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();

        // Every click starts a new animation over the current data.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 动画
                startAnim();
            }
        });
    }


    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {
        // Raw pixels, not dp: it lifts each day's topY 30 px above the stack and sets the total
        // label's vertical offset.
        mStrokeWidth = 30;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Dimensions are converted from dp or sp to whole pixels once, so they follow the device
        // density; the text sizes are truncated to int before being stored as floats.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        mBottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
        mTopHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        mBgLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        mTextBgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
        mTextSize12sp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
        mTextSize14sp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
        mLineRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        mProgressStartPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        mProgressEndPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrics);
        mLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        mLineColor = 0x14FFFFFF;
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFF989898);
    }

    /**
     * Creates one column per recent day, then fills segments from gameTimes by index, so gameTimes
     * must not have more entries than recentDays or get(i) throws. Each inner pair is a game key
     * and a duration in milliseconds.
     */
    public void setData(ArrayList<String> recentDays, ArrayList<ArrayList<Pair<String, Long>>> gameTimes, HashMap<String, Integer> statisticsIconUrls) {
        mHistogramParamsList.clear();
        for (String day : recentDays) {
            HistogramParams params = new HistogramParams();
            params.day = day;
            mHistogramParamsList.add(params);
        }

        // 颜色对应 游戏-颜色
        int count = gameTimes.size();
        // The scale follows this data alone, not the largest total of earlier data
        mMaxGameTime = 0;
        for (int i = 0; i < count; i++) {
            mHistogramParamsList.get(i).singleGameList = new ArrayList<>(gameTimes.get(i).size());
            long sumTime = 0;
            int num = 0;
            for (Pair<String, Long> pair : gameTimes.get(i)) {
                SingleGame game = new SingleGame();
                // The game key is looked up in the colour map; a game without an entry is drawn in
                // opaque white.
                game.color = statisticsIconUrls.containsKey(pair.first) ? statisticsIconUrls.get(pair.first) : 0xFFFFFFFF;
                if (num < 3) {
                    num++;
                }
                sumTime += pair.second;
                mHistogramParamsList.get(i).singleGameList.add(game);
            }
            mHistogramParamsList.get(i).totalTime = sumTime;

            if (mMaxGameTime < sumTime) {
                mMaxGameTime = sumTime;
            }
        }

        mGameTime = gameTimes;

        // The largest daily total is rounded up to a fixed scale of 1, 3, 6, 9 or 12 hours. For
        // example, a 4 h 10 min maximum becomes a 6 h scale, and any day with under an hour still
        // gets the 1 h scale.
        if (mMaxGameTime <= 1000 * 60 * 60) {
            mMaxGameTime = 1000 * 60 * 60;
        } else if (mMaxGameTime <= 1000 * 60 * 60 * 3) {
            mMaxGameTime = 1000 * 60 * 60 * 3;
        } else if (mMaxGameTime <= 1000 * 60 * 60 * 6) {
            mMaxGameTime = 1000 * 60 * 60 * 6;
        } else if (mMaxGameTime <= 1000 * 60 * 60 * 9) {
            mMaxGameTime = 1000 * 60 * 60 * 9;
        } else if (mMaxGameTime <= 1000 * 60 * 60 * 12) {
            mMaxGameTime = 1000 * 60 * 60 * 12;
        } else {
            // Every total above 12 h uses the 24 h scale, so a day over 24 h would be taller than
            // mMaxHeight and rise above the top guide line.
            mMaxGameTime = (long) (1000 * 60 * 60 * 24);
        }
        // A view already laid out measures the new segments again and redraws
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        if (mHeight <= 0 || mWidth <= 0) {
            return;
        }

        // The space between the top and bottom margins is split into four equal bands. For
        // example, a 400 px tall view at density 1 gives (400 - 16 - 32) / 4 = 88 px per band and
        // a 352 px full-scale height.
        mLineSpace = (mHeight - mTopHeight - mBottomHeight) / 4;
        // Seven columns have six gaps between them, so the free width is divided by 6.
        mProgressSpace = (mWidth - mProgressEndPadding - mProgressStartPadding ) / 6;
        mMaxHeight = mLineSpace *  4;

        int count = mHistogramParamsList.size();
        float tempStartY;
        for (int i = 0; i < count; i++) {
            HistogramParams params = mHistogramParamsList.get(i);
            tempStartY = mHeight - mBottomHeight;
            int num = 0;
            // Segments stack upward from the baseline in list order, each one starting where the
            // previous one ended. For example, 2 h on a 6 h scale with mMaxHeight 300 gives a
            // 100 px segment. Days after the last gameTimes entry have no segments.
            List<Pair<String, Long>> dayTimes = i < mGameTime.size() ? mGameTime.get(i) : Collections.<Pair<String, Long>>emptyList();
            for (Pair<String, Long> pair : dayTimes) {
                SingleGame game = params.singleGameList.get(num);
                game.startY = tempStartY;
                game.endY = tempStartY - mMaxHeight * pair.second * 1.0f / mMaxGameTime;
                tempStartY = game.endY;
                num++;
            }

            // Records the top of the stack, lifted by mStrokeWidth; for a day with no segments
            // this is the baseline minus 30 px.
            mHistogramParamsList.get(i).topY = tempStartY - mStrokeWidth;
        }
    }

    /**
     * Maps a duration to a height in pixels, piece by piece by hour range. For example, 30 minutes
     * falls in the first range and returns half of mLineSpace.
     */
    private int getProgress(long progress) {
        int value = 0;
        if (progress <= 1000 * 60 * 60) {
            value = (int) (mLineSpace * (progress / (1000 * 60 * 60f)));
        } else if (progress <= 1000 * 60 * 60 * 3) {
            value = mLineSpace + (int) (mLineSpace * ((progress / (1000 * 60 * 60f)) - 1));
        } else if (progress <= 1000 * 60 * 60 * 12) {
            value = mLineSpace * 2 + (int) (mLineSpace * ((progress / (1000 * 60 * 60f)) - 3));
        } else {
            value = mLineSpace * 3 + (int) (mLineSpace * ((progress / (1000 * 60 * 60f)) - 12));
        }
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no days set there is nothing to lay out or draw.
        if (mHistogramParamsList == null || mHistogramParamsList.isEmpty()) {
            return;
        }

        // 背景线条
        drawBgLine(canvas);

        // 进度
        drawProgress(canvas);
    }

    private void drawBgLine(Canvas canvas) {
        if (mLineSpace <= 0) {
            return;
        }

        mBgLinePaint.setColor(mLineColor);
        mBgLinePaint.setStrokeWidth(mBgLineHeight);
        mTextPaint.setTextSize(mTextSize14sp);
        // Five lines make the four bands computed in onMeasure; the first line is the top of the
        // scale and the last is the bars' baseline.
        for (int i = 0; i < 5; i++) {
            float y = mTopHeight + mBgLineHeight + i * mLineSpace;
            canvas.drawLine(0, y, mWidth - mLineRightMargin, y, mBgLinePaint);
            if (i == 0 || i == 4) {
                // Only the top and bottom lines get a label: i = 0 gives the full scale, such as 6
                // h, and i = 4 gives zero. The text is right-aligned to the view's edge, past the
                // line's right margin.
                long time = (long) (mMaxGameTime * (1 - i * 1.0f / 4));
                String timeStr = Utils.getTimeString(time);
                float length = mTextPaint.measureText(timeStr);
                canvas.drawText(timeStr, mWidth - length, y, mTextPaint);
            }
        }
    }

    private void drawProgress(Canvas canvas) {
        if (mWidth <= 0) {
            return;
        }
        mTextPaint.setTextSize(mTextSize12sp);
        float startY = mHeight - mBottomHeight;
        float posX;
        // Always draws exactly seven columns, so setData must have received at least seven days or
        // get(i) throws.
        for (int i = 0; i < 7; i++) {
            // Column centres start at the left padding and step by one gap plus one bar width.
            posX = mProgressStartPadding + (mProgressSpace + mLineWidth) * i;
            HistogramParams params = mHistogramParamsList.get(i);
            drawOneDayGame(canvas, posX, params);
            String day = params.day;
            // The day label is centred under its column, with its baseline 1.5 text heights below
            // the bars' baseline.
            canvas.drawText(day, posX - mTextPaint.measureText(day) / 2, startY + 1.5f * mTextSize12sp, mTextPaint);
        }
    }

    /** 画出一天内各游戏的时长
     * @param canvas canvas
     * @param posX x
     * @param params params
     */
    private void drawOneDayGame(Canvas canvas, float posX, HistogramParams params) {
        // A day with one minute or less gets no bar and no total label.
        if (params.totalTime <= 1 * 60 * 1000) {
            return;
        }

        int count = params.singleGameList.size();
        // mLineWidth / 2 is integer division, so an odd bar width loses half a pixel on each side.
        float startX = posX - mLineWidth / 2;
        float endX = posX + mLineWidth / 2;
        float startY, endY;
        for (int i = 0; i < count; i++) {
            SingleGame game = params.singleGameList.get(i);
            mPaint.setColor(game.color);
            startY = game.endY;
            endY = game.startY;
            // The first segment sits on the baseline. When other segments sit above it, its upper
            // half is redrawn as a plain rectangle, so only the bottom corners stay rounded and
            // its top meets the next segment flat.
            if (i == 0) {
                canvas.drawRoundRect(startX, startY, endX, endY, mLineWidth / 2, mLineWidth / 2, mPaint);
                if (count > 1) {
                    float bottomY = startY - (startY - endY) / 2f;
                    canvas.drawRect(startX, startY, endX, bottomY, mPaint);
                }
            } else  if (i == count - 1){
                canvas.drawRoundRect(startX, startY, endX, endY, mLineWidth / 2, mLineWidth / 2, mPaint);
                float topY = endY + (startY - endY) / 2f;
                canvas.drawRect(startX, topY, endX, endY, mPaint);
            } else {
                canvas.drawRect(startX, game.endY, endX, game.startY, mPaint);
            }
        }

        // The total is labelled at the top of the last (highest) segment.
        drawTimeArea(canvas, posX, params.singleGameList.get(count - 1).endY, params.totalTime);
    }

    private void drawTimeArea(Canvas canvas, float posX, float posY, long totalTime) {
        // Splits the total into whole hours and leftover whole minutes. For example, 5,400,000 ms
        // gives 1 hour and 30 minutes, shown as "1h30m"; exactly 2 h shows "2h" because zero
        // minutes are left out.
        int hour = (int) (totalTime / (1000 * 60 * 60));
        int minute = (int) ((totalTime - hour * 1000 * 60 * 60) / (1000 * 60));
        String allTime = "";
        if (hour > 0) {
            allTime = hour + "h";
        }
        if (minute > 0) {
            allTime += minute + "m";
        }
        mTextPaint.measureText(allTime);
        // The label starts 18 px right of the column centre, with its baseline 9 px (0.3 of the 30
        // px stroke) below the bar's top.
        canvas.drawText(allTime, posX + 18f, posY + mStrokeWidth * 0.3f, mTextPaint);
    }

    /**
     * One coloured segment of a day's stack, in pixels: startY is its lower edge (nearer the
     * baseline) and endY its upper edge.
     */
    private class SingleGame {
        int color;
        float startY, endY;
    }

    /**
     * Holds one day's column data and also serves as the evaluator for the "pos" animation.
     */
    private class HistogramParams implements TypeEvaluator {
        // 每天对应的那一根直方图
        float posX, topY;
        String day;
        long totalTime;
        ArrayList<SingleGame> singleGameList;
        int progress;

        /**
         * Interpolates only posX and topY linearly by fraction; every other field of the result
         * keeps its default value.
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            HistogramParams start = (HistogramParams) startValue;
            HistogramParams end = (HistogramParams) endValue;
            HistogramParams result = new HistogramParams();
            result.posX = start.posX + (end.posX - start.posX) * fraction;
            result.topY = start.topY + (end.topY - start.topY) * fraction;
            return result;
        }
    }

    public void startAnim() {
        // Before setData there are no days to animate
        if (mHistogramParamsList.isEmpty()) {
            return;
        }
        // 背景直方图
        final PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("height", mHeight - 180f, mHeight - 180f - mMaxHeight);

        // 游戏时长直方图
        mHistogramParamsList.trimToSize();
        // The fresh HistogramParams is the evaluator and the day entries are the keyframes, so the
        // animation passes through each day in list order.
        PropertyValuesHolder timeHolder = PropertyValuesHolder.ofObject("pos", new HistogramParams(), mHistogramParamsList.toArray());

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holder, timeHolder);
        // 60 * 60 is a duration of 3600 ms.
        animator.setDuration(60 * 60);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores both animated values under their property names and schedules
                // a redraw.
                mAnimHeight = (float) animation.getAnimatedValue("height");
                mTmpPos = (HistogramParams) animation.getAnimatedValue("pos");
                postInvalidate();
            }
        });
        animator.start();
    }
}
