/*
 * Checks VideoFileUtil, StatusBarUtils and RomUtils under Robolectric. A small ContentProvider
 * registered for the MediaStore authority records inserted rows and backs each row id with a file
 * in the cache folder. Saving a video can then be checked by its row values and its copied bytes.
 * The status-bar test applies color, dark-icon and transparent styles to a MainActivity window and
 * reads back the colors and flags. The ROM test changes Build.DISPLAY and the
 * ro.miui.ui.version.name property to move RomUtils between its results.
 */
package com.brarefen.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorvonix.tool.ui.mime.main.MainActivity;
import com.szjchl.sjsjtbzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoFileAndStatusBarTest {

    /** MediaStore's provider as far as saving a video needs it: rows, and a file per row. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Keeps a copy of each inserted ContentValues; row id N sits at list index N-1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        File fileOf(long id) {
            // Ids start at 1, so the first saved video's bytes land in media-1.
            return new File(getContext().getCacheDir(), "media-" + id);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // The returned id is the new row count, so ids run 1, 2, 3 in insert order.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Merges the new values into the stored row, which is how later changes such as
            // IS_PENDING reach it, and always reports one row.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the row's cache file in the mode the caller asks for, so written bytes can be
            // read back through fileOf.
            return ParcelFileDescriptor.open(fileOf(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The save path needs no query, type or delete here, so these return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void savesVideoIntoTheAlbum() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the content resolver's MediaStore calls to
        // this provider.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File video = File.createTempFile("holiday", ".mkv");
        // Written to the temp file and compared byte for byte with what the provider stored.
        byte[] bytes = {0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, 7};
        Files.write(video.toPath(), bytes);

        assertTrue(VideoFileUtil.saveVideoToAlbum2(RuntimeEnvironment.getApplication(), video.getPath()));
        assertEquals(1, media.rows.size());
        ContentValues row = media.rows.get(0);
        assertEquals(video.getName(), row.getAsString(MediaStore.Video.Media.DISPLAY_NAME));
        assertEquals("video/mkv", row.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals("DCIM/com.szjchl.sjsjtbzs", row.getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        assertEquals(0, (int) row.getAsInteger(MediaStore.Video.Media.IS_PENDING));
        assertArrayEquals(bytes, Files.readAllBytes(media.fileOf(1).toPath()));

        // A path with no file behind it makes the save report false.
        assertFalse(VideoFileUtil.saveVideoToAlbum2(RuntimeEnvironment.getApplication(), video.getPath() + ".gone"));
        // The test checks only that the folder is a directory, so getSavePath has to leave it
        // created.
        File folder = new File(VideoFileUtil.getSavePath(RuntimeEnvironment.getApplication(), "dearxy", false));
        assertTrue(folder.isDirectory());
    }

    @Test
    public void styleTheStatusBar() {
        Window window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow();
        MainActivity activity = (MainActivity) window.getContext();
        StatusBarUtils.setStatusBarColor(activity, R.color.colorPrimary);
        // R.color.colorPrimary resolves to this ARGB value in the app's resources.
        assertEquals(0xFF1E6FD9, window.getStatusBarColor());
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);

        // Resetting the cached romType makes setStatusBarDark detect it again; 3 is what RomUtils
        // returns on the default Robolectric build.
        StatusBarUtils.romType = -1;
        StatusBarUtils.setStatusBarDark(activity, true, false);
        assertEquals(3, StatusBarUtils.romType);
        // Dark icons set only the light-status-bar flag, and passing false clears it again.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, window.getDecorView().getSystemUiVisibility());
        StatusBarUtils.setStatusBarDark(activity, false, false);
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        StatusBarUtils.setTransparentStatusBar(activity);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, window.getDecorView().getSystemUiVisibility());
    }

    @Test
    public void romTypeTellsMiuiFlymeAndOthersApart() {
        // With neither a Flyme display string nor a MIUI version property, RomUtils returns 3.
        assertEquals(3, RomUtils.getRomType());
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 9.2.0A");
        assertEquals(2, RomUtils.getRomType());
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        // The MIUI property wins over the Flyme display string, since Build.DISPLAY still holds
        // Flyme at this point.
        assertEquals(1, RomUtils.getRomType());
        assertTrue(RomUtils.isMiuiNewVersion());
        // V12 counts as a new MIUI version and V8 does not.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        assertFalse(RomUtils.isMiuiNewVersion());
    }
}
