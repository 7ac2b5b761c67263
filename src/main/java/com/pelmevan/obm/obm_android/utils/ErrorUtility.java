/*
 * Turns failed network calls into ApiError objects by parsing a Retrofit error body, an error-type
 * string or a Throwable. Each overload returns a non-null ApiError that stays empty when nothing
 * is recognised; only timeouts get filled-in messages, taken from string resources.
 */
package com.pelmevan.obm.obm_android.utils;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ErrorUtility {

    public static ApiError parseError(Response response) {
        ApiError error;

        try {
            // The error body can be read only once; any failure, including a null body or invalid
            // JSON, falls to the catches below and yields an empty ApiError.
            JSONObject json = new JSONObject(response.errorBody().string());
            String errorResponse = json.toString();
            Gson gson = new Gson();
            error = gson.fromJson(errorResponse, ApiError.class);
        } catch (JSONException e) {
            error = new ApiError();
        } catch (SocketTimeoutException e) {
            error = new ApiError();
        } catch (IOException e) {
            error = new ApiError();
        } catch (Exception e) {
            error = new ApiError();
        }

        return error;
    }

    /**
     * errorType must not be null.
     */
    public static ApiError parseError(String code, String errorType, String errorMessage) {
        ApiError error = new ApiError();

        // Case-sensitive match on "Timeout". Any other type returns an ApiError with no fields set.
        if (errorType.contains(C.TIMEOUT)) {
            error.setException(ObmApp.getAppContext().getResources().getString(R.string.ERR_TIMEOUT_EXCEPTION));
            error.setError(ObmApp.getAppContext().getResources().getString(R.string.ERR_TIMEOUT_MESSAGE));
        }

        return error;
    }

    public static ApiError parseError(Throwable throwable) {
        ApiError error = new ApiError();

        // instanceof also matches subclasses of SocketTimeoutException; any other throwable gives
        // an empty ApiError.
        if (throwable instanceof SocketTimeoutException) {
            error.setException(ObmApp.getAppContext().getResources().getString(R.string.ERR_TIMEOUT_EXCEPTION));
            error.setError(ObmApp.getAppContext().getResources().getString(R.string.ERR_TIMEOUT_MESSAGE));
        }

        return error;
    }
}
