// Stand-in for the nguyenhoanglam ImagePicker (not served here): the picker's intent keys and
// default request code; the picked images come back under EXTRA_IMAGES.
package com.nguyenhoanglam.imagepicker.model;

public class Config {
    public static final String EXTRA_CONFIG = "ImagePickerConfig";
    public static final String EXTRA_IMAGES = "ImagePickerImages";
    public static final int RC_PICK_IMAGES = 100;

    static final String PREFIX = "ImagePicker.";
    public static final String EXTRA_CAMERA_ONLY = PREFIX + "cameraOnly";
    public static final String EXTRA_MULTIPLE_MODE = PREFIX + "multipleMode";
    public static final String EXTRA_SAVE_PATH = PREFIX + "savePath";
    public static final String EXTRA_KEEP_SCREEN_ON = PREFIX + "keepScreenOn";
    public static final String EXTRA_SELECTED_IMAGES = PREFIX + "selectedImages";

    private Config() {
    }
}
