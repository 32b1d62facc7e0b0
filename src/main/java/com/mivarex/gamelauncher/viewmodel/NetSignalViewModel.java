package com.mivarex.gamelauncher.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.mivarex.gamelauncher.data.NetStatusRepository;
import com.mivarex.gamelauncher.statusbar.NetSignalState;

/**
 * Exposes the repository's network state to the home binding; the state object is updated in
 * place by the network controller callbacks.
 */
public class NetSignalViewModel extends AndroidViewModel {
    private final NetStatusRepository mRepository;
    public final NetSignalState mNetSignalState;

    public NetSignalViewModel(@NonNull Application application) {
        super(application);
        mRepository = new NetStatusRepository(application);
        mNetSignalState = mRepository.getNetSignalState();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mRepository.onCleared();
    }
}
