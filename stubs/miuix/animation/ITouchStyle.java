/*
 * Stand-in for miuix.animation.ITouchStyle (MIUI's miuix animation library): press feedback on a
 * view, reported to the configs' listeners with the TouchType it animates to.
 */
package miuix.animation;

import android.view.View;

import miuix.animation.base.AnimConfig;

public interface ITouchStyle {

    enum TouchType {
        UP,
        DOWN
    }

    void handleTouchOf(View view, AnimConfig... configs);
}
