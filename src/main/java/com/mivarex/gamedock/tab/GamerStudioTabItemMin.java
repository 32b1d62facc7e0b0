/*
 * A single tab view that inflates its layout into itself and shows either a text label or, in
 * arrow mode, only an up arrow with the label and divider hidden. It keeps the position it reports
 * when clicked and the label it was built with.
 */
package com.mivarex.gamedock.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class GamerStudioTabItemMin extends FrameLayout {
    private TextView itemTextView;
    private ImageView arrowUp;
    private String mText;
    private int position;

    /**
     * This constructor inflates nothing, so the child views stay null, which is why setText and
     * setEnabled check them.
     */
    public GamerStudioTabItemMin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GamerStudioTabItemMin(@NonNull Context context, int position, String parameter, boolean isShowArrowUp) {
        super(context, null, 0, 0);

        View rootView = View.inflate(context, R.layout.gamer_studio_tab_item, this);

        itemTextView = rootView.findViewById(R.id.tab_text);
        View item_line = rootView.findViewById(R.id.tab_dividing_line);
        arrowUp = rootView.findViewById(R.id.iv_arrow);
        if (isShowArrowUp) {
            item_line.setVisibility(GONE);
            itemTextView.setVisibility(GONE);
            arrowUp.setVisibility(View.VISIBLE);

        } else {
            // Only text mode keeps the label; in arrow mode getText returns null.
            mText = parameter;
            itemTextView.setText(mText);
        }

        this.position = position;
    }

    public String getText() {
        return mText;
    }

    /**
     * Changes only the shown text, not mText, so getText keeps returning the original label that
     * setOnlineDeviceCount appends to.
     */
    public void setText(String text) {
        if (itemTextView != null) {
            itemTextView.setText(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        if(itemTextView != null) {
            itemTextView.setEnabled(enabled);
        }
        if(arrowUp != null) {
            arrowUp.setEnabled(enabled);
        }
    }

    public int getPosition() {
        return position;
    }
}
