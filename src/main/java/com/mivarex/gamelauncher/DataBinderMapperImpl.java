/*
 * Maps this app's layout resources to their data binding classes for the androidx data binding
 * framework. A layout resource id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. That number selects a switch case, which checks the root view's tag
 * and builds the matching binding. getLayoutId goes the other way, from a root tag string to the
 * resource id, and convertBrIdToString turns a numeric binding variable id into its name. The
 * layout tables are filled once in static initializers and must stay in step: a layout added to
 * INTERNAL_LAYOUT_ID_LOOKUP needs its own constant, a switch case, and a matching tag entry in
 * InnerLayoutIdLookup.
 */
package com.mivarex.gamelauncher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.databinding.ActivityControlModeBindingImpl;
import com.mivarex.gamelauncher.databinding.ActivityDoubleHandleModeBindingImpl;
import com.mivarex.gamelauncher.databinding.ActivityGameLauncher2BindingImpl;
import com.mivarex.gamelauncher.databinding.ActivityVoiceRoomModeBindingImpl;
import com.mivarex.gamelauncher.databinding.AppGridItemLayout2BindingImpl;
import com.mivarex.gamelauncher.databinding.AppListItemBindingImpl;
import com.mivarex.gamelauncher.databinding.ControlForwardItemBindingImpl;
import com.mivarex.gamelauncher.databinding.ControlGameItemBindingImpl;
import com.mivarex.gamelauncher.databinding.ControlOtherItemBindingImpl;
import com.mivarex.gamelauncher.databinding.FragmentAppList2BindingImpl;
import com.mivarex.gamelauncher.databinding.LayoutControlManagerGameItemContentBindingImpl;
import com.mivarex.gamelauncher.databinding.LayoutManageGameItemContentBindingImpl;
import com.mivarex.gamelauncher.databinding.LayoutManageGameItemTitleBindingImpl;
import com.mivarex.gamelauncher.databinding.ListItemLayout2BindingImpl;
import com.mivarex.gamelauncher.databinding.ManageGameBindingImpl;
import com.mivarex.gamelauncher.databinding.ManagerGridItemLayout2BindingImpl;
import com.mivarex.gamelauncher.databinding.ManagerItemLayout2BindingImpl;
import com.mivarex.gamelauncher.databinding.RecommendItemLayout2BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout numbers run from 1 to 18 and must stay above zero. SparseIntArray.get returns 0
     * for a missing key, and getDataBinder treats 0 as a layout this mapper does not know, so a
     * constant of 0 could never be selected.
     */
    private static final int LAYOUT_ACTIVITYCONTROLMODE = 1;

    private static final int LAYOUT_ACTIVITYDOUBLEHANDLEMODE = 2;

    private static final int LAYOUT_ACTIVITYGAMELAUNCHER2 = 3;

    private static final int LAYOUT_ACTIVITYMANAGEMYGAME = 4;

    private static final int LAYOUT_ACTIVITYVOICEROOMMODE = 5;

    private static final int LAYOUT_APPGRIDITEMLAYOUT2 = 6;

    private static final int LAYOUT_APPLISTITEM = 7;

    private static final int LAYOUT_FRAGMENTAPPLIST2 = 8;

    private static final int LAYOUT_ITEMCONTROLSTYLEONE = 9;

    private static final int LAYOUT_LAYOUTCONTROLFORWARDITEM = 10;

    private static final int LAYOUT_LAYOUTCONTROLGAMEITEM = 11;

    private static final int LAYOUT_LAYOUTCONTROLMANAGERGAMEITEMCONTENT = 12;

    private static final int LAYOUT_LAYOUTMANAGEGAMEITEMCONTENT = 13;

    private static final int LAYOUT_LAYOUTMANAGEGAMEITEMTITLE = 14;

    private static final int LAYOUT_LISTITEMLAYOUT2 = 15;

    private static final int LAYOUT_MANAGERGRIDITEMLAYOUT2 = 16;

    private static final int LAYOUT_MANAGERITEMLAYOUT2 = 17;

    private static final int LAYOUT_RECOMMENDITEMLAYOUT2 = 18;

    /**
     * Keyed by R.layout resource id, with the local numbers above as values. The initial capacity
     * of 18 matches the eighteen entries put below; more entries only make the array grow.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

    static {
        // Each put pairs one resource id with one local number. A repeated resource id would
        // overwrite the earlier pair, leaving one switch case unreachable.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.activity_control_mode, LAYOUT_ACTIVITYCONTROLMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.activity_double_handle_mode, LAYOUT_ACTIVITYDOUBLEHANDLEMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.activity_game_launcher2, LAYOUT_ACTIVITYGAMELAUNCHER2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.activity_manage_my_game, LAYOUT_ACTIVITYMANAGEMYGAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.activity_voice_room_mode, LAYOUT_ACTIVITYVOICEROOMMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.app_grid_item_layout2, LAYOUT_APPGRIDITEMLAYOUT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.app_list_item, LAYOUT_APPLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.fragment_app_list2, LAYOUT_FRAGMENTAPPLIST2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.item_control_style_one, LAYOUT_ITEMCONTROLSTYLEONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.layout_control_forward_item, LAYOUT_LAYOUTCONTROLFORWARDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.layout_control_game_item, LAYOUT_LAYOUTCONTROLGAMEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.layout_control_manager_game_item_content, LAYOUT_LAYOUTCONTROLMANAGERGAMEITEMCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.layout_manage_game_item_content, LAYOUT_LAYOUTMANAGEGAMEITEMCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.layout_manage_game_item_title, LAYOUT_LAYOUTMANAGEGAMEITEMTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.list_item_layout2, LAYOUT_LISTITEMLAYOUT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.manager_grid_item_layout2, LAYOUT_MANAGERGRIDITEMLAYOUT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.manager_item_layout2, LAYOUT_MANAGERITEMLAYOUT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivarex.gamelauncher.R.layout.recommend_item_layout2, LAYOUT_RECOMMENDITEMLAYOUT2);
    }

    /**
     * Builds the binding for a single-root layout. For example, R.layout.app_list_item looks up to
     * 7, and the LAYOUT_APPLISTITEM case requires the tag "layout/app_list_item_0", returning a
     * new AppListItemBindingImpl around the view. An id absent from the table looks up to 0 and
     * the method returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
        int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A result of 0 means the resource id is not one of this mapper's layouts, so the method
        // goes straight to the null return and a caller can look elsewhere, such as the mapper
        // from collectDependencies.
        if(localizedLayoutId > 0) {
            // A known layout's root view must carry a tag; a missing tag is treated as an error
            // with a RuntimeException rather than as a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the one tag string ending in "_0" for its layout, compared
            // with equals so any non-String tag also fails. Any other tag throws
            // IllegalArgumentException naming the layout and the tag received.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYCONTROLMODE: {
                    if ("layout/activity_control_mode_0".equals(tag)) {
                        return new ActivityControlModeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_control_mode is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYDOUBLEHANDLEMODE: {
                    if ("layout/activity_double_handle_mode_0".equals(tag)) {
                        return new ActivityDoubleHandleModeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_double_handle_mode is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYGAMELAUNCHER2: {
                    if ("layout/activity_game_launcher2_0".equals(tag)) {
                        return new ActivityGameLauncher2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_game_launcher2 is invalid. Received: " + tag);
                }
                // The tag and error text follow activity_manage_my_game, while the binding class
                // built is ManageGameBindingImpl, so class and layout names do not line up here.
                case  LAYOUT_ACTIVITYMANAGEMYGAME: {
                    if ("layout/activity_manage_my_game_0".equals(tag)) {
                        return new ManageGameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_manage_my_game is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVOICEROOMMODE: {
                    if ("layout/activity_voice_room_mode_0".equals(tag)) {
                        return new ActivityVoiceRoomModeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_voice_room_mode is invalid. Received: " + tag);
                }
                case  LAYOUT_APPGRIDITEMLAYOUT2: {
                    if ("layout/app_grid_item_layout2_0".equals(tag)) {
                        return new AppGridItemLayout2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_grid_item_layout2 is invalid. Received: " + tag);
                }
                case  LAYOUT_APPLISTITEM: {
                    if ("layout/app_list_item_0".equals(tag)) {
                        return new AppListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAPPLIST2: {
                    if ("layout/fragment_app_list2_0".equals(tag)) {
                        return new FragmentAppList2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_list2 is invalid. Received: " + tag);
                }
                // The layout item_control_style_one is bound by ControlOtherItemBindingImpl,
                // another case where the class name does not follow the layout name.
                case  LAYOUT_ITEMCONTROLSTYLEONE: {
                    if ("layout/item_control_style_one_0".equals(tag)) {
                        return new ControlOtherItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_control_style_one is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCONTROLFORWARDITEM: {
                    if ("layout/layout_control_forward_item_0".equals(tag)) {
                        return new ControlForwardItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_control_forward_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCONTROLGAMEITEM: {
                    if ("layout/layout_control_game_item_0".equals(tag)) {
                        return new ControlGameItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_control_game_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCONTROLMANAGERGAMEITEMCONTENT: {
                    if ("layout/layout_control_manager_game_item_content_0".equals(tag)) {
                        return new LayoutControlManagerGameItemContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_control_manager_game_item_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMANAGEGAMEITEMCONTENT: {
                    if ("layout/layout_manage_game_item_content_0".equals(tag)) {
                        return new LayoutManageGameItemContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_manage_game_item_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMANAGEGAMEITEMTITLE: {
                    if ("layout/layout_manage_game_item_title_0".equals(tag)) {
                        return new LayoutManageGameItemTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_manage_game_item_title is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMLAYOUT2: {
                    if ("layout/list_item_layout2_0".equals(tag)) {
                        return new ListItemLayout2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_layout2 is invalid. Received: " + tag);
                }
                case  LAYOUT_MANAGERGRIDITEMLAYOUT2: {
                    if ("layout/manager_grid_item_layout2_0".equals(tag)) {
                        return new ManagerGridItemLayout2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for manager_grid_item_layout2 is invalid. Received: " + tag);
                }
                case  LAYOUT_MANAGERITEMLAYOUT2: {
                    if ("layout/manager_item_layout2_0".equals(tag)) {
                        return new ManagerItemLayout2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for manager_item_layout2 is invalid. Received: " + tag);
                }
                case  LAYOUT_RECOMMENDITEMLAYOUT2: {
                    if ("layout/recommend_item_layout2_0".equals(tag)) {
                        return new RecommendItemLayout2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recommend_item_layout2 is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup gives 0. Every local number in the table has a case, and
        // every case either returns or throws, so a known layout never falls through to here.
        return null;
    }

    /**
     * Multi-root variant that takes the roots as an array. A null or empty array gives null before
     * any lookup is done.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
        int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is inspected, and a null tag throws just as in the
            // single-view method.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // No case builds a binding from an array, so once the tag check passes, this method
        // returns null for every layout.
        return null;
    }

    /**
     * Inverse of the tag check in getDataBinder. For example, the tag "layout/list_item_layout2_0"
     * gives R.layout.list_item_layout2, while a null or unlisted tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // HashMap.get yields null for an unknown key, and checking tmpVal before returning avoids
        // an unboxing NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks the id up in InnerBrLookup; for example, 3 gives "gameLauncherModel". Ids outside 0 to
     * 17 give null, because SparseArray.get returns null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Lists exactly one further mapper, the base adapters mapper from androidx data binding. A new
     * list and a new mapper instance are created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds names for binding variable ids 0 through 17, with 0 as "_all". Several names appear in
     * both camelCase and snake_case, such as 7 "netSignal" and 13 "net_signal"; each spelling has
     * its own id and is resolved separately.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(19);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "app");
            sKeys.put(2, "item");
            sKeys.put(3, "gameLauncherModel");
            sKeys.put(4, "itemClick");
            sKeys.put(5, "appInfo");
            sKeys.put(6, "listener");
            sKeys.put(7, "netSignal");
            sKeys.put(8, "battery_status");
            sKeys.put(9, "timeViewModel");
            sKeys.put(10, "controlModeAppBean");
            sKeys.put(11, "tab");
            sKeys.put(12, "batteryStatus");
            sKeys.put(13, "net_signal");
            sKeys.put(14, "game_launcher_model");
            sKeys.put(15, "app_info");
            sKeys.put(16, "time_view_model");
            sKeys.put(17, "packageInfo");
        }
    }

    /**
     * Maps root tags to layout resource ids for getLayoutId. Each key must match, character for
     * character, the tag string that the corresponding switch case in getDataBinder compares
     * against, or the two lookup directions disagree.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

        static {
            sKeys.put("layout/activity_control_mode_0", com.mivarex.gamelauncher.R.layout.activity_control_mode);
            sKeys.put("layout/activity_double_handle_mode_0", com.mivarex.gamelauncher.R.layout.activity_double_handle_mode);
            sKeys.put("layout/activity_game_launcher2_0", com.mivarex.gamelauncher.R.layout.activity_game_launcher2);
            sKeys.put("layout/activity_manage_my_game_0", com.mivarex.gamelauncher.R.layout.activity_manage_my_game);
            sKeys.put("layout/activity_voice_room_mode_0", com.mivarex.gamelauncher.R.layout.activity_voice_room_mode);
            sKeys.put("layout/app_grid_item_layout2_0", com.mivarex.gamelauncher.R.layout.app_grid_item_layout2);
            sKeys.put("layout/app_list_item_0", com.mivarex.gamelauncher.R.layout.app_list_item);
            sKeys.put("layout/fragment_app_list2_0", com.mivarex.gamelauncher.R.layout.fragment_app_list2);
            sKeys.put("layout/item_control_style_one_0", com.mivarex.gamelauncher.R.layout.item_control_style_one);
            sKeys.put("layout/layout_control_forward_item_0", com.mivarex.gamelauncher.R.layout.layout_control_forward_item);
            sKeys.put("layout/layout_control_game_item_0", com.mivarex.gamelauncher.R.layout.layout_control_game_item);
            sKeys.put("layout/layout_control_manager_game_item_content_0", com.mivarex.gamelauncher.R.layout.layout_control_manager_game_item_content);
            sKeys.put("layout/layout_manage_game_item_content_0", com.mivarex.gamelauncher.R.layout.layout_manage_game_item_content);
            sKeys.put("layout/layout_manage_game_item_title_0", com.mivarex.gamelauncher.R.layout.layout_manage_game_item_title);
            sKeys.put("layout/list_item_layout2_0", com.mivarex.gamelauncher.R.layout.list_item_layout2);
            sKeys.put("layout/manager_grid_item_layout2_0", com.mivarex.gamelauncher.R.layout.manager_grid_item_layout2);
            sKeys.put("layout/manager_item_layout2_0", com.mivarex.gamelauncher.R.layout.manager_item_layout2);
            sKeys.put("layout/recommend_item_layout2_0", com.mivarex.gamelauncher.R.layout.recommend_item_layout2);
        }
    }
}
