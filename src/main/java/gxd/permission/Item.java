package gxd.permission;

/**
 * One row of the permission page that PermissionViewAdapter turns into a view. The type picks the
 * row kind: 0 welcome, 1 permission title, 2 permission detail, 3 divider, 4 agreement.
 */
public class Item {

    private final int mType;
    private final CharSequence mPrimaryText;
    private final CharSequence mSecondaryText;
    private final int mIconResId;

    public Item(int type, CharSequence primaryText, CharSequence secondaryText, int iconResId) {
        mType = type;
        mPrimaryText = primaryText;
        mSecondaryText = secondaryText;
        mIconResId = iconResId;
    }

    public int getType() {
        return mType;
    }

    public CharSequence getPrimaryText() {
        return mPrimaryText;
    }

    public CharSequence getSecondaryText() {
        return mSecondaryText;
    }

    public int getIconResId() {
        return mIconResId;
    }
}
