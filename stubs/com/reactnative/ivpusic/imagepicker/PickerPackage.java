/*
 * Stand-in for the npm package react-native-image-crop-picker, a React Native package for the JS screens (built on React
 * Native itself, which cannot load on a JVM): it gives this side no module.
 */
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.ReactPackage;

/**
 * Empty in this stub, so it adds no native modules or view managers; the npm package adds its own.
 */
public class PickerPackage implements ReactPackage {
}
