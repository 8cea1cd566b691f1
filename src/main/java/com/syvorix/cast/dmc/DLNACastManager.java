/*
 * Runs one jUPnP service for the whole process and drives a remote renderer through it. cast
 * stores the target device and sets its transport URI with DIDL-Lite metadata. play, pause, stop,
 * seekTo and setVolume then act on that stored device, while the two info queries take a device as
 * an argument. Actions run asynchronously through the control point, so results are posted to the
 * main thread before a listener sees them. cast must come first, because the playback controls do
 * nothing until a device is stored.
 */
package com.syvorix.cast.dmc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norletec.projectionscreen.utils.CastObject;
import com.syvorix.cast.dmc.control.ICastInterface;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.Seek;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.MusicTrack;
import org.jupnp.support.renderingcontrol.callback.GetVolume;
import org.jupnp.support.renderingcontrol.callback.SetVolume;

/**
 * Casts media to a DLNA renderer and controls it through its AVTransport and RenderingControl
 * services. Every listener is called on the main thread.
 */
public class DLNACastManager {
    private static final String TAG = "DLNACastManager";
    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    private static final UDAServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");
    /**
     * Created lazily under the class lock in getInstance; construction starts the UPnP stack.
     */
    private static DLNACastManager instance;

    private final UpnpService upnpService;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * There is only one cast listener: a later registration replaces it, and null turns reports
     * off.
     */
    private ICastInterface.CastEventListener castEventListener;
    // 最近一次投屏的设备，播放控制都作用于它
    private Device castDevice;

    private DLNACastManager() {
        upnpService = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(0, 0, false) {
        });
        upnpService.startup();
    }

    public static synchronized DLNACastManager getInstance() {
        if (instance == null) {
            instance = new DLNACastManager();
        }
        return instance;
    }

    public void addMediaServer(LocalDevice device) {
        // Adds the local device to the stack's registry; removeMediaServer must be given the same
        // instance to take it out again.
        upnpService.getRegistry().addDevice(device);
    }

    public void removeMediaServer(LocalDevice device) {
        upnpService.getRegistry().removeDevice(device);
    }

    public void registerActionCallbacks(ICastInterface.CastEventListener listener) {
        castEventListener = listener;
    }

    /**
     * Hands the audio's URL to the device; onSuccess or onFailed reports the answer.
     */
    public void cast(Device device, CastObject.CastAudio castAudio) {
        // The device is stored before the service check, so a device without AVTransport still
        // becomes the target of later controls, which then find no service and skip.
        castDevice = device;
        Service service = device.findService(AV_TRANSPORT);
        if (service == null) {
            reportCast(false, "no AVTransport service");
            return;
        }
        // metadata is null if building the DIDL-Lite fails, and the URI is sent anyway.
        execute(new SetAVTransportURI(service, castAudio.getUrl(), metadata(castAudio)) {
            @Override
            public void success(ActionInvocation invocation) {
                // On success the message is the cast URL; on failure it is the stack's default
                // message.
                reportCast(true, castAudio.getUrl());
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                reportCast(false, defaultMsg);
            }
        });
    }

    public void play() {
        // Null when nothing has been cast or the device lacks the service, and the call is then
        // skipped silently. Failures are only logged, and success is reported to no one; pause,
        // stop, seek and volume work the same way.
        Service service = controlService(AV_TRANSPORT);
        if (service != null) {
            execute(new Play(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    Log.e(TAG, "play: " + defaultMsg);
                }
            });
        }
    }

    public void pause() {
        Service service = controlService(AV_TRANSPORT);
        if (service != null) {
            execute(new Pause(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    Log.e(TAG, "pause: " + defaultMsg);
                }
            });
        }
    }

    public void stop() {
        Service service = controlService(AV_TRANSPORT);
        if (service != null) {
            execute(new Stop(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    Log.e(TAG, "stop: " + defaultMsg);
                }
            });
        }
    }

    // 跳转到 position 毫秒处
    public void seekTo(long position) {
        Service service = controlService(AV_TRANSPORT);
        if (service != null) {
            // Integer division drops the sub-second part, so 75500 ms becomes 75 seconds, which
            // ModelUtil formats as an hours:minutes:seconds target.
            execute(new Seek(service, ModelUtil.toTimeString(position / 1000)) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    Log.e(TAG, "seek: " + defaultMsg);
                }
            });
        }
    }

    public void setVolume(int volume) {
        // Volume goes through RenderingControl on the stored device, and the value is sent
        // unchanged with no range check here.
        Service service = controlService(RENDERING_CONTROL);
        if (service != null) {
            execute(new SetVolume(service, volume) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    Log.e(TAG, "setVolume: " + defaultMsg);
                }
            });
        }
    }

    /**
     * Queries the device it is given, which need not be the cast target. The listener gets either
     * the PositionInfo with a null message or null with a message, posted to the main thread in
     * every case.
     */
    public void getPositionInfo(Device device, ICastInterface.GetInfoListener<PositionInfo> listener) {
        Service service = device.findService(AV_TRANSPORT);
        if (service == null) {
            // Even this immediate failure is posted, so the listener never runs inside the call
            // itself.
            mainHandler.post(() -> listener.onGetInfoResult(null, "no AVTransport service"));
            return;
        }
        execute(new GetPositionInfo(service) {
            @Override
            public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                mainHandler.post(() -> listener.onGetInfoResult(positionInfo, null));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                mainHandler.post(() -> listener.onGetInfoResult(null, defaultMsg));
            }
        });
    }

    public void getVolumeInfo(Device device, ICastInterface.GetInfoListener<Integer> listener) {
        Service service = device.findService(RENDERING_CONTROL);
        if (service == null) {
            mainHandler.post(() -> listener.onGetInfoResult(null, "no RenderingControl service"));
            return;
        }
        execute(new GetVolume(service) {
            @Override
            public void received(ActionInvocation invocation, int currentVolume) {
                // The int is boxed to Integer to fit the generic listener.
                mainHandler.post(() -> listener.onGetInfoResult(currentVolume, null));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                mainHandler.post(() -> listener.onGetInfoResult(null, defaultMsg));
            }
        });
    }

    private Service controlService(UDAServiceType type) {
        return castDevice == null ? null : castDevice.findService(type);
    }

    private void execute(ActionCallback callback) {
        // The control point runs the action on its own threads and returns at once, so callbacks
        // arrive off the main thread.
        upnpService.getControlPoint().execute(callback);
    }

    private void reportCast(boolean success, String message) {
        // The listener is read when the posted task runs, not when reportCast is called, so a
        // listener registered in between still gets the report. With no listener set, the report
        // is dropped.
        mainHandler.post(() -> {
            if (castEventListener == null) {
                return;
            }
            if (success) {
                castEventListener.onSuccess(message);
            } else {
                castEventListener.onFailed(message);
            }
        });
    }

    // DIDL-Lite 描述：音频条目及其地址
    private static String metadata(CastObject.CastAudio castAudio) {
        try {
            DIDLContent content = new DIDLContent();
            // Builds one music track with parent id 0, the name as title, and no creator, album or
            // artist. (String) null picks the constructor that takes a plain artist string. The
            // resource offers audio of any subtype over http-get at the URL.
            content.addItem(new MusicTrack(castAudio.getId(), "0", castAudio.getName(), null, null, (String) null,
                    new Res(new ProtocolInfo("http-get:*:audio/*:*"), null, castAudio.getUrl())));
            return new DIDLParser().generate(content);
        } catch (Exception e) {
            return null;
        }
    }
}
