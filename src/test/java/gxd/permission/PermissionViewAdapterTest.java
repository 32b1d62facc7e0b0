/*
 * Checks that PermissionViewAdapter.getChildView builds a row that depends on the item type. Type
 * 2 gets a detail label, type 4 gets an agreement text that follows links, and the unknown type 9
 * gets null.
 */
package gxd.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import gxd.sdk.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionViewAdapterTest {

    @Test
    public void eachItemTypeGetsItsRow() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The adapter's list is empty; each Item is handed straight to getChildView, so the list
        // plays no part in these checks.
        PermissionViewAdapter adapter = new PermissionViewAdapter(Collections.<Item>emptyList());

        TextView detailLabel = adapter.getChildView(
                new Item(2, "Storage", "Keeps your covers", R.drawable.ir4s_ic_close), parent)
                .findViewById(R.id.ir4s_permission_tv_detail_label);
        assertEquals("Keeps your covers", detailLabel.getText().toString());

        TextView agreement = adapter.getChildView(new Item(4, "Terms", null, 0), parent)
                .findViewById(R.id.ir4s_permission_tv_agreement);
        // LinkMovementMethod is what makes links inside a TextView respond to taps, so this shows
        // the agreement text is meant to be tapped through.
        assertTrue(agreement.getMovementMethod() instanceof LinkMovementMethod);

        assertNull(adapter.getChildView(new Item(9, "x", null, 0), parent));
    }
}
