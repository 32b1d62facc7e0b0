/*
 * Checks that ASRer subscribes an observer only once the speech service package is installed and
 * its content provider answers. The test subscribes first with nothing installed and gets false.
 * It then installs the package, resets the core's install state and registers SpeechProvider.
 * SpeechProvider hands back an IServiceManager binder that returns the shared FakeAsr for the ASR
 * service name. FakeAsr calls onHotword inside subscribeObserver, so the observer has heard the
 * hotword before the second subscribe returns. The test also checks the start parameters that
 * reached the stub.
 */
package com.mivarex.i19tsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.mivarex.i19tsdk.base.IServiceManager;
import com.mivarex.i19tsdk.base.ServiceManagerNative;
import com.mivarex.i19tsdk.starers.ASRer;
import com.mivarex.i19tsdk.starers.asr.ASRObserver;
import com.mivarex.i19tsdk.starers.asr.ASRStartParams;
import com.mivarex.i19tsdk.starers.asr.IASRManager;
import com.mivarex.i19tsdk.starers.asr.IASRObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

// Hotword recognition: the SDK starts once the speech service is installed, subscribes the
// observer with its start parameters, and the hotwords the service hears reach the observer.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ASRerTest {

    /** The speech service: hears the first hotword of each subscription at once. */
    static class FakeAsr extends IASRManager.Stub {
        /**
         * The last params Bundle received, kept so the test can read back what ASRStartParams
         * sent.
         */
        Bundle mParams;

        public boolean subscribeObserver(IASRObserver observer, Bundle params) throws RemoteException {
            mParams = params;
            Bundle hotword = new Bundle();
            // Takes the first entry of the hotword list; with ("open", "close") this is "open".
            hotword.putString("hotword", params.getStringArrayList(ASRStartParams.KEY_HOTWORDS).get(0));
            observer.onHotword(hotword);
            return true;
        }

        public boolean unsubscribeObserver(IASRObserver observer) {
            return true;
        }

        public String fetchModelInfo() {
            return "kaldi";
        }
    }

    /**
     * Static so that every binder the provider creates returns this same instance, and the test
     * can read its mParams.
     */
    static final FakeAsr ASR = new FakeAsr();

    /**
     * Answers every call method with a Bundle holding a fresh IServiceManager binder; the other
     * provider methods are empty.
     */
    public static class SpeechProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle bundle = new Bundle();
            bundle.putBinder(ServiceManagerNative.KEY_BINDER, new IServiceManager.Stub() {
                public IBinder getService(String name) {
                    // Returns null for any other service name.
                    return ServiceManagerNative.SERVICE_ASR.equals(name) ? ASR : null;
                }
            });
            return bundle;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void hotwordReachesObserver() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the anonymous observer can write a value the test reads
        // afterwards.
        final String[] heard = {null};
        ASRObserver observer = new ASRObserver() {
            @Override
            public void onHotword(Bundle bundle) {
                heard[0] = bundle.getString("hotword");
            }

            @Override
            public void onEvent(Bundle bundle) {
            }
        };
        ASRStartParams params = new ASRStartParams.Builder().setFeatureConfigName("config_voice")
                .setModelName("model").setGameName("unnecessary")
                .setHotwords(Arrays.asList("open", "close")).setDbThreshold(40).build();

        // Without the speech service nothing starts.
        ASRer asr = ASRer.getInstance(app);
        // With the package not installed, subscribe fails and the core reports not ready.
        assertFalse(asr.subscribeObserver(observer, params));
        assertFalse(I19tCore.getCore().isI19tReady());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.mivarex.i19tservice";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Reset after installing, so the core's install state is not the one from the failed
        // attempt above.
        I19tCore.getCore().setInstallState(null);
        // Registered under the authority the SDK calls, so its request reaches
        // SpeechProvider.call.
        Robolectric.setupContentProvider(SpeechProvider.class, ServiceManagerNative.AUTHORITY);

        // This time subscribe reaches FakeAsr, which delivers "open" to the observer before it
        // returns true.
        assertTrue(asr.subscribeObserver(observer, params));
        assertTrue(I19tCore.getCore().isI19tReady());
        assertEquals("open", heard[0]);
        // The threshold of 40 given to the builder arrives in the Bundle under KEY_DB_THRESHOLD.
        assertEquals(40, ASR.mParams.getInt(ASRStartParams.KEY_DB_THRESHOLD));
        // Passed through to the stub, which returns "kaldi".
        assertEquals("kaldi", asr.fetchModelInfo());
    }
}
