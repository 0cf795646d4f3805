package com.galvovex.bdyldoctorapp;

import com.facebook.react.bridge.Promise;

/**
 * The JS caller's side of a promise: keeps what the native side settled it with.
 */
public class TestPromise implements Promise {
    public Object value;
    public String code;
    public Throwable error;
    public boolean resolved;
    public boolean rejected;

    @Override
    public void resolve(Object value) {
        this.value = value;
        resolved = true;
    }

    @Override
    public void reject(String code, String message) {
        this.code = code;
        rejected = true;
    }

    @Override
    public void reject(Throwable throwable) {
        error = throwable;
        rejected = true;
    }
}
