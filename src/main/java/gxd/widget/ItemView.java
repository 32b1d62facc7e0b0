/*
 * Builds a settings row by inflating gxd_item_view into this horizontal LinearLayout, filling it
 * from item_view attributes and adding at most one end widget chosen by itemWidget. The visibility
 * of the summary, label and icon follows their content: updateVisibility hides empty ones at
 * construction, and a shared TextWatcher reruns it whenever the summary or label text changes. The
 * checked state lives only in the inner Switch or CheckBox. That button is made unclickable so
 * that the row's performClick, setChecked and toggle drive it, and its change callbacks are
 * relayed to the row's listener.
 */
package gxd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gxd.sdk.R;

/**
 * A settings row: an optional icon, a title with an optional summary below it, an optional label
 * and, at the end, a switch, a check box, an arrow or nothing (itemWidget). Tapping a row with a
 * switch or check box toggles it (see performClick); after setClickable(false) taps pass to the
 * parent, which then sets the state itself.
 */
public class ItemView extends LinearLayout implements Checkable {

    public static final int WIDGET_NONE = 0;
    public static final int WIDGET_SWITCH = 1;
    public static final int WIDGET_CHECKBOX = 2;
    public static final int WIDGET_ARROW = 3;

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mSummaryView;
    private TextView mLabelView;
    private CompoundButton mCompoundButton;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Rows are at least gxd_dimen_168 tall even when they hold a single line of text.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.gxd_dimen_168));
        // Default padding is applied only when the layout gave none on either side; padding set on
        // just one side is kept as it is.
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            int padding = getResources().getDimensionPixelSize(R.dimen.gxd_dimen_48);
            setPaddingRelative(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        // Inflating with this as the root adds the layout's children directly to the row; the find
        // calls below need them to be present.
        LayoutInflater.from(context).inflate(R.layout.gxd_item_view, this);
        mIconView = findViewById(R.id.gxd_item_icon);
        mTitleView = findViewById(R.id.gxd_item_title);
        mSummaryView = findViewById(R.id.gxd_item_summary);
        mLabelView = findViewById(R.id.gxd_item_label);

        // Attributes are read after inflation because their values are written into the inflated
        // views.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.item_view, defStyleAttr, 0);
        Drawable icon = a.getDrawable(R.styleable.item_view_itemIcon);
        if (icon != null) {
            mIconView.setImageDrawable(icon);
        }
        mTitleView.setText(a.getText(R.styleable.item_view_itemTitle));
        mSummaryView.setText(a.getText(R.styleable.item_view_itemSummary));
        mLabelView.setText(a.getText(R.styleable.item_view_itemLabel));
        // An unknown value acts like WIDGET_NONE: no widget is added and mCompoundButton stays
        // null.
        int widget = a.getInt(R.styleable.item_view_itemWidget, WIDGET_NONE);
        boolean checked = a.getBoolean(R.styleable.item_view_itemChecked, false);
        a.recycle();

        initWidget((FrameLayout) findViewById(R.id.gxd_item_widget), widget, checked);
        // Runs once, after all attribute text is set, so a row without a summary or label starts
        // with those views GONE.
        updateVisibility();
        // Text set later through the getters shows its view, text cleared hides it again.
        addVisibilityWatcher();
        // The row itself takes taps, and they reach performClick below.
        setClickable(true);
    }

    private void initWidget(FrameLayout container, int widget, boolean checked) {
        if (widget == WIDGET_SWITCH) {
            // A row has at most one compound button; with an arrow or no widget, every checked
            // call is a no-op.
            mCompoundButton = new Switch(getContext());
            mCompoundButton.setId(R.id.gxd_switch);
        } else if (widget == WIDGET_CHECKBOX) {
            mCompoundButton = new CheckBox(getContext());
            mCompoundButton.setId(R.id.gxd_checkbox);
        } else if (widget == WIDGET_ARROW) {
            ImageView arrow = new ImageView(getContext());
            arrow.setImageResource(R.drawable.gxd_ic_arrow);
            container.addView(arrow);
        }
        if (mCompoundButton != null) {
            // The row takes the taps; the button only shows the state.
            mCompoundButton.setClickable(false);
            mCompoundButton.setFocusable(false);
            // Set before the change listener is attached, so the initial itemChecked value reaches
            // no listener.
            mCompoundButton.setChecked(checked);
            mCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The field is read at call time, so a listener set later through
                    // setOnCheckedChangeListener still receives changes; buttonView is the inner
                    // button, not this row.
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
            container.addView(mCompoundButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addVisibilityWatcher() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVisibility();
            }
        };
        // The title gets no watcher, so an empty title keeps its view visible.
        mSummaryView.addTextChangedListener(watcher);
        mLabelView.addTextChangedListener(watcher);
    }

    private void updateVisibility() {
        mSummaryView.setVisibility(TextUtils.isEmpty(mSummaryView.getText()) ? GONE : VISIBLE);
        mLabelView.setVisibility(TextUtils.isEmpty(mLabelView.getText()) ? GONE : VISIBLE);
        // The icon view has no watcher; getIconView makes it visible instead.
        mIconView.setVisibility(mIconView.getDrawable() == null ? GONE : VISIBLE);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getSummaryView() {
        return mSummaryView;
    }

    public TextView getLabelView() {
        return mLabelView;
    }

    /** The icon is shown as soon as a drawable is set on it. */
    public ImageView getIconView() {
        // The icon becomes visible even if the caller then sets no drawable; a later summary or
        // label change reruns updateVisibility, which hides it again while it is still empty.
        mIconView.setVisibility(VISIBLE);
        return mIconView;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mCompoundButton != null) {
            // A change fires the inner button's listener, and through it mOnCheckedChangeListener,
            // whether it came from a tap or from code; setting the current value again fires
            // nothing.
            mCompoundButton.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        // A row without a switch or check box always reports false.
        return mCompoundButton != null && mCompoundButton.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * A row without its own click listener toggles its switch or check box; a row with one leaves
     * the state to that listener.
     */
    @Override
    public boolean performClick() {
        // Toggling first means the state has already flipped when super sends its click event.
        if (!hasOnClickListeners()) {
            toggle();
        }
        // super returns true only when a click listener ran, so a plain toggling row reports
        // false.
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The whole row greys out with it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        if (mCompoundButton != null) {
            mCompoundButton.setEnabled(enabled);
        }
        // While disabled the row is drawn at 40 percent opacity, and this replaces any alpha set
        // on the row earlier.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
