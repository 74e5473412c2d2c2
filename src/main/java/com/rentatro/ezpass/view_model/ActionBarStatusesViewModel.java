/*
 * Holds shared toolbar state as public live data fields, such as the title, several visibility
 * flags, an export icon view, a fragment to load, the toolbar itself and a parent fragment name.
 * It declares no methods of its own.
 */
package com.rentatro.ezpass.view_model;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.MaterialToolbar;

public class ActionBarStatusesViewModel extends BaseViewModel {
    public MutableLiveData<String> title = new MutableLiveData<>();
    public MutableLiveData<Boolean> visibility = new MutableLiveData<>();
    public MutableLiveData<Integer> infoVisibility = new MutableLiveData<>();
    public MutableLiveData<Boolean> exportIconVisibility = new MutableLiveData<>();
    public MutableLiveData<ImageView> exportIconView = new MutableLiveData<>();
    public MutableLiveData<Fragment> loadFragment = new MutableLiveData<>();
    public MutableLiveData<MaterialToolbar> toolbarMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> editVisibility = new MutableLiveData<>();
    /**
     * Starts as an empty string, not null, so it can be read before anything is posted.
     */
    public MutableLiveData<String> parentFragment = new MutableLiveData<>("");
}
