/*
 * Holds the latest download data as LiveData. The setter uses postValue, so it can be called from
 * any thread, and observers receive the value on the main thread. If several values are posted
 * before delivery, only the last is seen.
 */
package kr.obdafen.middle.player.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 다운로드 데이터를 전달하는 ViewModel
 */
public class DownloadViewModel extends ViewModel {

    private final MutableLiveData<Object> downlaodData = new MutableLiveData<>();

    /**
     * Exposes the data read-only, so only setDownlaodData can change it.
     */
    public LiveData<Object> getDownloadData() {

        return downlaodData;
    }

    public void setDownlaodData(Object object) {
        downlaodData.postValue(object);
    }
}
