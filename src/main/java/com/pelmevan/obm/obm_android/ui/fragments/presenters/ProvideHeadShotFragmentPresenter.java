/*
 * Uploads a headshot photo as a multipart request and, on a successful status code, moves the view
 * on to its next step. The request drives the view through the usual start, finish, done and
 * error-dialog callbacks.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Log;

import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionDetailsFragmentView;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ProvideHeadShotFragmentPresenter extends BasePresenter<IActionDetailsFragmentView> {

    public RestClientModule restClientModule = new RestClientModule();
    User user;
    IActionsService ActionsService;
    IUserService UserService;

    public ProvideHeadShotFragmentPresenter(IActionDetailsFragmentView view) {
        super.attachView(view);
        ActionsService = restClientModule.getService(IActionsService.class);
        UserService      = restClientModule.getService(IUserService.class);
    }

    public void submitPhoto(File file, User userExtra) {
        // The file's name picks the part's name and media type. "me.png" is sent as "headshot.png"
        // with image/png, and any other name, such as "me.jpg", is sent as "headshot.jpeg" with
        // image/jpeg.
        String fileExtension = file.getName().endsWith("png") ? ".png" : ".jpeg";
        String fileNameExtra = "headshot" + fileExtension;
        RequestBody requestFileAvatar = RequestBody.create(
                MediaType.parse(fileNameExtra.endsWith("png")?"image/png" : "image/jpeg"),
                file
        );

        MultipartBody.Part multipartHeadShot = MultipartBody.Part.createFormData("headshot",
                fileNameExtra,
                requestFileAvatar);

        final MultipartBody.Part userIdPart = MultipartBody.Part.createFormData("userId",
                Integer.toString(userExtra.getId()));

        // Integer division rounds the size down to whole kilobytes for the log line, so 2500 bytes
        // logs as 2.
        long file_size = file.length();
        file_size = file_size / 1024;
        int file_size_in_kb = Integer.parseInt(String.valueOf(file_size));


        Log.i(file.getName(),String.format("file_size : %s", file_size_in_kb));

        // Only the headshot part is passed to uploadHeadshot.
        addSubscribe(UserService.uploadHeadshot(multipartHeadShot),
                new RxNetworkCallback<Response<User>>() {
                    @Override
                    protected void onStart() {
                        view.onStartRequest();
                    }

                    @Override
                    public void onComplete() {
                        view.setDoneRequest(true);
                    }

                    @Override
                    public void onSuccess(Response<User> response) {
                        if (response.code() == C.SUCCESS_RESPONSE) {
                            // The returned User body is not read; a successful status code only
                            // advances the view.
                            view.clickNext();
                        } else {
                            view.displayErrorDialog(ErrorUtility.parseError(response));
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorType, String errorMessage) {
                        view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
                    }

                    @Override
                    public void onFinish() {
                        view.onFinishRequest();
                    }

                });
    }
}
