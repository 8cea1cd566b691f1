package com.dorvonix.tool;

import android.content.Intent;
import android.os.Environment;

import com.norletec.projectionscreen.ui.mime.screen.AudioScreenActivity;
import com.norletec.projectionscreen.utils.DeviceLiveDataModel;

import org.jupnp.model.meta.LocalDevice;
import org.jupnp.support.model.TransportState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import renderer.StandInRenderer;

/**
 * Starts the audio-cast screen as a caller does: the host's part (the renderer stand-in, named by
 * -Drenderer.name) and the caller's part (the renderer set in DeviceLiveDataModel, AudioScreenActivity
 * started with the file named by -Dpath, copied onto the device's shared storage). Waits until the
 * renderer plays, prints the screen's texts and the renderer's URI and state, fetches the file as the
 * renderer would, and saves target/audio-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAudioScreen {

    @Test
    public void start() throws Exception {
        if (System.getProperty("media.server.host") == null) {
            System.setProperty("media.server.host", "127.0.0.1");
        }
        LocalDevice renderer = StandInRenderer.create(System.getProperty("renderer.name", "Stand-in Renderer"), 180);
        DeviceLiveDataModel.getDeviceLiveData().setValue(renderer);
        String given = System.getProperty("path", "");
        String path = given.isEmpty() ? given : new File(given).getAbsolutePath();
        boolean isFile = new File(path).isFile();
        if (isFile) {
            // the host puts the file on the device's shared storage, the folder its media server serves
            File onDevice = new File(Environment.getExternalStorageDirectory(), "Music/" + new File(path).getName());
            onDevice.getParentFile().mkdirs();
            Files.copy(new File(path).toPath(), onDevice.toPath(), StandardCopyOption.REPLACE_EXISTING);
            path = onDevice.getAbsolutePath();
        } else {
            System.out.println("no file at '" + given + "': the screen is shown as the code leaves it");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioScreenActivity.class).putExtra("path", path);
        ActivityController<AudioScreenActivity> controller = Robolectric.buildActivity(AudioScreenActivity.class, intent).setup();
        StandInRenderer.Transport transport = StandInRenderer.transport(renderer);
        if (isFile) {
            Await.until(() -> transport.getState() == TransportState.PLAYING);
        }
        System.out.println("screen: " + AudioScreenActivity.class.getSimpleName());
        StartApp.printAndSave(controller.get().getWindow().getDecorView(), "target/audio-screen.png");
        System.out.println("renderer: " + renderer.getDetails().getFriendlyName());
        System.out.println("renderer URI: " + transport.getUri());
        System.out.println("renderer state: " + transport.getState());
        if (isFile) {
            try (InputStream in = new URL(transport.getUri()).openStream()) {
                System.out.println("served to the renderer: " + in.readAllBytes().length + " bytes");
            }
        }
        controller.pause().stop().destroy();
    }
}
