/*
 * Adapts an RxJava observer into three callbacks for network calls. Each emitted item goes to
 * onSuccess, and any error becomes a code, an exception class name and a message for onFailure.
 * onFinish runs after either the error or normal completion.
 */
package com.pelmevan.obm.obm_android.models.rx;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class RxNetworkCallback<M> extends DisposableObserver<M> {

    private static final String TAG = RxNetworkCallback.class.getCanonicalName();
    public abstract void onSuccess(M response);

    public abstract void onFailure(String code, String errorType, String errorMessage);

    public abstract void onFinish();

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        if (e instanceof SocketTimeoutException) {
            String code = Integer.toString(e.hashCode());
            String errorMessage = e.getMessage();

            Log.i(TAG, "code : " + e.hashCode());
            onFailure(code, e.getClass().getName(), errorMessage);
        }
        else
        if (e instanceof HttpException) {
            // For a Retrofit HttpException the code passed on is the HTTP status, so a 404 reply
            // reaches onFailure as "404".
            String code = Integer.toString(((HttpException) e).code());
            String errorMessage = e.getMessage();
            Log.i(TAG, "code : " + ((HttpException) e).code());
            onFailure(code, e.getClass().getName(), errorMessage);
        }
        else
        {
            // default
            onFailure("500", e.getClass().getName(), e.getMessage());
        }
        // Reached for every error.
        onFinish();
    }

    @Override
    public void onNext(M m) {
        onSuccess(m);
    }

    @Override
    public void onComplete() {
        // Under the observer contract only one of onError or onComplete arrives, and both call
        // onFinish, so subscribers see it once per stream.
        onFinish();
    }
}
