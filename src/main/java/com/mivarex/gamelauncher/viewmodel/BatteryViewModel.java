package com.mivarex.gamelauncher.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mivarex.gamelauncher.data.BatteryStatusRepository;
import com.mivarex.gamelauncher.statusbar.BatteryStatus;

/**
 * Exposes the repository's battery status to the home binding. The BatteryStatus object is set
 * once and then updated in place.
 */
public class BatteryViewModel extends AndroidViewModel {
    private final BatteryStatusRepository mRepository;
    public final MutableLiveData<BatteryStatus> mBatteryStatus;

    public BatteryViewModel(@NonNull Application application) {
        super(application);
        mRepository = new BatteryStatusRepository(application);
        mBatteryStatus = mRepository.getBatteryStatus();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mRepository.onCleared();
    }
}
