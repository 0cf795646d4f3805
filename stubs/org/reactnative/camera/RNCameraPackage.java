/*
 * Stand-in for the npm package react-native-camera, a React Native package for the JS screens (built on React
 * Native itself, which cannot load on a JVM): it gives this side no module.
 */
package org.reactnative.camera;

import com.facebook.react.ReactPackage;

/**
 * Empty in this stub, so it adds no native modules or view managers; the npm package adds its own.
 */
public class RNCameraPackage implements ReactPackage {
}
