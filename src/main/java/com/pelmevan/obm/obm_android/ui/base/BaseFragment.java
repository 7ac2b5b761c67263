/*
 * Base fragment that binds ButterKnife views once its view exists. It runs observables on an io
 * thread with results delivered on the main thread, gathers their disposables, and on destroy
 * clears them and unregisters from RxBus.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.fragments.ActionFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFormFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BaseFragment extends ActionFragment {

    public ActionFragment activity;
    private CompositeDisposable disposables;
    private Observer subscriber;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this instanceof IActionFormFragment) {
            activity = this;
        } else {
            activity = this;
        }

        // Views are bound with the fragment itself as the target.
        ButterKnife.bind(activity, view);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        onUnsubscribe();
        RxBus.unregister(this);
    }

    /**
     * clear disposes every current subscription but leaves the container usable, so a later
     * addSubscribe still works.
     */
    public void onUnsubscribe() {
        if (disposables != null)
            disposables.clear();
    }

    /**
     * Creates the container on first use. The field keeps only the most recent observer. The cast
     * is valid because subscribeWith returns the DisposableObserver it was given.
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
