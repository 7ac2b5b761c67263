// Stand-in for RxImagePicker's com.mlsdev.rximagepicker.Sources (library not served by any
// reachable registry): where an image is asked from.
package com.mlsdev.rximagepicker;

public enum Sources {
    /** The device's camera app takes a photo. */
    CAMERA,
    /** The user picks an existing image. */
    GALLERY
}
