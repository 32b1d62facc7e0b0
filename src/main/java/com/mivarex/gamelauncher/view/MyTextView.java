/*
 * Text view that turns off long-press handling.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        this(context,null);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performLongClick() {
        // super is never called, so TextView's own long-press handling and any OnLongClickListener
        // are skipped, and false reports the press as unhandled.
        return false;
    }
}
