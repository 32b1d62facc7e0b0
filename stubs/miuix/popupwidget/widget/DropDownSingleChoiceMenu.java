/*
 * Stand-in for miuix.popupwidget.widget.DropDownSingleChoiceMenu (MIUI's miuix UI library): a
 * platform ListPopupWindow under the anchor view with a single-choice list, which reports the
 * chosen item to its listener.
 */
package miuix.popupwidget.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class DropDownSingleChoiceMenu {
    private final Context mContext;
    private List<String> mItems;
    private View mAnchorView;
    private int mSelectedItem = -1;
    private OnMenuListener mOnMenuListener;
    private ListPopupWindow mPopup;

    public interface OnMenuListener {
        void onShow();

        void onItemSelected(DropDownSingleChoiceMenu menu, int position);

        void onDismiss();
    }

    public DropDownSingleChoiceMenu(Context context) {
        mContext = context;
    }

    /** The list is read when the menu shows, so later changes to it are shown too. */
    public void setItems(List<String> items) {
        mItems = items;
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    public void setSelectedItem(int position) {
        mSelectedItem = position;
    }

    public void setOnMenuListener(OnMenuListener listener) {
        mOnMenuListener = listener;
    }

    public void show() {
        if (mItems == null || mAnchorView == null) {
            return;
        }
        mPopup = new ListPopupWindow(mContext);
        mPopup.setAdapter(new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_single_choice, mItems));
        mPopup.setAnchorView(mAnchorView);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItem = position;
                if (mOnMenuListener != null) {
                    mOnMenuListener.onItemSelected(DropDownSingleChoiceMenu.this, position);
                }
                dismiss();
            }
        });
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnMenuListener != null) {
                    mOnMenuListener.onDismiss();
                }
            }
        });
        mPopup.show();
        ListView list = mPopup.getListView();
        if (list != null) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (mSelectedItem >= 0 && mSelectedItem < mItems.size()) {
                list.setItemChecked(mSelectedItem, true);
            }
        }
        if (mOnMenuListener != null) {
            mOnMenuListener.onShow();
        }
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
