/*
 * Robolectric tests for settings pages that call the dock service or keep their own stored state.
 * setUp puts a dynamic proxy into the launcher's GameDockManager singleton as the bound service
 * interface. The proxy answers getGameDockConfig with mOtherSpeedUp and records every other call
 * in mDockCalls, so tests can assert on the exact calls made. Pages that work on their own threads
 * are checked through waitFor, which polls while draining the main looper. Each test ends with
 * tearDown, which calls exitGameLauncher on the same singleton.
 */
package com.mivarex.gamelauncher.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamedock.aidl.IGameDockInterface;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.SettingsActivity;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.settings.gamedock.JsonHelper;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.TabListUtil;
import com.mivarex.gamelauncher.verticalsettings.XunyouSpeedUpSettings;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Items;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

// Settings pages that talk to the dock service (recorded here) or keep their own stored state.
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * Each entry is a method name followed by Arrays.toString of its arguments, for example
     * "setGameDockConfig[2, {\"toogle\":true}]".
     */
    private final List<String> mDockCalls = new ArrayList<>();
    /**
     * This is returned for every getGameDockConfig call; a test sets it to 1 to report that
     * another speed-up is in use.
     */
    private int mOtherSpeedUp;
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // The dock service as the launcher sees it once bound: it records each call.
        Object manager = com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance();
        ReflectionHelpers.setField(manager, "mGameDockInterface", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IGameDockInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getGameDockConfig")) {
                        return mOtherSpeedUp;
                    }
                    // Calls with no arguments are recorded by name alone, such as "clearData".
                    mDockCalls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // With this flag set, the manager treats the service as bound and sends its calls to the
        // proxy.
        ReflectionHelpers.setField(manager, "mBindGameDockService", true);
    }

    @After
    public void tearDown() {
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Work done on the page's own threads comes back through the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    @Test
    public void gameDockSwitchIsStoredAndResetAsksFirst() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GameDockFragment fragment = new GameDockFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitNow();
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Not the M series: no lift keys row.
        assertNull(fragment.findPreference("elevator_buttons"));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, list);
        row.performClick();
        // Clicking the switch row stores 0; the default of 1 means an absent key would fail this
        // check.
        assertFalse(Settings.System.getInt(mApp.getContentResolver(), GameDockFragment.GAME_DOCK_SWITCH, 1) != 0);
        assertFalse(row.findViewById(R.id.my_checkbox).isSelected());

        // Reset asks first: Cancel leaves the data alone, and only the positive button calls
        // clearData.
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mDockCalls.contains("clearData"));
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mDockCalls.contains("clearData"));
    }

    @Test
    public void liftKeysRowOfTheMSeriesOpensItsOwnPage() {
        // Overriding the device name makes the page add the lift keys row as its third row.
        ShadowSystemProperties.override("ro.product.device", "mobius");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GameDockFragment fragment = new GameDockFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitNow();
        ListView list = fragment.getView().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent started by the row is replayed into SubSettingsActivity, which must show the
        // lift keys fragment under its own title.
        SubSettingsActivity page = Robolectric.buildActivity(SubSettingsActivity.class, intent).setup().get();
        assertTrue(page.getFragmentManager().findFragmentById(R.id.container) instanceof ElevatorButtonsFragment);
        assertEquals(mApp.getString(R.string.elevator_buttons_title),
                ((android.widget.Toolbar) page.findViewById(R.id.custom_toolbar)).getTitle());
    }

    @Test
    public void dslPageClosesWithoutTheVpnApp() {
        assertTrue(Robolectric.buildActivity(XunyouSpeedUpSettings.class).setup().get().isFinishing());
    }

    /**
     * This installs the VPN app and grants the accounts permission so the page stays open, then
     * returns the preference fragment at the content view.
     */
    private PreferenceFragmentCompat dsl() {
        install("com.mivarex.gamevpn");
        shadowOf(mApp).grantPermissions("android.permission.GET_ACCOUNTS_PRIVILEGED");
        XunyouSpeedUpSettings activity = Robolectric.buildActivity(XunyouSpeedUpSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void dslSwitchOnWithoutAccountOpensTheAccountScreen() throws Exception {
        PreferenceFragmentCompat fragment = dsl();
        // Opening the page sends config code 1 with an empty second argument.
        assertTrue(mDockCalls.contains("setGameDockConfig[1, ]"));
        // Opened from the speed-up center: the plain switch, no shark space one.
        assertNull(fragment.findPreference("dsl_speed_horizontal"));
        CheckBoxPreference speed = fragment.findPreference("dsl_speed");
        assertFalse(speed.isChecked());
        assertEquals(mApp.getString(R.string.xunyou_not_qualified), fragment.findPreference("dsl_manager").getSummary());

        speed.performClick();
        assertFalse(speed.isEnabled());
        Activity activity = fragment.getActivity();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.mivarex.gamedock.action.GET_ACCOUNT", shadowOf(activity).getNextStartedActivity().getAction());
        // Without an account the page disables the switch, opens the account screen and never
        // sends the toggle-on config.
        assertFalse(mDockCalls.contains("setGameDockConfig[2, {\"toogle\":true}]"));
    }

    @Test
    public void dslWithAccountShowsItsStateAndReplacesTheOtherSpeedUp() throws Exception {
        shadowOf(AccountManager.get(mApp)).addAccount(new Account("player", "com.xiaomi"));
        Settings.System.putInt(mApp.getContentResolver(), "xunyou_toggle", 1);
        // The account, the stored toggle and the VIP time make the switch start checked and the
        // manager row active.
        Settings.System.putString(mApp.getContentResolver(), "xunyou_vip_time", "2099-01-02 03:04:05");
        PreferenceFragmentCompat fragment = dsl();
        CheckBoxPreference speed = fragment.findPreference("dsl_speed");
        waitFor(speed::isChecked);
        assertTrue(fragment.findPreference("dsl_manager").isEnabled());
        // The summary ends with the VIP date in the form yyyy年MM月dd日: "2099-01-02 03:04:05"
        // becomes "2099年01月02日".
        assertTrue(fragment.findPreference("dsl_manager").getSummary().toString().endsWith("2099年01月02日"));

        speed.performClick();
        // Turning off sends code 2 with toogle false and needs no confirmation.
        assertTrue(mDockCalls.contains("setGameDockConfig[2, {\"toogle\":false}]"));
        mOtherSpeedUp = 1;
        // Now that another speed-up is reported, turning on shows a dialog. The positive button
        // sends code 4 first and then code 2 with toogle true.
        speed.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mDockCalls.contains("setGameDockConfig[4, ]"));
        assertTrue(mDockCalls.contains("setGameDockConfig[2, {\"toogle\":true}]"));

        // The dock tells of a change: the account may no longer use it.
        Settings.System.putString(mApp.getContentResolver(), "interface_xunyou_json",
                "{\"toogle\":true,\"time\":\"2099-01-02 03:04:05\",\"canClick\":false}");
        // The page listens for this URI and re-reads the JSON from Settings.System.
        mApp.getContentResolver().notifyChange(Uri.parse("content://com.mivarex.gamedock/provider/interface_xunyou_json"), null);
        // canClick false unchecks and disables the switch and brings back the not-qualified
        // summary.
        waitFor(() -> !speed.isChecked());
        assertFalse(speed.isEnabled());
        assertEquals(mApp.getString(R.string.xunyou_not_qualified), fragment.findPreference("dsl_manager").getSummary());
    }

    @Test
    public void dslInSharkSpaceUsesTheLandscapeSwitch() throws Exception {
        install("com.mivarex.gamevpn");
        shadowOf(mApp).grantPermissions("android.permission.GET_ACCOUNTS_PRIVILEGED");
        shadowOf(AccountManager.get(mApp)).addAccount(new Account("player", "com.xiaomi"));
        Settings.System.putInt(mApp.getContentResolver(), "xunyou_toggle", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DslFragment fragment = new DslFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // DslFragment hosted on its own shows only the landscape switch key.
        assertNull(fragment.findPreference("dsl_speed"));
        CheckBoxPreference speed = fragment.findPreference("dsl_speed_horizontal");
        waitFor(speed::isChecked);
        RecyclerView list = fragment.getListView();
        // Measure and layout make the RecyclerView create its rows, so the checkbox view can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View box = list.findViewById(R.id.my_checkbox);
        assertTrue(box.isSelected());
        // The dock locks it: shown off and dimmed.
        Settings.System.putString(mApp.getContentResolver(), "interface_xunyou_json", "{\"toogle\":false,\"canClick\":false}");
        mApp.getContentResolver().notifyChange(Uri.parse("content://com.mivarex.gamedock/provider/interface_xunyou_json"), null);
        waitFor(() -> !speed.isEnabled());
        assertFalse(box.isSelected());
        // A locked switch is shown unselected and dimmed to 0.3 alpha.
        assertEquals(0.3f, box.getAlpha(), 0f);
    }

    @Test
    public void monitorItemsMoveWithinAndBetweenTheGroups() {
        Items items = new Items();
        items.monitorBallConfigs = new ArrayList<>(Arrays.asList(new Item("a", true), new Item("b", true),
                new Item("c", false), new Item("d", false)));
        GameDockManager.updateMonitorBall(JsonHelper.toJson(items));
        MonitorFragment fragment = new MonitorFragment();
        Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Rows: a, b, the title row, c, d.
        fragment.itemTouchOnMove(1, 0);
        fragment.itemTouchOnMove(4, 3);
        fragment.itemTouchOnMove(0, 4);
        StringBuilder saved = new StringBuilder();
        for (Item item : JsonHelper.fromJson(GameDockManager.getMonitorBall(), Items.class).monitorBallConfigs) {
            saved.append(item.title).append(item.show ? "+" : "-").append(item.position).append(' ');
        }
        // Positions count within each group: a is 0 among the shown items, and d, c, b are 0, 1, 2
        // among the hidden ones.
        assertEquals("a+0 d-0 c-1 b-2 ", saved.toString());
    }

    private static List<String> titles(RecyclerView list) {
        // A 2000 by 400 layout binds every tab, so each adapter position has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tab_title)).getText().toString());
        }
        return titles;
    }

    private static void drag(View view, DragEvent event) {
        // The view's drag listener is fetched through its private listener info and called
        // directly, since no real drag runs here.
        Object info = ReflectionHelpers.callInstanceMethod(view, "getListenerInfo");
        ((View.OnDragListener) ReflectionHelpers.getField(info, "mOnDragListener")).onDrag(view, event);
    }

    @Test
    public void homeTabsFollowTheSavedOrderAreSwappedByDragAndReset() {
        // Clearing the cached list makes the page read the saved order from preferences.
        TabListUtil.getInstance().setTabList(null);
        install("com.mivarex.discovery");
        SparseIntArray saved = new SparseIntArray();
        saved.put(3, 0);
        saved.put(2, 1);
        saved.put(0, 2);
        saved.put(4, 3);
        PreferencesUtil.setTabList(mApp, saved);
        Intent intent = new Intent(mApp, SubSettingsActivity.class)
                .putExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT, HomePageLayoutFragment.class.getName());
        Activity activity = Robolectric.buildActivity(SubSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        RecyclerView list = view.findViewById(R.id.recycler_view);
        String home = mApp.getString(R.string.tab_title_home);
        String originality = mApp.getString(R.string.tab_title_originality);
        String sharkTime = mApp.getString(R.string.tab_title_shark_time);
        String discover = mApp.getString(R.string.tab_title_game_recommend);
        // The agent app's tab keeps its rank; the peripheral app is missing: its rank leaves the saved order.
        assertEquals(Arrays.asList(originality, home, sharkTime, discover), titles(list));
        // The missing app's key is removed from the saved order when the page loads.
        assertEquals(-1, PreferencesUtil.getTabList(mApp).get(4, -1));

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        // Long press lifts the first card, it passes over the third and is dropped there.
        first.performLongClick();
        // Letting 200 ms pass lets the long press start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drag(third, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setLocalState(first).build());
        // The card being hovered over is dimmed to half alpha.
        assertEquals(0.5f, third.getAlpha(), 0f);
        // The drop reads the source position from the "position" extra of the clip's intent.
        ClipData clip = ClipData.newIntent("", new Intent().putExtra("position", 0));
        drag(third, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setLocalState(first).setClipData(clip).build());
        drag(first, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED)
                .setLocalState(first).build());
        assertEquals(Arrays.asList(sharkTime, home, originality, discover), titles(list));
        assertEquals(0, PreferencesUtil.getTabList(mApp).get(1, -1));
        // After the swap, the saved order maps key 1 to 0 and key 3 to 2.
        assertEquals(2, PreferencesUtil.getTabList(mApp).get(3, -1));

        view.findViewById(R.id.tv_reset).performClick();
        assertEquals(Arrays.asList(discover, sharkTime, home, originality), titles(list));
        // Reset shows the default order again and removes the saved order, so reading it returns
        // null.
        assertNull(PreferencesUtil.getTabList(mApp));

        boolean recommend = PreferencesUtil.getHomeGameRecommend(mApp);
        view.findViewById(R.id.layout_game_recommend).performClick();
        // The game recommend row flips its stored boolean on each click.
        assertEquals(!recommend, PreferencesUtil.getHomeGameRecommend(mApp));
    }
}
