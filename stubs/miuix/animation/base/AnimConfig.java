/*
 * Stand-in for miuix.animation.base.AnimConfig (MIUI's miuix animation library): the listeners
 * an animation reports to.
 */
package miuix.animation.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miuix.animation.listener.TransitionListener;

public class AnimConfig {
    private final List<TransitionListener> mListeners = new ArrayList<>();

    public AnimConfig addListeners(TransitionListener... listeners) {
        Collections.addAll(mListeners, listeners);
        return this;
    }

    public List<TransitionListener> getListeners() {
        return mListeners;
    }
}
