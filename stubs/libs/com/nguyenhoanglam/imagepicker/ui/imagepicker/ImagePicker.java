// Stand-in for the nguyenhoanglam ImagePicker (not served here): the builder that starts the
// picker (ImagePickerActivity, stand-in) for a result from an activity or a fragment. The picker is
// the system's (ACTION_GET_CONTENT, or the camera in camera-only mode); the picked images come back
// as ArrayList<Image> under Config.EXTRA_IMAGES. Folder mode, the camera button and the done button
// belong to the library's own screen and are kept but have no effect here.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private boolean cameraOnly;
        private boolean multipleMode = true;
        private boolean folderMode;
        private boolean showCamera = true;
        private boolean alwaysShowDoneButton;
        private boolean keepScreenOn;
        private String savePath = "ImagePicker";
        private ArrayList<Image> selectedImages = new ArrayList<>();
        private int requestCode = Config.RC_PICK_IMAGES;

        Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Builder setCameraOnly(boolean cameraOnly) {
            this.cameraOnly = cameraOnly;
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            this.multipleMode = multipleMode;
            return this;
        }

        public Builder setFolderMode(boolean folderMode) {
            this.folderMode = folderMode;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /** The folder that captured photos are saved in. */
        public Builder setSavePath(String path) {
            this.savePath = path;
            return this;
        }

        public Builder setSelectedImages(ArrayList<Image> selectedImages) {
            this.selectedImages = selectedImages != null ? new ArrayList<>(selectedImages) : new ArrayList<>();
            return this;
        }

        public Builder setAlwaysShowDoneButton(boolean alwaysShowDoneButton) {
            this.alwaysShowDoneButton = alwaysShowDoneButton;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(context, ImagePickerActivity.class)
                    .putExtra(Config.EXTRA_CAMERA_ONLY, cameraOnly)
                    .putExtra(Config.EXTRA_MULTIPLE_MODE, multipleMode)
                    .putExtra(Config.EXTRA_SAVE_PATH, savePath)
                    .putExtra(Config.EXTRA_KEEP_SCREEN_ON, keepScreenOn)
                    .putParcelableArrayListExtra(Config.EXTRA_SELECTED_IMAGES, selectedImages);
        }

        public void start() {
            if (fragment != null) {
                fragment.startActivityForResult(getIntent(fragment.requireContext()), requestCode);
            } else {
                activity.startActivityForResult(getIntent(activity), requestCode);
            }
        }
    }
}
