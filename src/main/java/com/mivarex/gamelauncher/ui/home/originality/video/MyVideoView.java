/*
 * Video view that ignores the video's own size and aspect ratio and takes whatever size the
 * parent's measure specs give.
 */
package com.mivarex.gamelauncher.ui.home.originality.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an UNSPECIFIED spec, getDefaultSize returns the 0 passed here.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),//必须设0，宽度即有父容器决定
                getDefaultSize(0, heightMeasureSpec));//必须设0，高度由父容器决定
    }
}
