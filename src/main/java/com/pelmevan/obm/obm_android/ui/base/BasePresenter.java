/*
 * Base for presenters. It holds a view reference and a set of Rx subscriptions. addSubscribe runs
 * work on an io thread and delivers results on the main thread. dettachView nulls the view and
 * disposes every subscription, so those observers receive no further callbacks.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V> {

    private CompositeDisposable disposables;
    public V view;
    private Observer subscriber;
    String TAG = BasePresenter.class.getSimpleName();

    public void attachView(V view) {
        this.view = view;
    }

    public void dettachView() {
        this.view = null;
        onUnsubscribe();
    }

    public void stop() {

    }


    /**
     * Uses clear rather than dispose, so the same presenter can subscribe again after detaching.
     */
    public void onUnsubscribe() {
        if (disposables != null) {
            disposables.clear();
            Log.e("TAG", "onUnsubscribe: ");
        }
    }

    /**
     * Creates the container on first use and returns nothing; the disposable is held only in the
     * container.
     */
    protected void addSubscribe(Observable observable, DisposableObserver subscriber) {
        this.subscriber = subscriber;
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add((Disposable) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));

    }
}
