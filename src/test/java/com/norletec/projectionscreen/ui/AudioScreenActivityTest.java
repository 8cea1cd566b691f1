/*
 * Covers casting a local audio file to a DLNA renderer. The first test puts a local renderer
 * device into DeviceLiveDataModel, opens AudioScreenActivity with the file path, and follows the
 * chain: the activity serves the file over HTTP, tells the renderer to play that URL, shows
 * duration and position, and maps the play, volume, skip and stop buttons onto renderer actions.
 * The HTTP server must come back after a restart and stop once the screen stops. The second test
 * calls DLNACastManager directly with an ftp URI that the renderer refuses and expects the failure
 * callback.
 */
package com.norletec.projectionscreen.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvonix.tool.Await;
import com.norletec.projectionscreen.R;
import com.norletec.projectionscreen.ui.mime.screen.AudioScreenActivity;
import com.norletec.projectionscreen.utils.CastObject;
import com.norletec.projectionscreen.utils.DeviceLiveDataModel;
import com.syvorix.cast.dmc.DLNACastManager;
import com.syvorix.cast.dmc.control.ICastInterface;

import org.jupnp.model.meta.LocalDevice;
import org.jupnp.support.model.TransportState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import renderer.StandInRenderer;

@RunWith(RobolectricTestRunner.class)
public class AudioScreenActivityTest {

    @Test
    public void castsTheFileAndControlsTheRenderer() throws Exception {
        // The cast URL is expected to use this host, as the URL match and the direct fetches below
        // require.
        System.setProperty("media.server.host", "127.0.0.1");
        // The 120 here matches the 00:02:00 end time awaited below.
        LocalDevice renderer = StandInRenderer.create("Living Room TV", 120);
        DeviceLiveDataModel.getDeviceLiveData().setValue(renderer);
        // The file is placed under external storage because the file server answers only for
        // shared-storage paths, as FileServerTest checks.
        File song = File.createTempFile("song", ".mp3", Environment.getExternalStorageDirectory());
        Files.write(song.toPath(), new byte[]{1, 2, 3, 4, 5});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioScreenActivity.class).putExtra("path", song.getAbsolutePath());
        ActivityController<AudioScreenActivity> controller = Robolectric.buildActivity(AudioScreenActivity.class, intent).setup();
        AudioScreenActivity activity = controller.get();
        StandInRenderer.Transport transport = StandInRenderer.transport(renderer);

        assertEquals("Living Room TV", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        Await.until(() -> transport.getState() == TransportState.PLAYING);
        String url = transport.getUri();
        // The URL is the host and port followed by the file's absolute path, unchanged.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+" + song.getAbsolutePath()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("audio/*", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, in.readAllBytes());
        }
        // back from another screen, the file is served again
        controller.pause().stop().restart().resume();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, in.readAllBytes());
        }

        TextView end = activity.findViewById(R.id.end);
        // The duration comes back from the renderer, so the end label is polled.
        Await.until(() -> "00:02:00".equals(end.getText().toString()));
        assertTrue(((TextView) activity.findViewById(R.id.start)).getText().toString().startsWith("00:00:0"));

        activity.findViewById(R.id.iv_play).performClick();
        Await.until(() -> transport.getState() == TransportState.PAUSED_PLAYBACK);

        // Volume starts at 50 and each button moves it by one step.
        activity.findViewById(R.id.iv_volume_add).performClick();
        Await.until(() -> StandInRenderer.rendering(renderer).getVolume() == 51);
        activity.findViewById(R.id.iv_volume_reduce).performClick();
        Await.until(() -> StandInRenderer.rendering(renderer).getVolume() == 50);

        // Next seeks forward until the renderer position reaches at least 15000 ms, and the seek
        // bar follows to at least 12; Last then seeks back below 15000 ms.
        activity.findViewById(R.id.iv_next).performClick();
        Await.until(() -> transport.getPositionMillis() >= 15000);
        SeekBar progress = activity.findViewById(R.id.progress);
        Await.until(() -> progress.getProgress() >= 12);
        activity.findViewById(R.id.iv_last).performClick();
        Await.until(() -> transport.getPositionMillis() < 15000);

        // Stop halts the renderer and finishes the screen; after pause and stop the file server is
        // shut down, so a fetch must fail with IOException.
        activity.findViewById(R.id.iv_stop).performClick();
        Await.until(() -> transport.getState() == TransportState.STOPPED);
        assertTrue(activity.isFinishing());
        controller.pause().stop();
        try {
            new URL(url).openStream().close();
            fail("server still answers");
        } catch (IOException expected) {
        }
    }

    @Test
    public void refusedCastReportsFailure() throws Exception {
        LocalDevice renderer = StandInRenderer.create("Refusing TV", 60);
        // The one-slot array lets the callback hand its message back to the polling test.
        String[] failure = new String[1];
        DLNACastManager.getInstance().registerActionCallbacks(new ICastInterface.CastEventListener() {
            @Override
            public void onSuccess(String castTest) {
                fail("cast accepted");
            }

            @Override
            public void onFailed(String errorMsg) {
                failure[0] = errorMsg;
            }
        });
        // The renderer does not accept an ftp URI, so the cast fails with an "unsupported URI"
        // message and the transport stays without media.
        DLNACastManager.getInstance().cast(renderer, CastObject.CastAudio.newInstance("ftp://127.0.0.1/song.mp3", "1", "song"));
        Await.until(() -> failure[0] != null);
        assertTrue(failure[0], failure[0].contains("unsupported URI"));
        assertEquals(TransportState.NO_MEDIA_PRESENT, StandInRenderer.transport(renderer).getState());
    }
}
