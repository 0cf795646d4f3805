/*
 * TestPromise records how native code settled a promise. resolve keeps the value and sets
 * resolved; each reject sets rejected and keeps either the code or the throwable. Later calls
 * overwrite earlier ones, nothing prevents both flags from being set, and tests read the public
 * fields directly.
 */
package com.galvovex.bdyldoctorapp;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * The JS caller's side of a promise: keeps what the native side settled it with.
 */
public class TestPromise implements Promise {
    public Object value;
    public String code;
    public Throwable error;
    public boolean resolved;
    public boolean rejected;

    /** As the bridge does, a value that JS cannot receive throws. */
    @Override
    public void resolve(Object value) {
        // Null passes the check, but a plain List, Map or other object throws; WritableArray and
        // WritableMap pass.
        if (value != null && !(value instanceof String || value instanceof Boolean || value instanceof Number
                || value instanceof WritableMap || value instanceof WritableArray)) {
            throw new RuntimeException("Cannot convert argument of type " + value.getClass());
        }
        this.value = value;
        resolved = true;
    }

    @Override
    public void reject(String code, String message) {
        // The message is dropped; tests can only check the code.
        this.code = code;
        rejected = true;
    }

    @Override
    public void reject(Throwable throwable) {
        error = throwable;
        rejected = true;
    }
}
