/*
 * Casts one local audio file, passed in the "path" extra, to the DLNA device held in
 * DeviceLiveDataModel, and acts as a remote control for it. An embedded MediaServer serves the
 * file. Its URL prefix plus the path is the address handed to the cast manager, and a successful
 * cast callback sends play. While the screen is visible, a poll each second reads the device's
 * position and volume. These feed the labels, the seek bar and the cached duration, position and
 * volume used by the seek and volume buttons. onStop stops the server and the poll, onRestart
 * starts the server again, and onResume reads the device again, casts if not already playing and
 * restarts polling.
 */
package com.norletec.projectionscreen.ui.mime.screen;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.PositionInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.syvorix.cast.http.MediaServer;
import com.syvorix.cast.dmc.DLNACastManager;
import com.syvorix.cast.dmc.control.ICastInterface;
import com.gyf.immersionbar.ImmersionBar;
import com.norletec.projectionscreen.R;
import com.norletec.projectionscreen.databinding.VbpsActivityAudioScreenBinding;
import com.norletec.projectionscreen.utils.CastObject;
import com.norletec.projectionscreen.utils.DeviceLiveDataModel;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.permission.ToastUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioScreenActivity extends WrapperBaseActivity<VbpsActivityAudioScreenBinding, BasePresenter> {
    private static final String TAG = "AudioScreenActivity";
    /**
     * The screen's own idea of whether playback is running, set by play and pause. It picks the
     * play or pause icon and what iv_play does.
     */
    private boolean isPlay = false;
    private String path;
    /**
     * -1 until the first volume poll answers. Both volume buttons do nothing until then.
     */
    private int volume = -1;
    private Device device;
    /**
     * Track length in ms from the last poll with a non-zero duration. While it is 0, seeking and
     * the skip buttons do nothing.
     */
    private long durationMillSeconds = 0;
    /**
     * Elapsed time in ms from the last poll. The skip buttons move it locally, and the next poll
     * overwrites it.
     */
    private long currentDuration = 0;
    /**
     * Null whenever no poll is running. onStop sets it back to null so getPositionInfo can start a
     * new poll.
     */
    Disposable pollDisposable;
    private MediaServer mMediaServer;
    int localType;


    /**
     * Polls once a second, starting after one second. Results arrive on the main thread because
     * they update binding views. Nothing starts without a device or while a poll runs, and the
     * handle is kept so onStop can dispose it.
     */
    private void getPositionInfo() {
        if (device != null && pollDisposable == null)
            pollDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            // Each tick sends two separate requests, one for position and one for
                            // volume. Each updates its own state only when its result is non-null.
                            DLNACastManager.getInstance().getPositionInfo(device, new ICastInterface.GetInfoListener<PositionInfo>() {
                                @Override
                                public void onGetInfoResult(@Nullable PositionInfo positionInfo, @Nullable String errMsg) {
                                    if (positionInfo != null) {
                                        Log.d(TAG, "onGetInfoResult: " + positionInfo.toString());
                                        binding.start.setText(positionInfo.getRelTime());
                                        binding.end.setText(positionInfo.getTrackDuration());
                                        // position and duration are reported in seconds
                                        if (positionInfo.getTrackDurationSeconds() != 0) {
                                            // Example: a 200 s track at 50 s gives a duration of
                                            // 200000 ms, a progress of 50*100/200 = 25 and a
                                            // current position of 50000 ms. Progress is written as
                                            // a percentage.
                                            durationMillSeconds = positionInfo.getTrackDurationSeconds() * 1000;
                                            binding.progress.setProgress((int) (positionInfo.getTrackElapsedSeconds() * 100 / positionInfo.getTrackDurationSeconds()));
                                            currentDuration = positionInfo.getTrackElapsedSeconds() * 1000;
                                            Log.d(TAG, "onGetInfoResult: " + currentDuration);
                                        } else {
                                            // A zero duration resets the bar but keeps
                                            // durationMillSeconds from an earlier poll.
                                            binding.progress.setProgress(0);
                                        }
                                    }
                                }
                            });
                            DLNACastManager.getInstance().getVolumeInfo(device, new ICastInterface.GetInfoListener<Integer>() {
                                @Override
                                public void onGetInfoResult(@Nullable Integer currentVolume, @Nullable String errMsg) {
                                    if (currentVolume != null) {
                                        volume = currentVolume;
                                    }
                                }
                            });
                        }
                    });
    }


    /**
     * Pauses the device and flips the icon at once, without waiting for any reply.
     */
    private void pause() {
        isPlay = false;
        binding.ivPlay.setImageResource(R.mipmap.vbps_icon_cast_play);
        DLNACastManager.getInstance().pause();
    }

    private void play() {
        // Does nothing, and leaves isPlay false, when the path is empty or the file is missing.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            isPlay = true;
            binding.tvMediaName.setText(new File(path).getName());
            // This only loads the URL on the device. Playback starts when the success callback
            // registered in initView calls play.
            DLNACastManager.getInstance().cast(device,
                    CastObject.CastAudio.newInstance(mMediaServer.getUrlPrefix() + path, "101", "TouPing"));
            binding.ivPlay.setImageResource(R.mipmap.vbps_icon_cast_pause);
        }
    }


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (durationMillSeconds > 0) {
                    // The seek bar is scaled by its own max. With a 200000 ms track, progress 30
                    // of 100 seeks to 60000 ms. Nothing is sent before a duration is known.
                    long position = (long) (durationMillSeconds * ((1.0f * binding.progress.getProgress()) / (binding.progress.getMax())));
                    DLNACastManager.getInstance().seekTo(position);
                }
            }
        });
    }


    @Override
    public void initView() {
        path = getIntent().getStringExtra("path");

        binding.includeTitle.setTitleStr(getString(R.string.vbps_title_03));
        binding.includeTitle.ivLeftBack.setImageResource(R.mipmap.vbps_ic_back_02);
        // The server has to be running and registered with the cast manager before play builds a
        // URL from its prefix.
        mMediaServer = new MediaServer(mContext);
        mMediaServer.start();
        DLNACastManager.getInstance().addMediaServer(mMediaServer.getServer());
        // Registered once. Every successful cast, including the one sent again from onResume, is
        // followed by a play command.
        DLNACastManager.getInstance().registerActionCallbacks(new ICastInterface.CastEventListener(){

            @Override
            public void onSuccess(String castTest) {
                DLNACastManager.getInstance().play();
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtil.showShort(getString(R.string.vbps_toast_01));
            }
        });
    }


    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.iv_play) {
            if (isPlay)
                pause();
            else
                play();
        } else if (id == R.id.iv_stop) {
            DLNACastManager.getInstance().stop();
            finish();
        } else if (id == R.id.iv_volume_reduce) {
            // The cached volume is decremented before it is sent, so it stays in step with the
            // request and never drops below 0.
            if (volume > 0) {
                DLNACastManager.getInstance().setVolume(--volume);
            }
        } else if (id == R.id.iv_volume_add) {
            // Blocked until the first volume poll answers, and capped at 100.
            if (volume > -1 && volume < 100) {
                DLNACastManager.getInstance().setVolume(++volume);
            }
        } else if (id == R.id.iv_last) {
            if (durationMillSeconds > 0) {
                // Example: at 10000 ms, going back 15 s gives -5000, which is clamped to 0.
                currentDuration -= 15000;
                if (currentDuration < 0)
                    currentDuration = 0;
                DLNACastManager.getInstance().seekTo(currentDuration);
            }
        } else if (id == R.id.iv_next) {
            if (durationMillSeconds > 0) {
                currentDuration += 15000;
                // Going past the end lands 3 s before it. With a 200000 ms track at 190000 ms,
                // 205000 becomes 197000.
                if (currentDuration > durationMillSeconds)
                    currentDuration = durationMillSeconds - 3000;
                DLNACastManager.getInstance().seekTo(currentDuration);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbps_activity_audio_screen);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is read again on each resume, so a change made on another screen takes effect
        // here.
        device = DeviceLiveDataModel.getDeviceLiveData().getValue();
        if (device != null) {
            binding.tvDeviceName.setText(device.getDetails().getFriendlyName());
            // While paused or not yet started, coming back to the screen casts the file again from
            // the start.
            if (!isPlay)
                play();
            getPositionInfo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Serves the file again after onStop; onResume polls again.
        mMediaServer.start();
        DLNACastManager.getInstance().addMediaServer(mMediaServer.getServer());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The server is unregistered before it is stopped. Disposing the poll and clearing its
        // handle lets onResume start a new one.
        DLNACastManager.getInstance().removeMediaServer(mMediaServer.getServer());
        mMediaServer.stop();
        if (pollDisposable != null) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }
}
