/*
 * Stand-in for React Native's core package (its modules live in React Native's native side, which
 * cannot load on a JVM): it gives this side no module.
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
