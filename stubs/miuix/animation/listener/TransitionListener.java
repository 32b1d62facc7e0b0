/*
 * Stand-in for miuix.animation.listener.TransitionListener (MIUI's miuix animation library):
 * told when an animation to a state (its tag) begins and completes. Subclasses override what
 * they need.
 */
package miuix.animation.listener;

public class TransitionListener {

    public void onBegin(Object toTag) {
    }

    public void onComplete(Object toTag) {
    }
}
