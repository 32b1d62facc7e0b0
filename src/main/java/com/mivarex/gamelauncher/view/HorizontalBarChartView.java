/*
 * Draws a horizontal grouped bar chart with four groups keyed by string resource ids. Each group
 * has two bars, measured against an x axis from mMinSpeed to mMaxSpped that has mTotalCount + 1
 * tick slots. initData (run from onFinishInflate) builds default zero data and per-bar animation
 * positions. setSpeedDataMap or updateData then replace or mutate that data and invalidate. In
 * onDraw, drawBottomLine must run before drawYCharView because it computes mXIntervalSize, which
 * the bar lengths depend on. Each bar grows 10 px per frame through postInvalidateDelayed until it
 * reaches its target width, and only then are its value and percentage texts drawn.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.lightspeed.fragment.LightSpeedPerformanceTestFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HorizontalBarChartView extends View {
    private static final String TAG = "HorizontalBarChartView";
    // Y轴开始绘制的最小坐标
    private int mYMarginLeft = 220;
    // 右边距
    private int mMarginRight = 48;
    //底部字体高度
    private int mBottomTextHieght = 36;
    //x轴可以度量的最大值
    private int mMaxSpped = 4000;
    //x轴可以度量的最小值
    private int mMinSpeed = 0;
    // 共k个刻度
    private int mTotalCount = 10;
    // 每组几根bar
    private int mSpeedInfoCount = 2;
    //bar的间隔
    private int mSpeedInfoTnterval = 10;
    // y轴描述信息背景框设置
    private int mYTextBgStrokeWidth = 2;
    /**
     * Size of the cut corners on each group's label outline; applyDimension with COMPLEX_UNIT_PX
     * returns 19.27 unchanged, truncated to 19.
     */
    private int mYTextPathLeft;
    private int mYTextMarginRight = 20;
    // 宽高
    private int mWidth;
    private int mHeight;
    // 每一个刻度的间隔
    private int mXIntervalSize;
    // speed值
    private LinkedHashMap<Integer, ArrayList<SpeedInfo>> mSpeedDataMap;
    // 每根bar当前绘制到的右边界，用于过渡动画
    private LinkedHashMap<Integer, ArrayList<Integer>> mPercentageMap;
    // 清单项
    private final int[] mSpeedTypes = new int[]{
            R.string.sequential_read,
            R.string.sequential_wirte,
            R.string.random_read,
            R.string.random_write};

    private Paint mBarChartPaint;
    private Paint mBarChartTextPaint;
    private Paint mYTextPaint;
    private Paint mYTextBgPaint;
    private Paint mPercentageTextPaint;
    private Paint mBattomTextPaint;
    private Paint mBottomLinePaint;
    private Path mPath;

    private int mBarLineColor;
    private int mBattomTextColor;
    private int mBarChartTextColor;
    private int mBarChartPercentageTextColor;
    private int mYTextBgColor;

    public HorizontalBarChartView(Context context) {
        this(context, null);
    }

    public HorizontalBarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HorizontalBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //Y轴外框切角大小  px
        mYTextPathLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 19.27f, context.getResources().getDisplayMetrics());
        mBarLineColor = getResources().getColor(R.color.speed_barline_color, getContext().getTheme());
        mBattomTextColor = getResources().getColor(R.color.speed_bottom_text_color, getContext().getTheme());
        mBarChartTextColor = getResources().getColor(R.color.speed_barchart_text_color, getContext().getTheme());
        mBarChartPercentageTextColor = getResources().getColor(R.color.speed_barchart_percentage_text_color, getContext().getTheme());
        mYTextBgColor = getResources().getColor(R.color.speed_yLine_text_bg_color, getContext().getTheme());

        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both draw methods lay everything out from these measured sizes, so nothing is positioned
        // until a measure pass has run.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mSpeedDataMap and mPercentageMap stay null until this runs, so onDraw and updateData
        // rely on the view having been inflated from XML (or initData being called directly).
        initData();
    }

    public void initData() {
        // 初始化数据，默认为第一次启动以及无数据的时候展示的一组数据
        mSpeedDataMap = new LinkedHashMap<>();
        // The map keeps mSpeedTypes order, so the groups are drawn top to bottom in that order.
        for (int type : mSpeedTypes) {
            ArrayList<SpeedInfo> modeDatas = new ArrayList<>();
            // 第一根bar的值默认为0
            modeDatas.add(new SpeedInfo(0, 0));
            // 第二根bar的值默认为0
            modeDatas.add(new SpeedInfo(0, 0));
            mSpeedDataMap.put(type, modeDatas);
        }

        // 初始时候长度为0，从Y轴开始
        mPercentageMap = new LinkedHashMap<>();
        for (int type : mSpeedTypes) {
            ArrayList<Integer> percentages = new ArrayList<>();
            // Every bar's current right edge starts at the y axis (mYMarginLeft), so the first
            // draw grows each bar from zero length.
            for (int i = 0; i < mSpeedInfoCount; i++) {
                percentages.add(i, mYMarginLeft);
            }
            mPercentageMap.put(type, percentages);
        }
    }

    /**
     * @param speedDataMap
     * 手动设置数据
     */
    public void setSpeedDataMap(LinkedHashMap<Integer, ArrayList<SpeedInfo>> speedDataMap) {
        // mPercentageMap is not rebuilt here, so the new map's keys must be the four mSpeedTypes
        // ids, with at most mSpeedInfoCount entries each, for the animation lookups in
        // drawYCharView to find a slot.
        this.mSpeedDataMap = speedDataMap;
        invalidate();
    }

    public LinkedHashMap<Integer, ArrayList<SpeedInfo>> getSpeedDataMap() {
        return mSpeedDataMap;
    }

    private void initPaint() {
        mPath = new Path();

        mBottomLinePaint = new Paint();
        mBottomLinePaint.setAntiAlias(true);
        mBottomLinePaint.setColor(mBarLineColor); ////   水平基线

        mBattomTextPaint = new Paint();
        mBattomTextPaint.setTextSize(22);
        mBattomTextPaint.setAntiAlias(true);
        mBattomTextPaint.setColor(mBattomTextColor); //底部横轴字体

        mBarChartPaint = new Paint();
        mBarChartPaint.setAntiAlias(true);
        mBarChartPaint.setStyle(Paint.Style.FILL);

        mBarChartTextPaint = new Paint();
        mBarChartTextPaint.setTextSize(22);
        mBarChartTextPaint.setColor(mBarChartTextColor); //Mb/S字体
        mBarChartTextPaint.setAntiAlias(true);
        mBarChartTextPaint.setStyle(Paint.Style.FILL);

        mPercentageTextPaint = new Paint();
        mPercentageTextPaint.setTextSize(22);
        mPercentageTextPaint.setColor(mBarChartPercentageTextColor); //百分比字体颜色
        mPercentageTextPaint.setAntiAlias(true);
        mPercentageTextPaint.setStyle(Paint.Style.FILL);

        mYTextPaint = new Paint();
        mYTextPaint.setTextSize(36);
        mYTextPaint.setColor(mBarChartTextColor); // 四项轴
        mYTextPaint.setAntiAlias(true);
        mYTextPaint.setStyle(Paint.Style.FILL);

        mYTextBgPaint = new Paint();
        mYTextBgPaint.setColor(mYTextBgColor);  //外框
        mYTextBgPaint.setAntiAlias(true);
        mYTextBgPaint.setStrokeWidth(mYTextBgStrokeWidth);
        // Stroke only: the label background is an outline, not a filled shape.
        mYTextBgPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Axis and grid first, then bars, so the bars paint over the vertical grid lines.
        super.onDraw(canvas);
        //绘制底线、刻度及竖向表格线
        drawBottomLine(canvas);
        //绘制各组bar及y轴文字
        drawYCharView(canvas);
    }

    // 绘制X轴的底线
    private void drawBottomLine(Canvas canvas) {

        // Baseline y, leaving mBottomTextHieght (36 px) below it for the tick labels.
        int height = mHeight - mBottomTextHieght;
        canvas.drawLine(mYMarginLeft, height, mWidth - mMarginRight, height, mBottomLinePaint);
        // 每一个刻度的间隔
        mXIntervalSize = (mMaxSpped - mMinSpeed) / mTotalCount;
        // The axis width is split into mTotalCount + 1 slots; with mWidth 1368 this gives (1368 -
        // 48 - 220) / 11 = 100 px per slot.
        int itemWidth = (int) (mWidth - mMarginRight - mYMarginLeft) / (mTotalCount + 1);

        // Runs mTotalCount + 2 times (12 with the defaults): ticks 0 to 10 carry values, and the
        // extra last tick carries the unit label.
        for (int i = 0; i <= mTotalCount + 1; i++) {
            Rect cRect = new Rect();
            String lable;
            if (i == mTotalCount + 1) {
                lable = "(MB/s)";
            } else {
                // With the defaults, mXIntervalSize is (4000 - 0) / 10 = 400, giving labels 0,
                // 400, … 4000.
                lable = String.valueOf((mXIntervalSize * i));
            }
            // 底部字体
            mBattomTextPaint.getTextBounds(lable, 0, lable.length(), cRect);
            int textWidth = cRect.right - cRect.left;
            // Each label is centred horizontally on its tick, with its baseline 10 px above the
            // view's bottom.
            canvas.drawText(lable, mYMarginLeft + itemWidth * i - textWidth / 2, mHeight - 10, mBattomTextPaint);
            // 坐标 - 竖轴
            canvas.drawLine(mYMarginLeft + itemWidth * i, 0, mYMarginLeft + itemWidth * i, height, mBottomLinePaint);
        }
    }

    // y轴刻度及数据
    private void drawYCharView(Canvas canvas) {
        // Plot width from the y axis to the right margin; bar lengths are fractions of this.
        int contentWidth = mWidth - mYMarginLeft - mMarginRight;

        // 每根bar的高度
        int barHeight = (mHeight - mBottomTextHieght - (mSpeedInfoTnterval * mSpeedDataMap.size())) / (mSpeedInfoCount * mSpeedDataMap.size() + mSpeedDataMap.size() + 1);
        // 每组总共的高度
        int yTextHeight = barHeight * mSpeedInfoCount + (mSpeedInfoTnterval * (mSpeedInfoCount - 1));

        Rect bgRect, numberRect, percentageRect;
        // barHeight is (mHeight − 36 − 10·groups) / (bars·groups + groups + 1); with mHeight 466
        // and four groups, that is 390 / 13 = 30. Starting top at one bar height leaves that much
        // space above the first group.
        int top = barHeight;

        for (Map.Entry<Integer, ArrayList<SpeedInfo>> entry : mSpeedDataMap.entrySet()) {
            for (int i = 0; i < entry.getValue().size(); i++) {
                SpeedInfo info = entry.getValue().get(i);

                Rect rect = new Rect();
                rect.top = top;
                rect.left = mYMarginLeft;
                rect.bottom = top + barHeight;
                // 每根bar的长度，会根据mXInterval 的变化而变化
                int needRight = (int) (contentWidth * ((float) (Math.min(info.getSpeed(), mMaxSpped)) / (mMaxSpped + mXIntervalSize))) + mYMarginLeft;
                // needRight scales speed against mMaxSpped + mXIntervalSize, the value at the
                // unit-label tick. With contentWidth 1100, a speed of 4000 ends at 220 + 1000 =
                // 1220, exactly on the 4000 tick. A speed of 2200 ends at 770, and larger speeds
                // are capped at 4000.
                int currentRight = mPercentageMap.get(entry.getKey()).get(i);
                // The stored edge can only grow. If the data shrinks, the else branch draws the
                // shorter length at once without lowering the stored value.
                if (currentRight < needRight) {
                    // 过度动画
                    currentRight += 10;
                    mPercentageMap.get(entry.getKey()).set(i, currentRight);
                    // 重新绘制时间间隔
                    postInvalidateDelayed(10);
                } else {
                    //对于长度，一般不能越过x轴的最大值
                    currentRight = needRight;
                }
                // A step of 10 can overshoot needRight by up to 9 px for one frame; the next frame
                // falls into the else branch and draws exactly needRight.
                rect.right = currentRight;

                // Only the last bar of a group avoids the gradient; earlier bars get a
                // left-to-right gradient spanning their own current width.
                if (i < mSpeedInfoCount - 1) {
                    LinearGradient bgGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.top,
                            new int[]{getResources().getColor(R.color.speed_ramdisk_start_color),
                                    getResources().getColor(R.color.speed_ramdisk_end_color)},
                            null, Shader.TileMode.MIRROR);
                    mBarChartPaint.setShader(bgGradient);
                    // Adds the gap between bars inside a group. With barHeight 30, bar 0 spans
                    // 30–60 and bar 1 spans 70–100.
                    top += mSpeedInfoTnterval;
                } else {
                    // The paint is shared, so the gradient shader must be cleared or the solid
                    // colour would be ignored.
                    mBarChartPaint.setShader(null);
                    mBarChartPaint.setColor(getResources().getColor(R.color.speed_disk_color));
                }
                // 绘制环境
                canvas.drawRect(rect, mBarChartPaint);
                // 绘制文字, 计算x y 坐标,动画期间不绘制
                if (currentRight == needRight) {
                    numberRect = new Rect();
                    // A zero or negative speed shows "..." instead of a number.
                    String speed = info.getSpeed() > 0 ? (info.getSpeed() + "M/s") : "...";
                    mBarChartTextPaint.getTextBounds(speed, 0, speed.length(), numberRect);

                    int textHeight = numberRect.bottom - numberRect.top;
                    int textWidth = numberRect.right - numberRect.left;

                    canvas.drawText(
                            speed,
                            rect.right + 10,
                            rect.bottom - (barHeight - textHeight) / 2.0f,
                            mBarChartTextPaint);
                    // 绘制百分比
                    if (info.getPercentage() > 0) {
                        percentageRect = new Rect();
                        // Placed after the speed text (its width plus 20 px), and only for
                        // positive percentages. updateData sets a percentage only on the first
                        // bar, so the second bar shows speed alone.
                        String percentage = info.getPercentage() + "%";
                        mPercentageTextPaint.getTextBounds(percentage, 0, percentage.length(), percentageRect);
                        textHeight = percentageRect.bottom - percentageRect.top;
                        // 百分比的x，y坐标
                        canvas.drawText(percentage,
                                rect.right + textWidth + 20,
                                rect.bottom - (barHeight - textHeight) / 2.0f,
                                mPercentageTextPaint);
                    }
                }
                // 移到下一根bar
                top += barHeight;
            }
            // 绘制每项外面的轮廓
            bgRect = new Rect();
            // Insetting by the stroke width keeps the outline's left edge inside the view.
            bgRect.left = mYTextBgStrokeWidth;
            bgRect.right = mYMarginLeft - mYTextMarginRight;
            bgRect.top = top - yTextHeight;
            bgRect.bottom = top;

            // 绘制带切角的外框
            mPath.reset();
            // The outline runs clockwise and cuts the top-left and bottom-right corners by
            // mYTextPathLeft. With the 30 px example it spans y 30–100 and x 2–200.
            mPath.moveTo(bgRect.left + mYTextPathLeft, bgRect.top);
            mPath.lineTo(bgRect.right, bgRect.top);
            mPath.lineTo(bgRect.right, bgRect.bottom - mYTextPathLeft);
            mPath.lineTo(bgRect.right - mYTextPathLeft, bgRect.bottom);
            mPath.lineTo(bgRect.left, bgRect.bottom);
            mPath.lineTo(bgRect.left, bgRect.top + mYTextPathLeft);
            mPath.lineTo(bgRect.left + mYTextPathLeft, bgRect.top);
            mPath.close();
            canvas.drawPath(mPath, mYTextBgPaint);

            // 绘制bar的lable
            Rect rect = new Rect();

            String lable = getContext().getResources().getString(entry.getKey());
            mYTextPaint.getTextBounds(lable, 0, lable.length(), rect);
            // 获取文字的下边框，y坐标；左边框，x坐标
            int textHeight = rect.bottom - rect.top;
            int textWidth = rect.right - rect.left;
            // Centres the label in 0 to bgRect.right horizontally and in the group's height
            // vertically through its baseline.
            canvas.drawText(lable,
                    (bgRect.right - textWidth) / 2.0f,
                    bgRect.bottom - (yTextHeight - textHeight) / 2.0f,
                    mYTextPaint);

            // 组间间隔
            top += barHeight;

        }
    }

    /**
     * One bar's value: a speed shown as "M/s" and an optional percentage printed after it.
     */
    public static class SpeedInfo {
        private int speed;
        private int percentage;

        public SpeedInfo(int speed, int percentage) {
            this.speed = speed;
            this.percentage = percentage;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        @Override
        public String toString() {
            return "SpeedInfo{" +
                    "speed=" + speed +
                    ", percentage=" + percentage +
                    '}';
        }
    }

    /**
     * Mutates the existing SpeedInfo objects in place, so each of the four mSpeedTypes keys must
     * already hold two entries. Index 0 is the ramdisk speed and index 1 is the local speed.
     */
    public void updateData(LightSpeedPerformanceTestFragment.FileOperationSpeedInfo speedInfo) {
        // 顺序读
        mSpeedDataMap.get(mSpeedTypes[0]).get(0).setSpeed(speedInfo.getRamdiskReadSpeed());
        // Integer percentage gain over local: ramdisk 3000 and local 1200 give 1800 × 100 / 1200 =
        // 150. A slower ramdisk gives a value ≤ 0, which is not drawn. A local speed of 0 makes
        // this division throw ArithmeticException.
        mSpeedDataMap.get(mSpeedTypes[0]).get(0).setPercentage((speedInfo.getRamdiskReadSpeed() - speedInfo.getLocalReadSpeed()) * 100 / speedInfo.getLocalReadSpeed());
        mSpeedDataMap.get(mSpeedTypes[0]).get(1).setSpeed(speedInfo.getLocalReadSpeed());

        // 顺序写
        mSpeedDataMap.get(mSpeedTypes[1]).get(0).setSpeed(speedInfo.getRamdiskWirteSpeed());
        mSpeedDataMap.get(mSpeedTypes[1]).get(0).setPercentage((speedInfo.getRamdiskWirteSpeed() - speedInfo.getLocalWirteSpeed()) * 100 / speedInfo.getLocalWirteSpeed());
        mSpeedDataMap.get(mSpeedTypes[1]).get(1).setSpeed(speedInfo.getLocalWirteSpeed());

        // 随机读
        mSpeedDataMap.get(mSpeedTypes[2]).get(0).setSpeed(speedInfo.getRamdiskRandomReadSpeed());
        mSpeedDataMap.get(mSpeedTypes[2]).get(0).setPercentage((speedInfo.getRamdiskRandomReadSpeed() - speedInfo.getLocalRandomReadSpeed()) * 100 / speedInfo.getLocalRandomReadSpeed());
        mSpeedDataMap.get(mSpeedTypes[2]).get(1).setSpeed(speedInfo.getLocalRandomReadSpeed());

        // 随机写
        mSpeedDataMap.get(mSpeedTypes[3]).get(0).setSpeed(speedInfo.getRamdiskRandomWriteSpeed());
        mSpeedDataMap.get(mSpeedTypes[3]).get(0).setPercentage((speedInfo.getRamdiskRandomWriteSpeed() - speedInfo.getLocalRandomWriteSpeed()) * 100 / speedInfo.getLocalRandomWriteSpeed());
        mSpeedDataMap.get(mSpeedTypes[3]).get(1).setSpeed(speedInfo.getLocalRandomWriteSpeed());
        // Redraws, with each bar animating from its stored edge toward its new length.
        invalidate();
    }
}
