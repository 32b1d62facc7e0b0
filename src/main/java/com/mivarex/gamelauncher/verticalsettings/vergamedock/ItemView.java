/*
 * Builds a settings row from an inflated preference layout: a title, a hidden summary, a hidden
 * arrow and a tinted menu icon at the end. Text comes from the item_view XML attributes at
 * creation and can be replaced later; empty text hides a text view instead of leaving a blank
 * line. The right arrow and the switch button are shown one at a time, and enabling the row
 * carries over to its text views and switch.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;

public class ItemView extends LinearLayout {
   private Context mContext;
   private String mPecondaryString;
   private String mPrimaryString;
   private TextView mPrimaryTextView;
   private ImageView mRightIcon;
   private TextView mSecondaryTextView;
   private BaseSlidingButton mSwitchButton;

   public ItemView(Context context) {
      super(context);
      this.init(context, (AttributeSet)null);
   }

   public ItemView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.init(context, attributeSet);
   }

   /**
    * Both constructors end here. Attributes are read by index, 0 for the primary string and 1 for
    * the secondary one, and the array is recycled before inflating. Because inflate attaches to
    * this view, the returned view is this row, so the lookups below search its children.
    */
   public void init(Context context, AttributeSet attributeSet) {
      this.mContext = context;
      TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.item_view);
      this.mPrimaryString = typedArray.getString(0);
      this.mPecondaryString = typedArray.getString(1);
      typedArray.recycle();
      View view = LayoutInflater.from(context).inflate(R.layout.miuix_preference_layout, this);
      view.findViewById(android.R.id.icon).setVisibility(View.GONE);
      this.mPrimaryTextView = (TextView)view.findViewById(android.R.id.title);
      this.mSecondaryTextView = (TextView)view.findViewById(android.R.id.summary);
      this.mSecondaryTextView.setVisibility(View.GONE);
      this.mRightIcon = (ImageView)view.findViewById(R.id.arrow_right);
      this.mRightIcon.setVisibility(View.GONE);
      LinearLayout widgetFrame = (LinearLayout)view.findViewById(android.R.id.widget_frame);
      // The menu icon goes into the widget frame, tinted with the monitor right-icon color
      // resolved against the current theme.
      ImageView menuIcon = new ImageView(this.mContext);
      menuIcon.setImageResource(R.drawable.zs_svg_menu);

      ColorStateList tint = ColorStateList.valueOf(this.getResources().getColor(R.color.monitor_right_icon,
              this.mContext.getTheme()));
      menuIcon.setImageTintList(tint);

      widgetFrame.addView(menuIcon);
      // A missing or empty primary attribute hides the title through setTextView.
      this.setPrimaryTextView(this.mPrimaryString);
   }

   /**
    * Hides the arrow and shows the switch, the reverse of setRightIcon.
    */
   public void showSwitchButton() {
      ImageView rightIcon = this.mRightIcon;
      if (rightIcon != null) {
         rightIcon.setVisibility(View.GONE);
      }

      BaseSlidingButton switchButton = this.mSwitchButton;
      if (switchButton != null) {
         switchButton.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void setEnabled(boolean enabled) {
      // Disabled state is pushed to the children so the title, summary and switch draw and react
      // as disabled too.
      super.setEnabled(enabled);
      TextView textView = this.mPrimaryTextView;
      if (textView != null) {
         textView.setEnabled(enabled);
      }

      textView = this.mSecondaryTextView;
      if (textView != null) {
         textView.setEnabled(enabled);
      }

      BaseSlidingButton switchButton = this.mSwitchButton;
      if (switchButton != null) {
         switchButton.setEnabled(enabled);
      }

   }

   public void setPrimaryTextView(CharSequence text) {
      this.setTextView(this.getPrimaryTextView(), text);
   }

   public void setSecondaryTextView(CharSequence text) {
      this.setTextView(this.getSecondaryTextView(), text);
   }

   public boolean isChecked() {
      // Like the other switch methods, this one checks for a missing switch first.
      BaseSlidingButton switchButton = this.mSwitchButton;
      return switchButton != null && switchButton.isChecked();
   }

   public void toggle() {
      BaseSlidingButton switchButton = this.mSwitchButton;
      if (switchButton != null) {
         switchButton.toggle();
      }

   }

   public TextView getPrimaryTextView() {
      return this.mPrimaryTextView;
   }

   public TextView getSecondaryTextView() {
      return this.mSecondaryTextView;
   }

   public void setChecked(boolean checked) {
      BaseSlidingButton switchButton = this.mSwitchButton;
      if (switchButton != null) {
         switchButton.setChecked(checked);
      }

   }

   /**
    * A resId of -1 means no icon and leaves the row unchanged; any other id hides the switch and
    * shows the arrow with that image.
    */
   public void setRightIcon(int resId) {
      if (this.mRightIcon != null && resId != -1) {
         BaseSlidingButton switchButton = this.mSwitchButton;
         if (switchButton != null) {
            switchButton.setVisibility(View.GONE);
         }

         this.mRightIcon.setVisibility(View.VISIBLE);
         this.mRightIcon.setImageResource(resId);
      }
   }

   private void setTextView(TextView textView, CharSequence text) {
      // For example, setSecondaryTextView("") hides the summary, while setSecondaryTextView("On")
      // shows it with that text.
      if (TextUtils.isEmpty(text)) {
         textView.setVisibility(View.GONE);
      } else {
         textView.setVisibility(View.VISIBLE);
         textView.setText(text);
      }

   }
}
