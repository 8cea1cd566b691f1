package com.norletec.projectionscreen.utils;

import Lu4e281u4e281u4e28I.ILil.IL1Iii.iIu4e28LLL1.I11li1.I1I_2;

import androidx.lifecycle.MutableLiveData;

public class DeviceLiveDataModel {

    static MutableLiveData<I1I_2> deviceMutableLiveData;

    public static MutableLiveData<I1I_2> getDeviceLiveData() {
        // Created lazily on first call; every later caller shares this same instance.
        if(deviceMutableLiveData==null) {
            deviceMutableLiveData = new MutableLiveData<>();
        }
        return deviceMutableLiveData;
    }
}
