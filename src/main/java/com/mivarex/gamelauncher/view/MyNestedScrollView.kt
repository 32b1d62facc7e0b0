/*
 * A NestedScrollView that passes its own measure specs straight to its child instead of adjusting
 * them.
 */
package com.mivarex.gamelauncher.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class MyNestedScrollView : NestedScrollView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Measure the child with the parent's specs as-is, ignoring margins and used space
    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // The parent's height spec reaches the child unchanged, so an EXACTLY or AT_MOST height
        // limit on the scroll view also limits the child.
        child?.measure(parentWidthMeasureSpec,parentHeightMeasureSpec)
    }

}
