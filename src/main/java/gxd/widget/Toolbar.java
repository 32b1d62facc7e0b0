package gxd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import gxd.sdk.R;

/**
 * The gxd title bar: a back button, a title and optional menu items shown as their titles.
 * Taps on the back button and on the items go to the SimpleListener.
 */
public class Toolbar extends android.widget.Toolbar {

    private SimpleListener mSimpleListener;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.toolbarStyle);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getNavigationIcon() == null) {
            setNavigationIcon(R.drawable.gxd_ic_back);
        }
        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSimpleListener != null) {
                    mSimpleListener.onBackClick();
                }
            }
        });
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return mSimpleListener != null && mSimpleListener.onMenuItemClick(item);
            }
        });
    }

    public void setSimpleListener(SimpleListener simpleListener) {
        mSimpleListener = simpleListener;
    }

    /**
     * Replaces the menu with the items of menuRes, each shown on the bar by its title.
     */
    public void setMenuTitles(Context context, int menuRes) {
        Menu menu = getMenu();
        menu.clear();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Only onBackClick must be implemented. Menu taps are not handled unless overridden.
     */
    public static abstract class SimpleListener {
        public abstract void onBackClick();

        public boolean onMenuItemClick(MenuItem item) {
            return false;
        }
    }
}
