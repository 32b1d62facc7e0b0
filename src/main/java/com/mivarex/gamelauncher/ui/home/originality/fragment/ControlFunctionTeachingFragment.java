/*
 * Builds five teaching entries, each pairing an icon, a title string and a description string
 * array, and shows them as a vertical RecyclerView list through MyFunctionTeachingAdapter.
 * onCreateView runs initData before init because the adapter is built from teachingBeanList, which
 * must already be filled. Rows are separated by a fixed bottom offset from itemDecoration.
 */
package com.mivarex.gamelauncher.ui.home.originality.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.FunctionTeachingBean;
import com.mivarex.gamelauncher.ui.home.originality.MyFunctionTeachingAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControlFunctionTeachingFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Icon resource ids in entry order; initData reads indexes 0 to 4, so the list must hold at
     * least five. Because initData only appends, a second onCreateView on the same instance adds
     * five more ids, but indexes 0 to 4 still hold the first set.
     */
    private List<Integer> drawableList = new ArrayList<>();
    private Context mContext;
    private List<FunctionTeachingBean> teachingBeanList;
    /**
     * Leaves an 89 px gap below every row and none on the other sides.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 89);
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with no parent, so the returned view carries no layout params from a container.
        View view = View.inflate(mContext, R.layout.fragment_control_function_teaching, null);
        initData();
        init(view);
        return view;
    }

    /**
     * Icons are added first because each entry takes its icon by index. Entries three and five
     * take the penrose description arrays when their check is true; the other three entries each
     * use a single array.
     */
    private void initData() {
        if ("cn_penrose".equals("cn_penrose")) {
            drawableList.add(R.drawable.control_function_teaching_icon1);
            drawableList.add(R.drawable.control_function_teaching_icon2_penrose);
            drawableList.add(R.drawable.control_function_teaching_icon3_penrose);
            drawableList.add(R.drawable.control_function_teaching_icon4_penrose);
            drawableList.add(R.drawable.control_function_teaching_icon5_penrose);
        } else {
            drawableList.add(R.drawable.control_function_teaching_icon1);
            drawableList.add(R.drawable.control_function_teaching_icon2);
            drawableList.add(R.drawable.control_function_teaching_icon3);
            drawableList.add(R.drawable.control_function_teaching_icon4);
            drawableList.add(R.drawable.control_function_teaching_icon5);
        }

        teachingBeanList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        // Arrays.asList gives a fixed-size list over the resource array, so the adapter cannot add
        // or remove lines from it.
        List<String> mDescribe1 = Arrays.asList(mContext.getResources().getStringArray(R.array.control_function_teaching_title1_describe));
        FunctionTeachingBean bean1 = new FunctionTeachingBean(drawableList.get(0), mContext.getString(R.string.control_function_teaching_title1), mDescribe1);
        teachingBeanList.add(bean1);

        stringList = new ArrayList<>();
        List<String> mDescribe2 = Arrays.asList(mContext.getResources().getStringArray(R.array.control_function_teaching_title2_describe));
        FunctionTeachingBean bean2 = new FunctionTeachingBean(drawableList.get(1), mContext.getString(R.string.control_function_teaching_title2), mDescribe2);
        teachingBeanList.add(bean2);
        stringList = new ArrayList<>();
        // isPro decides whether the third entry uses the penrose description or the default one.
        boolean isPro = "cn_penrose".equals("cn_penrose");
        List<String> mDescribe3 = isPro ? Arrays.asList(mContext.getResources().getStringArray(R.array.control_function_teaching_title3_describe_penrose)) :
                Arrays.asList(mContext.getResources().getStringArray(R.array.control_function_teaching_title3_describe));
        FunctionTeachingBean bean3 = new FunctionTeachingBean(drawableList.get(2), mContext.getString(R.string.control_function_teaching_title3), mDescribe3);
        teachingBeanList.add(bean3);

        stringList = new ArrayList<>();
        List<String> mDescribe4 = Arrays.asList(mContext.getResources().getStringArray(R.array.control_function_teaching_title4_describe));
        FunctionTeachingBean bean4 = new FunctionTeachingBean(drawableList.get(3), mContext.getString(R.string.control_function_teaching_title4), mDescribe4);
        teachingBeanList.add(bean4);

        stringList = new ArrayList<>();
        List<String> mDescribe5 = "cn_penrose".equals("cn_penrose")?Arrays.asList(mContext.getResources().getStringArray(R.array.control_function_teaching_title5_describe_penrose)):
                Arrays.asList(mContext.getResources().getStringArray(R.array.control_function_teaching_title5_describe));
        FunctionTeachingBean bean5 = new FunctionTeachingBean(drawableList.get(4), mContext.getString(R.string.control_function_teaching_title5), mDescribe5);
        teachingBeanList.add(bean5);

    }

    /**
     * Rows stack vertically in entry order; the decoration is added once for each inflated view.
     */
    private void init(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new MyFunctionTeachingAdapter(teachingBeanList, mContext));
        mRecyclerView.addItemDecoration(itemDecoration);

    }
}
