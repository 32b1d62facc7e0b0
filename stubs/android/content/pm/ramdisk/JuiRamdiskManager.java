/*
 * Stand-in for android.content.pm.ramdisk.JuiRamdiskManager (a phone vendor's ramdisk service,
 * which runs games from memory): keeps the games moved in or out, tells the registered handler,
 * and runs the storage speed test, timing reads and writes of a file and of memory.
 */
package android.content.pm.ramdisk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class JuiRamdiskManager {
    private static final String TAG = "JuiRamdiskManager";
    private static final int FLAG_HANDLE_INSTALL_EVENT = 0b10;
    private static final int FLAG_HANDLE_TEST_EVENT = 0b100;
    private static final int MSG_MOVED_IN = 1;
    private static final int MSG_MOVED_OUT = 2;
    private static final int MSG_PROGRESS = 5;
    private static final int MSG_TEST_START = 1001;
    private static final int MSG_TEST_PROGRESS = 1002;
    private static final int MSG_TEST_DONE = 1003;
    private static final int MSG_TEST_ERROR = 1004;
    /** The speed test's data: 8 MiB in 1 MiB blocks, and 1 MiB in 4 KiB fragments. */
    private static final int BLOCK = 1 << 20;
    private static final int FRAGMENT = 4 << 10;
    private static final int TEST_SIZE = 8 << 20;

    private static Context sContext;
    private static Handler sHandler;
    private static int sFlags;
    private static final Set<String> sInRamdisk = new LinkedHashSet<>();

    private JuiRamdiskManager() {
    }

    /** Registers the client's handler for the events of the flags. */
    public static synchronized void init(Context context, Handler handler, int flags) {
        sContext = context.getApplicationContext();
        sHandler = handler;
        sFlags = flags;
    }

    /** The client leaves: no more events. */
    public static synchronized void reset() {
        sHandler = null;
        sFlags = 0;
    }

    public static synchronized boolean isSupportRamdiskMode() {
        return sContext != null;
    }

    /** The packages that can run from the ramdisk: the installed games. */
    public static synchronized String[] getSupportPkg(int type) {
        List<String> games = new ArrayList<>();
        if (sContext != null) {
            for (PackageInfo info : sContext.getPackageManager().getInstalledPackages(0)) {
                if (info.applicationInfo != null && info.applicationInfo.category == ApplicationInfo.CATEGORY_GAME) {
                    games.add(info.packageName);
                }
            }
        }
        return games.toArray(new String[0]);
    }

    public static synchronized String[] getPkgInRamdisk(int type) {
        return sInRamdisk.toArray(new String[0]);
    }

    public static synchronized boolean isPkgInRamdisk(String[] packageNames) {
        for (String packageName : packageNames) {
            if (!sInRamdisk.contains(packageName)) {
                return false;
            }
        }
        return packageNames.length > 0;
    }

    /** What memory is free for the ramdisk. */
    public static long getFreeRamdiskSize() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        if (sContext != null) {
            sContext.getSystemService(ActivityManager.class).getMemoryInfo(memory);
        }
        return memory.availMem;
    }

    public static void movePkgIntoRamdisk(String[] packageNames) {
        synchronized (JuiRamdiskManager.class) {
            for (String packageName : packageNames) {
                sInRamdisk.add(packageName);
            }
        }
        sendMoved(MSG_MOVED_IN, packageNames);
    }

    public static void movePkgOutOfRamdisk(String[] packageNames) {
        synchronized (JuiRamdiskManager.class) {
            for (String packageName : packageNames) {
                sInRamdisk.remove(packageName);
            }
        }
        sendMoved(MSG_MOVED_OUT, packageNames);
    }

    public static void reportRamdiskEventStatistics(int eventType, String[] packageNames) {
        Log.d(TAG, "reportRamdiskEventStatistics " + eventType);
    }

    /** Times sequential and random reads and writes, on a file and in memory; bytes per second. */
    public static void doRamdiskTest() {
        send(FLAG_HANDLE_TEST_EVENT, MSG_TEST_START, null);
        if (sContext == null) {
            send(FLAG_HANDLE_TEST_EVENT, MSG_TEST_ERROR, null);
            return;
        }
        Bundle result = new Bundle();
        File file = new File(sContext.getCacheDir(), "ramdisk_test");
        try (RandomAccessFile local = new RandomAccessFile(file, "rwd")) {
            Storage disk = (position, data, write) -> {
                local.seek(position);
                if (write) {
                    local.write(data);
                } else {
                    local.readFully(data);
                }
            };
            byte[] memory = new byte[TEST_SIZE];
            Storage ram = (position, data, write) -> {
                if (write) {
                    System.arraycopy(data, 0, memory, (int) position, data.length);
                } else {
                    System.arraycopy(memory, (int) position, data, 0, data.length);
                }
            };
            measure(result, "lo", disk);
            progress(50);
            measure(result, "ram", ram);
            progress(100);
        } catch (IOException e) {
            Log.w(TAG, "doRamdiskTest", e);
            send(FLAG_HANDLE_TEST_EVENT, MSG_TEST_ERROR, null);
            return;
        } finally {
            file.delete();
        }
        send(FLAG_HANDLE_TEST_EVENT, MSG_TEST_DONE, result);
    }

    private interface Storage {
        void transfer(long position, byte[] data, boolean write) throws IOException;
    }

    private static void measure(Bundle result, String where, Storage storage) throws IOException {
        result.putInt("sp_w_" + where + "_bloc", time(storage, BLOCK, TEST_SIZE, true));
        result.putInt("sp_r_" + where + "_bloc", time(storage, BLOCK, TEST_SIZE, false));
        result.putInt("sp_w_" + where + "_frag", time(storage, FRAGMENT, BLOCK, true));
        result.putInt("sp_r_" + where + "_frag", time(storage, FRAGMENT, BLOCK, false));
    }

    /** Moves total bytes in pieces of the size, in order for blocks and at random for fragments. */
    private static int time(Storage storage, int size, int total, boolean write) throws IOException {
        byte[] data = new byte[size];
        Random random = new Random(size);
        random.nextBytes(data);
        // The wall clock: the Android host here moves System.nanoTime only with its looper's clock
        Instant start = Instant.now();
        for (int done = 0; done < total; done += size) {
            long position = size == BLOCK ? done : (long) random.nextInt(TEST_SIZE / size) * size;
            storage.transfer(position, data, write);
        }
        long nanos = Math.max(1, Duration.between(start, Instant.now()).toNanos());
        return (int) Math.min(Integer.MAX_VALUE, total * 1_000_000_000L / nanos);
    }

    private static void progress(int percent) {
        Bundle data = new Bundle();
        data.putInt("progress", percent);
        send(FLAG_HANDLE_TEST_EVENT, MSG_TEST_PROGRESS, data);
    }

    private static void sendMoved(int what, String[] packageNames) {
        Bundle data = new Bundle();
        data.putStringArray("package_name", packageNames);
        data.putInt("progress", 100);
        send(FLAG_HANDLE_INSTALL_EVENT, MSG_PROGRESS, data);
        send(FLAG_HANDLE_INSTALL_EVENT, what, data);
    }

    private static synchronized void send(int flag, int what, Bundle data) {
        if (sHandler != null && (sFlags & flag) != 0) {
            sHandler.obtainMessage(what, data).sendToTarget();
        }
    }
}
