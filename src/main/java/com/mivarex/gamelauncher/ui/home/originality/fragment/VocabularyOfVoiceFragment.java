/*
 * Shows a list of voice keywords, read from a bundled JSON asset, in a RecyclerView inside a
 * round-cornered container. initView clips the container to its rounded outline and sets a linear
 * layout manager. It then reads and parses the asset on a worker thread through HandlerHelper and
 * posts back to the main thread to create and attach the adapter. mVocabularyBeanList is the state
 * handed between the two threads: written by the worker step, read by the main-thread step.
 */
package com.mivarex.gamelauncher.ui.home.originality.fragment;

import android.app.Fragment;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.gamedock.JsonHelper;
import com.mivarex.gamelauncher.ui.home.originality.VocabularyListAdapter;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VocabularyOfVoiceFragment extends Fragment {

    private LinearLayout mVocabularyContent;
    private RecyclerView mRecyclerView;
    /**
     * Starts as an empty list and is replaced only when the asset yields non-empty text. If
     * reading fails, the adapter is still built from the empty list.
     */
    private List<VocabularyBean> mVocabularyBeanList = new ArrayList<>();
    private VocabularyListAdapter mVocabularyListAdapter;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated against container with attachToRoot false, so the layout's root parameters
        // resolve against the parent while the fragment machinery does the attaching.
        mView = inflater.inflate(R.layout.fragment_vocabulary_of_voice, container, false);
        initView();
        return mView;
    }

    private void initView() {
        mVocabularyContent = (LinearLayout) mView.findViewById(R.id.vocabulary_content);
        // With clipping on, children are drawn inside the rounded rectangle from the outline
        // provider below.
        mVocabularyContent.setClipToOutline(true);
        mVocabularyContent.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius and the view size are read each time an outline is requested, so the
                // rounded rectangle follows later size changes.
                int radius = getResources().getDimensionPixelOffset(R.dimen.gxd_dimen_24);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.vocabulary_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Asset reading and JSON parsing run off the main thread; only adapter creation returns to
        // it.
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                BufferedReader bf = null;
                try {
                    InputStream is = getContext().getAssets().open("hlddz_voice_keywords.json");
                    bf = new BufferedReader(new InputStreamReader(is));
                    String bufString;
                    String fileContent = "";
                    // Reads line by line, trims each line, drops blank ones and joins the rest
                    // with no separator. For example, the lines "  [" and "{...}" become "[{...}".
                    bufString = bf.readLine();
                    StringBuffer stringBuffer = new StringBuffer();
                    while (bufString != null) {
                        String buffer = bufString.trim();
                        if (!TextUtils.isEmpty(buffer)) {
                            stringBuffer.append(buffer);
                        }
                        bufString = bf.readLine();
                    }
                    fileContent = stringBuffer.toString();
                    if (!TextUtils.isEmpty(fileContent)) {
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<VocabularyBean> at run time, so the parser knows the element type.
                        // The cast on the result is unchecked.
                        Type type = new TypeToken<List<VocabularyBean>>() {
                        }.getType();
                        mVocabularyBeanList = (List<VocabularyBean>) JsonHelper.fromJson(fileContent, type);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bf != null) {
                            // Closing the BufferedReader also closes the wrapped InputStreamReader
                            // and asset stream.
                            bf.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Posted after the try/finally whatever the outcome, because the adapter and
                // setAdapter touch views and must run on the main thread.
                HandlerHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mVocabularyBeanList != null) {
                            mVocabularyListAdapter = new VocabularyListAdapter(getContext(), mVocabularyBeanList);
                            mRecyclerView.setAdapter(mVocabularyListAdapter);
                        }
                    }
                });
            }
        });

    }

    /**
     * Element type of the parsed keyword list: a type label and a message, set only by the
     * constructor or the parser and exposed read-only.
     */
    public class VocabularyBean {
        private String mType;
        private String mMessage;

        public VocabularyBean(String type, String message) {
            this.mType = type;
            this.mMessage = message;
        }

        public String getType() {
            return mType;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
