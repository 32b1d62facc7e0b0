/*
 * Builds one view per item by switching on the item's integer type code: 0 welcome text, 1
 * permission title, 2 permission detail, 3 divider, 4 agreement text. Each kind inflates its own
 * layout against the given parent without attaching it, fills it from the item's texts or icon,
 * and returns it for the caller to add.
 */
package gxd.permission;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gxd.sdk.R;

import java.util.List;

public class PermissionViewAdapter {

    /**
     * Holds the list passed to the constructor by reference, and getData returns that same object,
     * so changes made through either are seen by both.
     */
    private List<Item> mData;

    public PermissionViewAdapter(List<Item> data) {
        mData = data;
    }

    public List<Item> getData() {
        return mData;
    }

    /**
     * Any type code outside 0 to 4 matches no case, so v stays null and null is returned.
     */
    public View getChildView(Item item, ViewGroup parent) {

        View v = null;
        switch (item.getType()) {
            case 0: // welcome
                v = getWelcomeView(item, parent);
                break;
            case 1: // permission title
                v = getPermissionTitleView(item, parent);
                break;
            case 2: // permission detail
                v = getPermissionDetailView(item, parent);
                break;
            case 3: // divider
                v = getDividerView(parent);
                break;
            case 4: // agreement
                v = getAgreementView(item, parent);
                break;
        }

        return v;
    }

    private View getWelcomeView(Item item, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the layout resolve its params against the
        // parent while leaving the adding of the view to the caller.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir4s_permission_welcome, parent, false);
        TextView welcomeTV = (TextView) v.findViewById(R.id.ir4s_permission_tv_welcome);
        welcomeTV.setText(item.getPrimaryText());
        return v;
    }

    private View getPermissionTitleView(Item item, ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir4s_permission_permission_title, parent, false);
        TextView titleTV = (TextView) v.findViewById(R.id.ir4s_permission_tv_title);
        titleTV.setText(item.getPrimaryText());
        return v;
    }

    private View getPermissionDetailView(Item item, ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir4s_permission_permission_detail, parent, false);

        // Only the detail layout uses an icon and both texts: the icon resource, the primary text
        // as title and the secondary text as label.
        ImageView iconIV = (ImageView) v.findViewById(R.id.ir4s_permission_imgv_icon);
        iconIV.setImageResource(item.getIconResId());

        TextView titleTV = (TextView) v.findViewById(R.id.ir4s_permission_tv_detail_title);
        titleTV.setText(item.getPrimaryText());

        TextView labelTV = (TextView) v.findViewById(R.id.ir4s_permission_tv_detail_label);
        labelTV.setText(item.getSecondaryText());
        return v;
    }

    private View getDividerView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir4s_permission_divider, parent, false);
    }

    private View getAgreementView(Item item, ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir4s_permission_agreement, parent, false);
        TextView agreementTV = (TextView) v.findViewById(R.id.ir4s_permission_tv_agreement);
        agreementTV.setText(item.getPrimaryText());
        // The movement method makes link spans in the primary text respond to taps; plain text
        // with no spans just shows as text.
        agreementTV.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }

}
