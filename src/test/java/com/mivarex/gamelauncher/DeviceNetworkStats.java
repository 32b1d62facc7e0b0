/*
 * Registers a network stats service with ShadowServiceManager: its openSessionForUsageStats
 * returns a session whose getSummaryForAllUid builds fresh stats on each call. Both objects are
 * dynamic proxies that answer by method name and return null for any other method. publish must
 * run before the code under test looks the service up.
 */
package com.mivarex.gamelauncher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.IInterface;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

/**
 * Host setup: the device's network stats service, which Robolectric lacks. It counts some Wi-Fi
 * traffic this week for each installed game, read from the package manager when asked.
 */
final class DeviceNetworkStats {
    /**
     * 96 MiB received and 32 MiB sent per game, that is 100663296 and 33554432 bytes.
     */
    static final long GAME_RX_BYTES = 96L << 20;
    static final long GAME_TX_BYTES = 32L << 20;

    private DeviceNetworkStats() {
    }

    static void publish(Context context) {
        INetworkStatsSession session = service(INetworkStatsSession.class,
                (name, args) -> "getSummaryForAllUid".equals(name) ? summary(context, (NetworkTemplate) args[0]) : null);
        INetworkStatsService service = service(INetworkStatsService.class,
                (name, args) -> "openSessionForUsageStats".equals(name) ? session : null);
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, service);
    }

    private static NetworkStats summary(Context context, NetworkTemplate template) {
        // 4 is the starting capacity; insertEntry grows the arrays as entries are added.
        NetworkStats stats = new NetworkStats(System.currentTimeMillis(), 4);
        // Only a Wi-Fi template gets traffic; any other match rule gets empty stats.
        if (template.getMatchRule() != NetworkTemplate.MATCH_WIFI) {
            return stats;
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && info.applicationInfo.category == ApplicationInfo.CATEGORY_GAME) {
                // Packet counts are bytes divided by 1500, giving 67108 received and 22369 sent.
                // Games are picked by applicationInfo.category, so a package counts only if it
                // declares CATEGORY_GAME.
                stats.insertEntry("wlan0", info.applicationInfo.uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE,
                        GAME_RX_BYTES, GAME_RX_BYTES / 1500, GAME_TX_BYTES, GAME_TX_BYTES / 1500, 0);
            }
        }
        return stats;
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    /** The interface answered by the answer; ServiceManager gives it a binder. */
    private static <T extends IInterface> T service(Class<T> type, Answer answer) {
        // Object methods such as equals, hashCode and toString run on the Answer itself, so the
        // proxy behaves normally in maps and logs; every interface method goes to answer by name.
        // A null answer is valid only for methods returning an object or void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(answer, args)
                        : answer.answer(method.getName(), args)));
    }
}
