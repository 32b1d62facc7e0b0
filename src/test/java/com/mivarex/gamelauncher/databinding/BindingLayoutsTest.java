/*
 * Inflates two layouts and binds each with its generated binding class directly, checking that
 * every field holds the view with the matching id and that the title binding's root is the
 * inflated view.
 */
package com.mivarex.gamelauncher.databinding;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.mivarex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The bindings built into CI so far, over their processed layouts: each slot finds its view.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    @Test
    public void manageTitleAndForwardItemFindTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        View title = inflater.inflate(R.layout.layout_manage_game_item_title, null);
        // The first argument is the DataBindingComponent, left null here; the second is the
        // inflated root.
        LayoutManageGameItemTitleBinding titleBinding = new LayoutManageGameItemTitleBindingImpl(null, title);
        assertSame(title.findViewById(R.id.tv_title), titleBinding.tvTitle);
        assertSame(title, titleBinding.getRoot());
        // the root's layout tag has been taken off once bound
        assertNull(title.getTag());

        View forward = inflater.inflate(R.layout.layout_control_forward_item, null);
        ControlForwardItemBinding forwardBinding = new ControlForwardItemBindingImpl(null, forward);
        // assertSame checks identity, so each field must hold the very view found by id, not
        // merely an equal one.
        assertSame(forward.findViewById(R.id.iv_game_icon), forwardBinding.ivGameIcon);
        assertSame(forward.findViewById(R.id.iv_icon), forwardBinding.ivIcon);
        assertSame(forward.findViewById(R.id.tv_game_name), forwardBinding.tvGameName);
    }
}
