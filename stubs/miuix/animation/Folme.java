/*
 * Stand-in for miuix.animation.Folme (MIUI's miuix animation library): touch feedback with the
 * platform's view animator. A press scales the view down, a release or cancel scales it back;
 * each animation calls the listeners' onBegin and onComplete with its TouchType.
 */
package miuix.animation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

public class Folme implements ITouchStyle {
    private static final float PRESSED_SCALE = 0.9f;
    private static final long DURATION = 150;

    private Folme() {
    }

    public static Folme useAt(View view) {
        return new Folme();
    }

    public ITouchStyle touch() {
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void handleTouchOf(View view, final AnimConfig... configs) {
        // Returns false so that the view still handles the touch itself (clicks).
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        animate(v, TouchType.DOWN, PRESSED_SCALE, configs);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animate(v, TouchType.UP, 1f, configs);
                        break;
                }
                return false;
            }
        });
    }

    private static void animate(View view, final TouchType to, float scale,
            final AnimConfig[] configs) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        for (AnimConfig config : configs) {
                            for (TransitionListener listener : config.getListeners()) {
                                listener.onBegin(to);
                            }
                        }
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        for (AnimConfig config : configs) {
                            for (TransitionListener listener : config.getListeners()) {
                                listener.onComplete(to);
                            }
                        }
                    }
                })
                .start();
    }
}
