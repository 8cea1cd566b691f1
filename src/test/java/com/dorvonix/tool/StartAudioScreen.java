package com.dorvonix.tool;

import android.content.Intent;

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

import renderer.StandInRenderer;

/**
 * Starts the audio-cast screen as a caller does: the host's part (the renderer stand-in, named by
 * -Drenderer.name) and the caller's part (the renderer set in DeviceLiveDataModel, AudioScreenActivity
 * started with the file named by -Dpath). Waits until the renderer plays, prints the screen's texts
 * and the renderer's URI and state, and saves target/audio-screen.png.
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
        if (!isFile) {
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
        controller.pause().stop().destroy();
    }
}
