/*
 * Base for form fragments that own a presenter, created once the view exists and detached on
 * destroy. It announces pause and destroy on RxBus. It also handles the camera and storage
 * permission results, either calling the showCamera or showGallery hook, which do nothing here, or
 * showing a "Request Failed" error.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.fragments.ActionFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IShowImageSources;
import com.pelmevan.obm.obm_android.utils.ApiError;

public abstract class MvpFormFragment<P extends BasePresenter> extends ActionFormFragment implements IShowImageSources {
    /**
     * These request codes must match the codes passed when the permissions are requested, or
     * onRequestPermissionsResult ignores the result.
     */
    private static final int REQUEST_STORAGE_PERMISSION_CODE_CAMERA = 222;
    private static final int REQUEST_STORAGE_PERMISSION_CODE_EXTERNAL = 224;
    private static final int FILE_SELECT_CODE = 226;

    protected P presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter stays null until the view is created, which is why onDestroy checks it.
        presenter = createPresenter();

    }


    @Override
    public void showCamera() {
    }

    @Override
    public void showGallery() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // FORM_PAUSE_OR_DESTROY is published with true on both pause and destroy.
        RxBus.publish(RxBus.FORM_PAUSE_OR_DESTROY, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.publish(RxBus.FORM_PAUSE_OR_DESTROY, true);
        if (presenter != null)
            presenter.dettachView();
    }

    protected abstract P createPresenter();

    /**
     * Scrolls only when the host is an ActionDetailsActivity. Any other host, or no host, throws
     * inside the try, and the exception is printed and swallowed.
     */
    public void scrollTop() {
        try {
            ((ActionDetailsActivity) getActivity()).scrollTop();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unknown request codes fall through the switch and are ignored.
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION_CODE_CAMERA:
                // Only the first grant result is checked. An empty array, as from a cancelled
                // request, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCamera();
                } else {
                    // The error is built as an anonymous ApiError subclass with an empty error
                    // message.
                    displayErrorDialog(new ApiError() {{
                        setException("Request Failed");
                        setError("");
                    }});
                }
                break;
            case REQUEST_STORAGE_PERMISSION_CODE_EXTERNAL:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showGallery();
                } else {
                    displayErrorDialog(new ApiError() {{
                        setException("Request Failed");
                        setError("");
                    }});
                }
                break;
        }
    }
}
