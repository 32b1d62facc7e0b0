/*
 * Keeps the recommend item's views in step with three variables (item, itemClick, app) and with
 * four observable fields read from them, tracking stale values as bits in mDirtyFlags. Setters and
 * field-change callbacks OR bits into that mask and request a rebind. executeBindings then takes a
 * snapshot of the mask, clears it under the lock, recomputes only the values whose bits are set
 * and pushes them into the views. A click on the wallpaper travels through mCallback7 into
 * _internalCallbackOnClick, which forwards the clicked view and the current app to itemClick.
 */
package com.mivarex.gamelauncher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.data.RecyclerItem;
import com.mivarex.gamelauncher.generated.callback.OnClickListener;
import com.mivarex.gamelauncher.ui.home.HomeItemClickListener;

public class RecommendItemLayout2BindingImpl extends RecommendItemLayout2Binding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views that have ids but no bound expressions take array slots 5 and 6; together with the
    // tagged slots 0–4 they fill the seven entries that mapBindings allocates.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_bg, 5);
    sViewsWithIds.put(R.id.cut_group_wallpaper, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final gxd.widget.CardRelativeLayout mboundView1;
  // listeners
  @Nullable
  private final View.OnClickListener mCallback7;

  public RecommendItemLayout2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private RecommendItemLayout2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 matches registration slots 0–3 used by updateRegistration in executeBindings; array
    // indices map appName=2, wallpaper=3, cutGroupWallpaper=6, itemBg=5, maskView=4.
    super(bindingComponent, root, 4
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (gxd.widget.CardRelativeLayout) bindings[6]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[4]
        );
    // Clears the tags that mapBindings used to locate these views, so their tag slot is free
    // afterwards.
    this.appName.setTag(null);
    this.appWallpaper.setTag(null);
    this.maskView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (gxd.widget.CardRelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // listeners
    mCallback7 = new OnClickListener(this, 1);
    // Sets only the 0x80 bit, which every mask in executeBindings includes, so the first pass
    // computes every value and attaches the click listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, which is harmless because 0x80 alone already selects every
        // branch.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Ids 1, 2 and 4 are accepted; any other id returns false without changing state, while a value
   * of the wrong type throws ClassCastException from the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // variable ids: 1 = app, 2 = item, 4 = itemClick
      if (2 == variableId) {
        setItem((RecyclerItem) variable);
      }
      else if (4 == variableId) {
        setItemClick((HomeItemClickListener) variable);
      }
      else if (1 == variableId) {
        setApp((AppInfoItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable RecyclerItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x10 lies in masks 0x92, 0x94 and 0x98, so a new item causes pivotX, maskAlpha and
      // rotationY to be reread and re-registered.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setItemClick(@Nullable HomeItemClickListener ItemClick) {
    this.mItemClick = ItemClick;
    synchronized(this) {
      // No mask in executeBindings tests 0x20, so this rebind changes no view; the click handler
      // reads mItemClick at click time instead.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setApp(@Nullable AppInfoItem App) {
    this.mApp = App;
    synchronized(this) {
      // Bit 0x40 lies in mask 0xc1, so a new app causes its appName field to be reread.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration; a true result marks the change as
    // handled so that a rebind follows, and unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeAppAppName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeItemPivotX((androidx.databinding.ObservableFloat) object, fieldId);
      case 2 :
        return onChangeItemMaskAlpha((androidx.databinding.ObservableFloat) object, fieldId);
      case 3 :
        return onChangeItemRotationY((androidx.databinding.ObservableFloat) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAppAppName(androidx.databinding.ObservableField<java.lang.String> AppAppName, int fieldId) {
    // fieldId 0 means the whole observable value changed, which is how ObservableField and
    // ObservableFloat report set(); other ids are ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemPivotX(androidx.databinding.ObservableFloat ItemPivotX, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemMaskAlpha(androidx.databinding.ObservableFloat ItemMaskAlpha, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemRotationY(androidx.databinding.ObservableFloat ItemRotationY, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking the snapshot and clearing it under the lock means a change that arrives mid-pass
      // sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    float itemPivotXGet = 0.0f;
    java.lang.String appAppNameGet = null;
    androidx.databinding.ObservableField<java.lang.String> appAppName = null;
    com.mivarex.gamelauncher.data.RecyclerItem item = mItem;
    com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;
    androidx.databinding.ObservableFloat itemRotationY = null;
    float itemMaskAlphaGet = 0.0f;
    float itemMaskAlphaGetFloatOne = 0.0f;
    com.mivarex.gamelauncher.data.AppInfoItem app = mApp;
    float itemRotationYGet = 0.0f;
    androidx.databinding.ObservableFloat itemPivotX = null;
    androidx.databinding.ObservableFloat itemMaskAlpha = null;

    // 0xc1 is app.appName, app and the full-rebind bit, so the text is recomputed only when one of
    // those is stale.
    if ((dirtyFlags & 0xc1L) != 0) {



            if (app != null) {
                // read App.appName
                appAppName = app.getAppName();
            }
            // Moves the slot-0 observer to the current appName field, or drops it when that field
            // is null, so later set() calls on it reach onChangeAppAppName.
            updateRegistration(0, appAppName);


            if (appAppName != null) {
                // read App.appName.get()
                appAppNameGet = appAppName.get();
            }
    }
    // 0x9e gathers every item-related bit plus the full-rebind bit; the inner masks then choose
    // which of the three fields to refresh.
    if ((dirtyFlags & 0x9eL) != 0) {


        if ((dirtyFlags & 0x92L) != 0) {


                if (item != null) {
                    // read Item.pivotX
                    itemPivotX = item.getPivotX();
                }
                updateRegistration(1, itemPivotX);


                if (itemPivotX != null) {
                    // read Item.pivotX.get()
                    itemPivotXGet = itemPivotX.get();
                }
        }
        if ((dirtyFlags & 0x94L) != 0) {


                if (item != null) {
                    // read Item.maskAlpha
                    itemMaskAlpha = item.getMaskAlpha();
                }
                updateRegistration(2, itemMaskAlpha);


                if (itemMaskAlpha != null) {
                    // read Item.maskAlpha.get()
                    itemMaskAlphaGet = itemMaskAlpha.get();
                }


                // read (1) - Item.maskAlpha.get()
                itemMaskAlphaGetFloatOne = (float)(1) - itemMaskAlphaGet;
        }
        if ((dirtyFlags & 0x98L) != 0) {


                if (item != null) {
                    // read Item.rotationY
                    itemRotationY = item.getRotationY();
                }
                updateRegistration(3, itemRotationY);


                if (itemRotationY != null) {
                    // read Item.rotationY.get()
                    itemRotationYGet = itemRotationY.get();
                }
        }
    }
    if ((dirtyFlags & 0x94L) != 0) {

        // View.setAlpha and setRotationY exist only from API 11, hence the version check.
        if (getBuildSdkInt() >= 11) {

            this.appName.setAlpha(itemMaskAlphaGetFloatOne);
            this.maskView.setAlpha(itemMaskAlphaGet);
            this.mboundView1.setAlpha(itemMaskAlphaGetFloatOne);
        }
    }
    if ((dirtyFlags & 0xc1L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appName, appAppNameGet);
    }
    // Only the full-rebind bit tests true here, so the listener is attached once rather than on
    // every variable change.
    if ((dirtyFlags & 0x80L) != 0) {

        this.appWallpaper.setOnClickListener(mCallback7);
    }
    if ((dirtyFlags & 0x98L) != 0) {

        if (getBuildSdkInt() >= 11) {

            this.mboundView0.setRotationY(itemRotationYGet);
        }
    }
    if ((dirtyFlags & 0x92L) != 0) {

        // A null item or pivotX field passes 0.0f as the pivot.
        com.mivarex.gamelauncher.ui.home.AppListFragment2.setViewPivotX(this.mboundView0, itemPivotXGet);
    }
  }
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // app
    com.mivarex.gamelauncher.data.AppInfoItem app = mApp;
    // itemClick != null
    boolean itemClickJavaLangObjectNull = false;
    // itemClick
    com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;



    // A null itemClick makes the click a no-op, while app is forwarded even when it is null.
    itemClickJavaLangObjectNull = (itemClick) != (null);
    if (itemClickJavaLangObjectNull) {



        itemClick.onClick(callbackArg_0, app);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): app.appName
      flag 1 (0x2L): item.pivotX
      flag 2 (0x4L): item.maskAlpha
      flag 3 (0x8L): item.rotationY
      flag 4 (0x10L): item
      flag 5 (0x20L): itemClick
      flag 6 (0x40L): app
      flag 7 (0x80L): null
    flag mapping end*/
}
