package com.pelmevan.obm.obm_android.models.rx;

import android.util.SparseArray;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
/** An RxBus class that allows Subjects to be subscribed to based on the subjectId, and
 * subscribers may unsubscribe themselves as well.
 *
 *  This class only requires 2 steps to implement:
 *  1) Subscribing to a subject:
 *     RxBus.subscribe(subjectId, subscriber, activity -> {
 *         //Do stuff when event happens, same as Action1.call()
 *     }); eg/.      RxBus.subscribe(PREDAY_TWO_DONE_REQUEST, this, event -> finish());
 *
 *    The publish step encapsulates Observables and subscribes subscribers to those
 *     Observables using builder.
 *  2) Unsubscribe to avoid memory leaks:
 *     RxBus.unregister(this);
 *     Once subscribed to, the Observable will continue to send the subscriber items until ur
 *     it calls onComplete(). If u fail to unsubscribe in most cases the Activity & Fragment will
 *     be leaked and you'll be confused why ur app OOMed.
 *     In order to unsubscribe use RxBus.unregister()
 */
public final class RxBus {

    // These ids key sSubjectMap, so two constants with the same value would share one subject and
    // receive each other's messages.
    public static final int DEFAULT_SUBJECT = 0;
    public static final int PREDAY_TWO_DONE_REQUEST = 1;
    public static final int ACTION_LIST = 5;
    public static final int LOGIN_TEST = 100;
    public static final int FORM_INPUT = 201;
    public static final int FORM_FOCUS_CHANGED = 202;
    public static final int BACK_TO_ACTIONS = 204;

    public static final int FORM_PAUSE_OR_DESTROY = 205;

    public static final int UPLOAD_FILE = 300;
    public static final int UPLOAD_FILE_PREVIOUS = 301;
    public static final int UPLOAD_FILE_INVALID = 302;
    public static final int UPLOAD_FILE_PDF = 303;
    public static final int UPLOAD_FILE_PDF_SELECTED = 304;
    public static final int UPLOAD_FILE_SET_DOCTYPE = 305;
    public static final int UPLOAD_FILE_SELECT = 306;
    public static final int UPLOAD_FILE_DOCTYPE = 307;

    //IMAGE
    public static final int IMAGE_PROCESS = 21;
    public static final int IMAGE_LOAD = 22;

    // Source-only marker on subjectId parameters; it lists no allowed values, so any int compiles.
    @Retention(RetentionPolicy.SOURCE)
    @interface Subject {

    }

    // Only static members; never instantiated.
    private RxBus() {

    }

    private static SparseArray<PublishSubject<Object>> sSubjectMap = new SparseArray<>();
    // Keyed by the lifecycle object's equals/hashCode; each entry holds that object strongly until
    // unregister removes it.
    private static Map<Object, CompositeDisposable> sSubscriptionsMap = new HashMap<>();

    // Creates the subject for an id on first use. Subjects are never removed, so every id ever
    // used stays in sSubjectMap.
    @NonNull
    private static PublishSubject<Object> getSubject(int subjectId) {
        PublishSubject<Object> subject = sSubjectMap.get(subjectId);
        if (subject == null) {
            subject = PublishSubject.create();
            subject.subscribeOn(AndroidSchedulers.mainThread());
            sSubjectMap.put(subjectId, subject);
        }

        return subject;
    }

    @NonNull
    private static CompositeDisposable getCompositeDisposable(@NonNull Object object) {
        CompositeDisposable compositeDisposable = sSubscriptionsMap.get(object);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            sSubscriptionsMap.put(object, compositeDisposable);
        }

        return compositeDisposable;
    }

    // Each call adds a new subscription, so subscribing twice with the same id delivers every
    // message twice. Only messages published after this call arrive.
    public static void subscribe(@Subject final int subjectId, @NonNull final Object lifecycle, @NonNull final Consumer<Object> action) {
        Disposable disposable = getSubject(subjectId).subscribe(action);
        getCompositeDisposable(lifecycle).add(disposable);
    }

    // Disposes every subscription made with this lifecycle object. An object that was never
    // subscribed or is already unregistered is ignored.
    public static void unregister(@NonNull final Object lifecycle) {
        //We have to remove the composition from the map, because once you dispose it can't be used anymore
        CompositeDisposable compositeDisposable = sSubscriptionsMap.remove(lifecycle);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    // Goes only to current subscribers; with none, the message is dropped, not queued. Creates the
    // subject if it is absent.
    public static void publish(@Subject final int subjectId, @NonNull final Object message) {
        getSubject(subjectId).onNext(message);
    }
}
