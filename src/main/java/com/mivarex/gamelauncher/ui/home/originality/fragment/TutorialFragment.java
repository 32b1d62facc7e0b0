/*
 * Builds a fixed list of tutorial entries from drawable, string and string-array resources and
 * shows it in a vertically scrolling RecyclerView. onCreateView inflates the layout, then runs
 * initData before initView, because the adapter is constructed from teachingBeanList, which only
 * initData creates. Section 3 is spread over three consecutive entries, and the last two of those
 * have an empty title. Sections 2 and 4 also carry a video file name.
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
import com.mivarex.gamelauncher.ui.home.originality.MyTutorialAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TutorialFragment extends Fragment {

    /**
     * The host activity, captured in onCreateView. initData and initView read resources and build
     * the adapter through it, so both must run after it is set.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<FunctionTeachingBean> teachingBeanList;
    /**
     * Both lists are filled by appending in initData and read back by fixed index, so insertion
     * order decides which image and video each entry gets. They live as long as the fragment
     * instance, so a repeated onCreateView appends again. Indices 0 to 6 and 0 to 1 still return
     * the first values added.
     */
    private List<Integer> drawableList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with no parent, so the returned view is attached by the fragment machinery
        // rather than by this call.
        View view = View.inflate(mContext, R.layout.fragment_tutorial, null);
        // Must precede initView, which passes teachingBeanList to the adapter.
        initData();
        initView(view);
        return view;
    }

    /**
     * Creates a new teachingBeanList of seven entries in display order. Each entry pairs the
     * drawable at the next index, a title and a description list from its string array.
     * Arrays.asList gives a fixed-size list over the array, so the adapter cannot add or remove
     * description lines.
     */
    private void initData() {
        drawableList.add(R.drawable.use_tutorial_one);
        drawableList.add(R.drawable.svg_use_tutorial_two);
        drawableList.add(R.drawable.svg_use_tutorial_three);
        drawableList.add(R.drawable.svg_use_tutorial_four);
        drawableList.add(R.drawable.svg_use_tutorial_five);
        drawableList.add(R.drawable.svg_use_tutorial_six);
        drawableList.add(R.drawable.use_tutorial_seven);
        videoList.add("flat_pattern_guide_two.mp4");
        videoList.add("control_teaching_demo_video.mp4");
        teachingBeanList = new ArrayList<FunctionTeachingBean>();
        List<String> mTutorialDescription;
        FunctionTeachingBean mFunctionTeachingBean;
        //目录1
        mTutorialDescription = Arrays.asList(mContext.getResources().getStringArray(R.array.control_tutorial_title1_describe));
        mFunctionTeachingBean = new FunctionTeachingBean(drawableList.get(0), mContext.getString(R.string.control_tutorial_title1), mTutorialDescription);
        teachingBeanList.add(mFunctionTeachingBean);
        //目录2
        mTutorialDescription = Arrays.asList(mContext.getResources().getStringArray(R.array.control_tutorial_title2_describe));
        // The four-argument constructor also attaches the first video name, so this entry carries
        // a video while the plain three-argument ones do not.
        mFunctionTeachingBean = new FunctionTeachingBean(drawableList.get(1), mContext.getString(R.string.control_tutorial_title2), mTutorialDescription, videoList.get(0));
        teachingBeanList.add(mFunctionTeachingBean);
        //目录3
        mTutorialDescription = Arrays.asList(mContext.getResources().getStringArray(R.array.control_tutorial_title3_describe1));
        mFunctionTeachingBean = new FunctionTeachingBean(drawableList.get(2), mContext.getString(R.string.control_tutorial_title3), mTutorialDescription);
        teachingBeanList.add(mFunctionTeachingBean);
        mTutorialDescription = Arrays.asList(mContext.getResources().getStringArray(R.array.control_tutorial_title3_describe2));
        // The empty title marks this entry, and the next one, as continuations of section 3 rather
        // than new sections.
        mFunctionTeachingBean = new FunctionTeachingBean(drawableList.get(3), "", mTutorialDescription);
        teachingBeanList.add(mFunctionTeachingBean);
        mTutorialDescription = Arrays.asList(mContext.getResources().getStringArray(R.array.control_tutorial_title3_describe3));
        mFunctionTeachingBean = new FunctionTeachingBean(drawableList.get(4), "", mTutorialDescription);
        teachingBeanList.add(mFunctionTeachingBean);
        //目录4
        mTutorialDescription = Arrays.asList(mContext.getResources().getStringArray(R.array.control_tutorial_title4_describe));
        // Second video name, paired with the sixth image.
        mFunctionTeachingBean = new FunctionTeachingBean(drawableList.get(5), mContext.getString(R.string.control_tutorial_title4), mTutorialDescription, videoList.get(1));
        teachingBeanList.add(mFunctionTeachingBean);
        //目录5
        mTutorialDescription = Arrays.asList(mContext.getResources().getStringArray(R.array.control_tutorial_title5_describe));
        mFunctionTeachingBean = new FunctionTeachingBean(drawableList.get(6), mContext.getString(R.string.control_tutorial_title5), mTutorialDescription);
        teachingBeanList.add(mFunctionTeachingBean);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter receives the list built by initData, so any entry added there appears here
        // in the same order.
        MyTutorialAdapter mTutorialAdapter = new MyTutorialAdapter(teachingBeanList, mContext);
        mRecyclerView.setAdapter(mTutorialAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Assigned when the fragment object is constructed, so it already exists when initView adds
     * it. getItemOffsets runs for each child, so every item, including the last, gets the bottom
     * gap.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves 89 pixels below each item and nothing on the other sides. This replaces
            // whatever super wrote.
            outRect.set(0, 0, 0, 89);
        }
    };
}
