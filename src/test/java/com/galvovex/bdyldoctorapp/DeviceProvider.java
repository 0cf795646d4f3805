/*
 * DeviceProvider answers for the device once a test registers it under MediaStore.AUTHORITY with
 * Robolectric. query ignores the Uri and selection and always returns the same two video paths.
 * call records its last arguments in static fields and answers only "scan_file", with one fixed
 * image content Uri. The static fields are never reset here, so a test must read them right after
 * the call it expects.
 */
package com.galvovex.bdyldoctorapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The device's side of a content provider: the media store with two videos, which scans a file
 * into its content Uri, or a launcher that keeps the last call it was given.
 */
public class DeviceProvider extends ContentProvider {
    public static String lastMethod;
    public static Bundle lastExtras;
    public static String lastArg;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The cursor takes its columns from the caller's projection, and each row has one value;
        // MatrixCursor.addRow throws IllegalArgumentException unless the projection has exactly
        // one column.
        MatrixCursor videos = new MatrixCursor(projection);
        videos.addRow(new Object[]{"/sdcard/a.mp4"});
        videos.addRow(new Object[]{"/sdcard/b.mp4"});
        return videos;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        lastMethod = method;
        lastExtras = extras;
        lastArg = arg;
        Bundle scanned = new Bundle();
        // The bundle is built on every call, but only "scan_file" gets it; any other method gets
        // null, though its arguments are still recorded.
        scanned.putParcelable(Intent.EXTRA_STREAM,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
        return "scan_file".equals(method) ? scanned : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
