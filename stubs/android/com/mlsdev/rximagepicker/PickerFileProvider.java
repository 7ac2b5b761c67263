// Part of the RxImagePicker stand-in (com.mlsdev.rximagepicker; library not served by any
// reachable registry): the FileProvider through which the camera app writes the photo, declared
// in the app's manifest under its own authority, <package>.rximagepicker.provider.
package com.mlsdev.rximagepicker;

import android.support.v4.content.FileProvider;

public class PickerFileProvider extends FileProvider {
}
