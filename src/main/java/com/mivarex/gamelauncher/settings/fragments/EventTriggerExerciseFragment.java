/*
 * Shows a cloud of voice-assistant hotwords and, while the fragment is resumed, shows each
 * recognized voice command in one of two cards that slide up from below. onCreateView builds the
 * hint text, wraps the two card views in ViewHolders and calls initData, which fills the tag list
 * and creates the main-thread handler. onResume registers a test listener with
 * VoiceAssistantHelper, and the listener forwards each command to that handler as a message. The
 * handler calls show(), which slides a hidden card in, slides the shown card out and schedules the
 * new card to dim after three seconds.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.tagcloudlib.TagCloudView;
import com.mivarex.gamelauncher.view.tagcloudlib.TagsAdapter;
import com.mivarex.gamelauncher.voiceassistant.Command;
import com.mivarex.gamelauncher.voiceassistant.TestExecutor;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventTriggerExerciseFragment extends Fragment {

    /**
     * Upper bound on hotwords shown in the cloud at once; larger hotword sets are shown 30 at a
     * time in rotation.
     */
    private static final int MAX_LENGTH = 30;
    private static final int TAG_SHOW = 1;
    private static final int TAG_HIDE = 2;
    public static final int MESSAGE_WHAT_CHAGNE_ALPHA = 1;
    public static final int MESSAGE_WHAT_SHOW_EVENT = 2;
    /**
     * Delay after a card appears before it is dimmed to 0.3 alpha.
     */
    private static final long TRANSLUCENT_DELAY = 3 * DateUtils.SECOND_IN_MILLIS;
    public static final long SHOW_NAVIGATION_ANIMATION_DURATION = 200;

    private Context mContext;
    /**
     * Where the next rotation of resetTagList starts reading in the hotword array; kept across
     * calls so each press of the change button moves on.
     */
    private int mCurrentIndex = 0;

    private List<String> mTagList = new ArrayList<>();
    private TagCloudView mTagCloudView;
    private TextView mEventHint;

    private Handler mHandler;
    private TestExecutor.OnTestListener mOnTestListener;

    private ViewHolder mViewHolder1;
    private ViewHolder mViewHolder2;
    /**
     * Offset that hides a card below view, measured once in onGlobalLayout and reused by both
     * cards.
     */
    private int mTranslateY;
    private boolean isFirst = true;
    private TextViewTagsAdapter mTextViewTagsAdapter;

    public EventTriggerExerciseFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_event_trigger_exercise, null);
        mContext = getActivity();
        mTagCloudView = (TagCloudView) view.findViewById(R.id.tag_cloud);
        mEventHint = (TextView) view.findViewById(R.id.tv_event_hint);
        // When the preposition setting is on, the hint embeds the assistant's name and that name
        // is colored. The contains check guards the span, because indexOf returns -1 when the
        // formatted string does not hold the name.
        if (PreferencesUtil.getPrepositionStatus(mContext)) {
            String item = getResources().getString(R.string.little_shark_assistant);
            String string = getString(R.string.event_trigger_exercise_event_hint_preposition_open, item);
            int color = getResources().getColor(R.color.ir4s_control_activated_dark, mContext.getTheme());
            int start = string.indexOf(item);
            if (string.contains(item)) {
                SpannableString text = Utils.getForegroundColorSpan(string, start, start + item.length(), color);
                mEventHint.setText(text);
            } else {
                mEventHint.setText(string);
            }
        } else {
            mEventHint.setText(R.string.event_trigger_exercise_event_hint);
        }

        View eventParent1 = view.findViewById(R.id.event_parent1);
        TextView eventTitle1 = (TextView) view.findViewById(R.id.event_title1);
        TextView eventSummary1 = (TextView) view.findViewById(R.id.event_summary1);
        mViewHolder1 = new ViewHolder(eventParent1, eventTitle1, eventSummary1);

        View eventParent2 = view.findViewById(R.id.event_parent2);
        TextView eventTitle2 = (TextView) view.findViewById(R.id.event_title2);
        TextView eventSummary2 = (TextView) view.findViewById(R.id.event_summary2);
        mViewHolder2 = new ViewHolder(eventParent2, eventTitle2, eventSummary2);

        // Positions can only be read after layout, so the cards are moved off-screen on the first
        // global layout.
        mTagCloudView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Unregistered first so the cards are measured and moved only once.
                mTagCloudView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                // Uses the shorter of the two screen dimensions. For example, 1080 minus a card
                // top of 800 gives a 280 pixel downward offset, and both cards start invisible at
                // that offset.
                int height = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
                int[] location = new int[2];
                mViewHolder1.parent.getLocationOnScreen(location);
                mTranslateY = height - location[1];
                mViewHolder1.setAlpha(0f);
                mViewHolder1.setTranslationY(mTranslateY);
                mViewHolder2.setAlpha(0f);
                mViewHolder2.setTranslationY(mTranslateY);
            }
        });

        view.findViewById(R.id.change_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates to the next batch of hotwords and redraws the cloud with it.
                resetTagList();
                if (mTextViewTagsAdapter != null) {
                    mTextViewTagsAdapter.notifyDataSetChanged();
                }
            }
        });
        initData();
        return view;
    }

    private void initTestListener() {
        if (mOnTestListener == null) {
            // Created once and reused across resumes. Each recognized command is sent to mHandler
            // with its keyword as obj and its action code as arg1, so the UI work runs on the main
            // thread.
            mOnTestListener = new TestExecutor.OnTestListener() {

                @Override
                public boolean run(Command command) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_WHAT_SHOW_EVENT;
                    message.obj = command.keyword;
                    message.arg1 = command.action;
                    mHandler.sendMessage(message);
                    return false;
                }

            };
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initTestListener();
        // Starts the voice test with the listener. This relies on initData having already created
        // mHandler during onCreateView.
        VoiceAssistantHelper.getInstance().startVoiceTest(mOnTestListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recognition stops while the fragment is not visible, so no new commands arrive.
        VoiceAssistantHelper.getInstance().stopVoiceTest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending dim and show messages so none of them runs against the views after
        // destruction.
        mHandler.removeMessages(MESSAGE_WHAT_CHAGNE_ALPHA);
        mHandler.removeMessages(MESSAGE_WHAT_SHOW_EVENT);
    }

    /**
     * Fills mTagList with at most MAX_LENGTH hotwords. When there are few hotwords, repeated calls
     * leave a filled list as it is. Otherwise it takes the next 30 hotwords, wrapping around: with
     * 35 hotwords the first call takes indexes 0 to 29, and the next takes 30 to 34 and then 0 to
     * 24, leaving mCurrentIndex at 25.
     */
    private void resetTagList() {
        Collection<String> hotwords = VoiceAssistantHelper.getInstance().getHotwords();
        int length = hotwords.size();
        //当热词个数小于等于最大计数时使用全部热词
        if (length <= MAX_LENGTH) {
            if (mTagList.isEmpty()) {
                mTagList.addAll(hotwords);
            }
            return;
        }

        mTagList.clear();
        String[] params = new String[length];
        hotwords.toArray(params);
        for (int i = 0; i < MAX_LENGTH; i++) {
            if (mCurrentIndex >= length) {
                mCurrentIndex = 0;
            }
            mTagList.add(params[mCurrentIndex]);
            mCurrentIndex++;
        }
    }

    private void initData() {
        resetTagList();

        mTextViewTagsAdapter = new TextViewTagsAdapter();
        mTagCloudView.setAdapter(mTextViewTagsAdapter);

        // Bound to the main looper so messages can update the views.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Skips UI updates once the hosting activity is finishing.
                if (getActivity().isFinishing()) return;
                switch (msg.what) {
                    case MESSAGE_WHAT_CHAGNE_ALPHA: {
                        // Dims only the cards still marked shown; a card that was hidden meanwhile
                        // keeps its fade-out.
                        if (mViewHolder1.tag == TAG_SHOW) {
                            mViewHolder1.setAlpha(0.3f);
                        }
                        if (mViewHolder2.tag == TAG_SHOW) {
                            mViewHolder2.setAlpha(0.3f);
                        }
                        break;
                    }
                    case MESSAGE_WHAT_SHOW_EVENT: {
                        if (msg.obj != null) {
                            String title = (String) msg.obj;
                            int action = msg.arg1;
                            // The subtitle is the description VoiceAssistantHelper gives for the
                            // command's action code.
                            String subTitle = VoiceAssistantHelper.getInstance().getDescription(action);
                            show(title, subTitle);
                        }
                        break;
                    }
                }
            }

        };
    }

    /**
     * Chooses a card marked hidden to receive the new text and treats a card marked shown as the
     * one to slide away. With card 1 shown and card 2 hidden, card 2 slides in and card 1 slides
     * out. Starting from both hidden, card 1 is used and nothing is hidden, so the two cards take
     * turns.
     */
    private void show(String title, String subTitle) {
        ViewHolder target1 = null;
        ViewHolder target2 = null;
        if (mViewHolder1.tag == TAG_HIDE) {
            target1 = mViewHolder1;
        } else {
            target2 = mViewHolder1;
        }
        if (mViewHolder2.tag == TAG_HIDE) {
            if (target1 == null) {
                target1 = mViewHolder2;
            }
        } else {
            target2 = mViewHolder2;
        }

        if (target1 != null) {
            target1.show(title, subTitle);
            // Restarts the dim timer, so the card dims three seconds after the latest command, not
            // the first.
            if (mHandler.hasMessages(MESSAGE_WHAT_CHAGNE_ALPHA)) {
                mHandler.removeMessages(MESSAGE_WHAT_CHAGNE_ALPHA);
            }
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CHAGNE_ALPHA, TRANSLUCENT_DELAY);
        }

        if (target2 != null) {
            target2.hide();
        }
    }

    /**
     * Feeds mTagList to the tag cloud, one inflated title view per hotword.
     */
    public class TextViewTagsAdapter extends TagsAdapter {
        private Context mContext;

        @Override
        public int getCount() {
            return mTagList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public View getView(Context context, int position, ViewGroup parent) {
            mContext = context;
            View tags = LayoutInflater.from(context).inflate(R.layout.list_item_tagiew, parent, false);
            TextView textView = tags.findViewById(R.id.title);
            textView.setText(mTagList.get(position));
            return tags;
        }

        @Override
        public int getPopularity(int position) {
            // Popularity cycles 0, 1, 2, 3 with position.
            return position % 4;
        }

        @Override
        public void onThemeColorChanged(View view, int themeColor, float alpha) {
            // Alpha is clamped to at least 0.1, so 0.05 becomes 0.1 and tags at the back of the
            // cloud stay faintly visible.
            alpha = alpha < 0.1f ? 0.1f : alpha;
            themeColor = Color.argb((int) (255 * alpha), 255, 255, 255);
            TextView textView = view.findViewById(R.id.title);
            textView.setAlpha(alpha);
        }

    }

    /**
     * One event card. The tag field records whether the card was last shown or hidden, and show()
     * in the fragment uses it to pick cards.
     */
    public static class ViewHolder {
        int tag = TAG_HIDE;
        View parent;
        TextView nameView;
        TextView descView;
        /**
         * Off-screen offset remembered so that hide() animates the card back to the spot set in
         * onGlobalLayout.
         */
        private float translationY;

        public ViewHolder(View parent, TextView nameView, TextView descView) {
            super();
            this.parent = parent;
            this.nameView = nameView;
            this.descView = descView;
        }

        public void setAlpha(float alpha) {
            if (parent != null) {
                parent.setAlpha(alpha);
            }
        }

        public void setTranslationY(float y) {
            this.translationY = y;
            if (parent != null) {
                parent.setTranslationY(y);
            }
        }

        public void show(String title, String subTitle) {
            tag = TAG_SHOW;
            nameView.setText(title);
            // A null description is shown as empty text.
            descView.setText(subTitle == null ? "" : subTitle);
            // Cancels any running slide before setting full opacity, so a fade-out in progress
            // cannot leave the card invisible.
            parent.animate().cancel();
            parent.setAlpha(1f);
            parent.animate().translationY(0f).setDuration(SHOW_NAVIGATION_ANIMATION_DURATION).start();
        }

        public void hide() {
            tag = TAG_HIDE;
            parent.animate().cancel();
            // Slides back to the stored offset while fading out over the same 200 ms.
            parent.animate().translationY(translationY).alpha(0f).setDuration(SHOW_NAVIGATION_ANIMATION_DURATION).start();
        }

    }
}
