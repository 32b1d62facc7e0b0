/*
 * Shows a vertical list of description strings from a resource array, through MyDescribeAdapter,
 * with a fixed gap below each row. initView chooses the array: a Penrose Pro device
 * (Utils.isPenrosePro) gets control_about_describe_detail; otherwise the penrose variant is used
 * when its check holds, and the default array when it does not.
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
import com.mivarex.gamelauncher.ui.home.originality.MyDescribeAdapter;
import com.mivarex.gamelauncher.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControlFunctionsOverviewFragment extends Fragment {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<String> datas;
    /**
     * Leaves a 20 px gap below every row and none on the other sides.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 20);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = View.inflate(mContext, R.layout.fragment_control_functions_overview, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // This empty list is replaced by one of the arrays below. Arrays.asList makes a fixed-size
        // list backed by the resource array.
        datas = new ArrayList<>();

        // The Pro check comes first, so Pro devices get the default array even though the next
        // check would choose the penrose one.
        if (Utils.isPenrosePro()){
            datas = Arrays.asList(getResources().getStringArray(R.array.control_about_describe_detail));
        }else if ("cn_penrose".equals("cn_penrose")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.control_about_describe_detail_penrose));
        } else {
            datas = Arrays.asList(getResources().getStringArray(R.array.control_about_describe_detail));
        }

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new MyDescribeAdapter(mContext, datas));
        mRecyclerView.addItemDecoration(itemDecoration);
    }
}
