package com.mivarex.gamelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity;
import com.mivarex.gamelauncher.net.Download;
import com.mivarex.server.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The start: runs the app in Robolectric the way Android does. MainApplication comes from the
 * manifest, the MAIN/LAUNCHER activity gets its launcher intent, and each screen that it starts is
 * followed. Prints the visible texts of the screen it stops on and writes target/start.png.
 * With -Dstart.agree=true it accepts the agreement and steps through the guide with their own
 * buttons, up to the home screen; with -Dstart.signin=true as well it presses the home screen's user
 * center button, signs in on the account page and follows the app to the user center. The app's
 * servers are their stand-in on this machine.
 * Run: mvn -B test -Dtest=StartApp [-Dstart.agree=true [-Dstart.signin=true]]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class StartApp {

    /** What a device has: a few installed apps, two of them games. */
    static final String[][] INSTALLED = {
            {"com.example.racing", "Racing Rivals", "game"},
            {"com.example.puzzle", "Puzzle Quest", "game"},
            {"com.example.notes", "Notes", "app"},
    };

    /** The device's account that signs in on the account page: a player the servers' data holds. */
    static final String ACCOUNT = "20260001";

    private static ServerStandIn sServers;
    /** The screens followed, newest last. */
    private static final List<ActivityController<? extends Activity>> sScreens = new ArrayList<>();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void run() throws IOException {
        Activity activity = start(Boolean.getBoolean("start.agree"));
        if (Boolean.getBoolean("start.signin")) {
            activity = signIn(activity);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        screenshot(activity, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Installs the apps, starts the launcher activity and follows it; returns the last screen. */
    public static Activity start(boolean agree) {
        Application app = RuntimeEnvironment.getApplication();
        sScreens.clear();
        installApps(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        launch.setComponent(app.getPackageManager().resolveActivity(launch, 0).getComponentInfo()
                .getComponentName());
        Activity current = follow(launch);
        while (true) {
            if (agree) {
                press(current);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                return current;
            }
            if (next.getComponent() == null) {
                // Another app's screen, such as a web page: the device opens it outside this app
                System.out.println("Opened outside the app: " + next);
                continue;
            }
            current = follow(next);
        }
    }

    /** Accepts the agreement, or pages through the guide and presses its start button. */
    private static void press(Activity activity) {
        if (activity instanceof SplashActivity2) {
            findByText(activity.getWindow().getDecorView(), activity.getString(R.string.agree)).performClick();
        } else if (activity instanceof NewGuideActivity) {
            ViewPager pager = activity.findViewById(R.id.view_pager);
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
            }
            shadowOf(Looper.getMainLooper()).idle();
            pager.findViewById(R.id.tv_start).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            sScreens.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's servers: their stand-in on a free port of this machine, and the setting that points the app at it. */
    static void startServers() {
        if (sServers == null) {
            try {
                sServers = ServerStandIn.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(Download.SERVER_PROPERTY, sServers.getUrl());
    }

    /**
     * Presses the home screen's user center button, signs in on the account page that it opens and
     * follows the app; returns the screen it ends on: the user center once signed in.
     */
    public static Activity signIn(Activity home) {
        Application app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.user_center).performClick();
        for (Intent next; (next = awaitNextScreen(app)) != null; ) {
            Activity screen = follow(next);
            if (screen instanceof AuthWebActivity) {
                signInOnAccountPage(screen);
            }
        }
        sScreens.removeIf(screen -> screen.get().isFinishing());
        return sScreens.get(sScreens.size() - 1).get();
    }

    /** Presses back on the top screen: it closes, and the screen under it comes back, as on a device. */
    static Activity back() {
        ActivityController<? extends Activity> top = sScreens.remove(sScreens.size() - 1);
        ActivityController<? extends Activity> under = sScreens.get(sScreens.size() - 1);
        top.get().onBackPressed();
        // The screen under it was covered: paused and stopped, then it comes back
        under.pause().stop();
        top.pause().stop().destroy();
        under.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return under.get();
    }

    /** The next screen that the app starts within a few seconds, or null. */
    private static Intent awaitNextScreen(Application app) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /**
     * The account page's part: ACCOUNT signs in there (the account service keeps it among the
     * device's accounts), and the page sends its redirect, with the code it got for the app's
     * request, through the page's own WebView client.
     */
    private static void signInOnAccountPage(Activity page) {
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        shadowOf(AccountManager.get(page)).addAccount(new Account(ACCOUNT, "com.mivarex"));
        String redirect;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sServers.getUrl() + "/oauth2/authorize?"
                    + Uri.parse(shadowOf(webView).getLastLoadedUrl()).getEncodedQuery() + "&account=" + ACCOUNT).openConnection();
            connection.setInstanceFollowRedirects(false);
            redirect = connection.getHeaderField("Location");
            connection.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("Account page redirects to " + redirect);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(redirect);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return true;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void installApps(Application app) {
        for (String[] entry : INSTALLED) {
            installApp(app, entry);
        }
        // The device's usage records: when the games were played
        recordPlay(app, "com.example.racing", 1, 19, 90);
        recordPlay(app, "com.example.puzzle", 3, 8, 25);
    }

    /** One session of an app in the device's usage records: days ago, from the hour, for minutes. */
    private static void recordPlay(Application app, String packageName, int daysAgo, int hour, int minutes) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -daysAgo);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addEvent(packageName, start.getTimeInMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
        usage.addEvent(packageName, start.getTimeInMillis() + minutes * 60000L, UsageEvents.Event.ACTIVITY_PAUSED);
    }

    static final ComponentName AGENT_OVERLAY = new ComponentName("com.mivarex.bsamagent",
            "com.mivarex.bsamagent.standin.WindowOverlayStandInService");

    /**
     * The maker's agent app, part of the device's system: its launcher activity, and the screens
     * for the actions that the launcher hands it (the game center's promotions, a recommendation's page),
     * and its window-overlay service (AGENT_OVERLAY, bound by TestMainApplication).
     */
    static void installAgent(Application app) {
        installApp(app, new String[] {"com.mivarex.bsamagent", "Game Center", "app"});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.mivarex.bsamagent")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        for (String screen : new String[] {"Promotions", "Transfer"}) {
            ComponentName activity = new ComponentName("com.mivarex.bsamagent", "com.mivarex.bsamagent." + screen + "Activity");
            IntentFilter filter = new IntentFilter("com.mivarex.bsamagent.action." + screen.toUpperCase(Locale.ROOT));
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        }
        // Its window-overlay service, which the home screen binds for the agent's tab
        IntentFilter overlay = new IntentFilter("gamelauncher.windowoverlay");
        overlay.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(AGENT_OVERLAY);
        shadowOf(app.getPackageManager()).addIntentFilterForService(AGENT_OVERLAY, overlay);
    }

    /** Installs one app: {package, label, "game", "video" or "app"[, version code]}. */
    static void installApp(Application app, String[] entry) {
        LauncherApps launcherApps = app.getSystemService(LauncherApps.class);
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = entry[0];
        appInfo.name = entry[1];
        appInfo.nonLocalizedLabel = entry[1];
        appInfo.category = "game".equals(entry[2]) ? ApplicationInfo.CATEGORY_GAME
                : "video".equals(entry[2]) ? ApplicationInfo.CATEGORY_VIDEO : ApplicationInfo.CATEGORY_PRODUCTIVITY;
        // Each app has its own uid, as on a device
        appInfo.uid = 10100 + app.getPackageManager().getInstalledPackages(0).size();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = entry[0];
        packageInfo.applicationInfo = appInfo;
        packageInfo.setLongVersionCode(entry.length > 3 ? Long.parseLong(entry[3]) : 0);
        shadowOf(app.getPackageManager()).installPackage(packageInfo);

        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = entry[0];
        activityInfo.name = entry[0] + ".MainActivity";
        activityInfo.applicationInfo = appInfo;
        activityInfo.nonLocalizedLabel = entry[1];
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activityInfo,
                new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle());
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(android.content.Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), info);
        // Its icon, a plain square of its own colour
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(0xff000000 | entry[0].hashCode());
        icon.setSize(96, 96);
        shadowOf(app.getPackageManager()).setApplicationIcon(entry[0], icon);
        // The same activity in the package manager, so getLaunchIntentForPackage finds it
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activityInfo.getComponentName());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activityInfo.getComponentName(), filter);
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
