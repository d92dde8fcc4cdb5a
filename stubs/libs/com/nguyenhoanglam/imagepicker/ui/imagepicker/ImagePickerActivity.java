// Stand-in for the nguyenhoanglam ImagePicker (not served here): the picker activity. It opens the
// system picker (ACTION_GET_CONTENT for images, several when in multiple mode; ACTION_PICK when
// nothing answers that; the camera in camera-only mode), copies each picked image that is not a
// file into the cache, and finishes with RESULT_OK and the images as ArrayList<Image> under
// Config.EXTRA_IMAGES (RESULT_CANCELED when nothing was picked). Must be declared in the app
// manifest.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.WindowManager;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {
    private static final String TAG = "ImagePicker";
    private static final int RC_SYSTEM_PICKER = 1;

    private boolean cameraOnly;
    private boolean multipleMode;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cameraOnly = intent.getBooleanExtra(Config.EXTRA_CAMERA_ONLY, false);
        multipleMode = intent.getBooleanExtra(Config.EXTRA_MULTIPLE_MODE, true);
        savePath = intent.getStringExtra(Config.EXTRA_SAVE_PATH);
        if (intent.getBooleanExtra(Config.EXTRA_KEEP_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (savedInstanceState == null) {
            openSystemPicker();
        }
    }

    private void openSystemPicker() {
        if (cameraOnly) {
            try {
                // The capture intent carries no EXTRA_OUTPUT, so the camera hands back only a
                // small thumbnail Bitmap in the "data" extra, which collect saves as a JPEG; the
                // library writes the full-size photo to a file instead.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_SYSTEM_PICKER);
                return;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "No camera app", e);
            }
        }
        Intent content = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multipleMode);
        try {
            startActivityForResult(content, RC_SYSTEM_PICKER);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        RC_SYSTEM_PICKER);
            } catch (ActivityNotFoundException e2) {
                Log.w(TAG, "No image picker", e2);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SYSTEM_PICKER) {
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            try {
                images = collect(data);
            } catch (IOException e) {
                Log.e(TAG, "Cannot read the picked images", e);
                images.clear();
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Config.EXTRA_IMAGES, images));
        }
        finish();
    }

    private ArrayList<Image> collect(Intent data) throws IOException {
        ArrayList<Image> images = new ArrayList<>();
        Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (thumbnail instanceof Bitmap) {
            File file = new File(outputDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            images.add(new Image(System.currentTimeMillis(), file.getName(), file.getAbsolutePath()));
            return images;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && (multipleMode || images.isEmpty()); i++) {
            images.add(toImage(uris.get(i), i));
        }
        return images;
    }

    private Image toImage(Uri uri, int index) throws IOException {
        long id = System.currentTimeMillis() + index;
        try {
            id = Long.parseLong(uri.getLastPathSegment());
        } catch (RuntimeException ignored) {
            // not a numbered content Uri
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return new Image(id, file.getName(), file.getAbsolutePath());
        }
        String name = displayName(uri);
        if (name == null) {
            name = "IMG_" + id + ".jpg";
        }
        File file = new File(outputDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("No stream for " + uri);
            }
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return new Image(id, name, file.getAbsolutePath());
    }

    private String displayName(Uri uri) {
        try (Cursor c = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                String name = new File(c.getString(0)).getName();
                return name.isEmpty() ? null : name;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "No name for " + uri, e);
        }
        return null;
    }

    private File outputDir() throws IOException {
        // The library saves captured photos under savePath in the shared pictures folder; here
        // only the last name part of savePath is used, as a folder in the app's cache, and picked
        // content is copied into that folder too.
        File dir = new File(getCacheDir(), savePath != null && !savePath.isEmpty()
                ? new File(savePath).getName() : "ImagePicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }
}
