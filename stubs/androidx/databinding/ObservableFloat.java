// Stand-in for androidx.databinding.ObservableFloat (data binding runtime, not served here).
package androidx.databinding;

public class ObservableFloat extends BaseObservable {
    private float mValue;

    public ObservableFloat(float value) {
        mValue = value;
    }

    public ObservableFloat() {
    }

    public float get() {
        return mValue;
    }

    /** Stores the value and notifies the observers when it differs from the old one. */
    public void set(float value) {
        if (Float.compare(value, mValue) != 0) {
            mValue = value;
            notifyChange();
        }
    }
}
