/*
 * Stand-in for miui.os.Build (MIUI platform SDK): the platform's build fields, with the MIUI
 * flag telling a build for markets outside China, read from the build's default locale.
 */
package miui.os;

public class Build extends android.os.Build {

    /** A build whose default locale is not a Chinese mainland one. */
    public static final boolean IS_INTERNATIONAL_BUILD =
            !SystemProperties.get("ro.product.locale", "").endsWith("CN");
}
