/*
 * Holds one app-wide LiveData for a UPnP device, created on first request so callers observe and
 * post to the same instance.
 */
package com.norletec.projectionscreen.utils;

import org.jupnp.model.meta.Device;

import androidx.lifecycle.MutableLiveData;

public class DeviceLiveDataModel {

    static MutableLiveData<Device> deviceMutableLiveData;

    public static MutableLiveData<Device> getDeviceLiveData() {
        if(deviceMutableLiveData==null) {
            deviceMutableLiveData = new MutableLiveData<>();
        }
        return deviceMutableLiveData;
    }
}
