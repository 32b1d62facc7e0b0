/*
 * Stand-in for miui.os.SystemProperties (MIUI platform SDK): reads the platform's system
 * properties.
 */
package miui.os;

public class SystemProperties {

    private SystemProperties() {
    }

    public static String get(String key, String def) {
        return android.os.SystemProperties.get(key, def);
    }
}
