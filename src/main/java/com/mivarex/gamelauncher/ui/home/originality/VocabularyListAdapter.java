/*
 * Binds a list of VocabularyOfVoiceFragment vocabulary entries to RecyclerView rows, each showing
 * an entry's type and message. The adapter keeps the list it is given and inflates
 * item_vocabulary_recyclerview for each holder. Binding is delegated to the holder, which reads
 * the entry at the bound position.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.ui.home.originality.fragment.VocabularyOfVoiceFragment;

import java.util.List;

public class VocabularyListAdapter extends RecyclerView.Adapter<VocabularyListAdapter.VocabularyViewHolder> {

    private Context mContext;
    /**
     * Kept as passed, so its size drives getItemCount, and changes to it show only after the
     * adapter is notified.
     */
    List<VocabularyOfVoiceFragment.VocabularyBean> mVocabularyBeans;

    public VocabularyListAdapter(Context context, List<VocabularyOfVoiceFragment.VocabularyBean>
            vocabularyBeans) {
        mContext = context;
        mVocabularyBeans = vocabularyBeans;
    }


    @NonNull
    @Override
    public VocabularyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vocabulary_recyclerview,
                parent, false);
        return new VocabularyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VocabularyViewHolder holder, int position) {
        holder.bindData(position);

    }

    @Override
    public int getItemCount() {
        return mVocabularyBeans.size();
    }

    class VocabularyViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView message;

        public VocabularyViewHolder(@NonNull View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.tv_type);
            message = itemView.findViewById(R.id.tv_message);
        }

        public void bindData(int position) {
            VocabularyOfVoiceFragment.VocabularyBean vocabularyBean = mVocabularyBeans.get(position);
            type.setText(vocabularyBean.getType());
            message.setText(vocabularyBean.getMessage());
            // Even positions are selected and odd ones are not, so rows alternate styling:
            // positions 0 and 2 are selected, 1 and 3 are not. Both states are set on every bind
            // because holders are recycled across positions.
            type.setSelected(position % 2 == 0);
            message.setSelected(position % 2 == 0);
        }
    }
}
