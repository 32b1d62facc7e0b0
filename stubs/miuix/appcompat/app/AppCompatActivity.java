/*
 * Stand-in for miuix.appcompat.app.AppCompatActivity (MIUI's miuix UI library): AndroidX's
 * AppCompatActivity.
 */
package miuix.appcompat.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
