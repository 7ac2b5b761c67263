// Stand-in for RxImagePicker's com.mlsdev.rximagepicker.RxImageConverters (library not served by
// any reachable registry): copies a picked image's content into a file.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;

public class RxImageConverters {

    /** Copies the content behind uri into file and emits file. */
    public static Observable<File> uriToFile(Context context, Uri uri, File file) {
        return Observable.fromCallable(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        });
    }
}
