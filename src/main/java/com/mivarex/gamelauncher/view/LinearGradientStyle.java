/*
 * Text span that paints characters with a vertical two-color linear gradient, built from the
 * paint's font metrics on first use and reused afterwards.
 */
package com.mivarex.gamelauncher.view;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class LinearGradientStyle extends CharacterStyle {
    private LinearGradient linearGradient;
    private int startColor;
    private int endColor;
    private int mSize;

    public LinearGradientStyle(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // The gradient height comes from the first paint seen; later text sizes reuse it, and
        // REPEAT tiles it below that height.
        if (linearGradient == null) {
            // 第一次走这里时创建从文字顶部到底部的竖直线性渐变
            linearGradient = new LinearGradient(0, 0, 0, tp.descent() - tp.ascent(), startColor, endColor, Shader.TileMode.REPEAT);
        }
        tp.setShader(linearGradient);
    }
}
