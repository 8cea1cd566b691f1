package com.brarefen.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.brarefen.common.R;

import java.io.File;

public class ShareUtils {

    /**
     * Shares the file at path through the FileProvider of authority, with read access granted to
     * the app that is picked.
     */
    public static void shareFile(Context context, String authority, String path) {
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.common_share));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
