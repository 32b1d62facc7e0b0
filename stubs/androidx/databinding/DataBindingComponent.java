// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served here).
// The compiler gives this interface one getter per adapter class with instance adapters; this
// app's adapters are all static, so it declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
