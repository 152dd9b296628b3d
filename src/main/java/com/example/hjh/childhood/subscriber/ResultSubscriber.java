package com.example.hjh.childhood.subscriber;

import rx.Subscriber;

/**
 * Base subscriber for every server call. Callers override onNext, or onSuccess which onNext
 * forwards to, and onError, always calling super.onError first.
 */
public class ResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }
}
