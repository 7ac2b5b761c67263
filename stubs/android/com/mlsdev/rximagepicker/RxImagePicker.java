// Stand-in for RxImagePicker's com.mlsdev.rximagepicker.RxImagePicker (library not served by any
// reachable registry). requestImage asks the device for an image (its camera app or an image pick)
// through PickerActivity and emits the Uri that comes back, on the main thread.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxImagePicker {

    /** The request waiting for PickerActivity's result (one at a time, as there is one screen). */
    private static ObservableEmitter<Uri> pending;

    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    /** Emits the picked image's Uri once; completes without one if the user cancels. */
    public Observable<Uri> requestImage(Sources source) {
        return Observable.create(emitter -> {
            pending = emitter;
            Intent intent = new Intent(context, PickerActivity.class)
                    .putExtra(PickerActivity.EXTRA_SOURCE, source)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /** Called by PickerActivity with the image's Uri, or null when nothing was picked. */
    static void onResult(Uri uri) {
        ObservableEmitter<Uri> emitter = pending;
        pending = null;
        if (emitter == null) {
            return;
        }
        if (uri != null) {
            emitter.onNext(uri);
        }
        emitter.onComplete();
    }
}
