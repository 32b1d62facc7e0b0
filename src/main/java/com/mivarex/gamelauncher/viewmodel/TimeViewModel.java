/*
 * Exposes a clock string for data binding by handing out the ObservableField owned by a
 * TimeRepository created for this view model; onCleared tells the repository to clean up and then
 * releases it.
 */
package com.mivarex.gamelauncher.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.mivarex.gamelauncher.data.TimeRepository;

public class TimeViewModel extends AndroidViewModel {
    private TimeRepository mTimeRepository;
    private final ObservableField<String> mTimeString;

    public TimeViewModel(@NonNull Application application) {
        super(application);
        mTimeRepository = new TimeRepository(application);
        // Keeps a reference to the repository's field, so updates the repository makes reach bound
        // views directly.
        mTimeString = mTimeRepository.mTimeString;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mTimeRepository.onCleared();
        mTimeRepository = null;
    }

    public ObservableField<String> getTimeString() {
        return mTimeString;
    }
}
