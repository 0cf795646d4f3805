/*
 * Stand-in for the npm package react-native-double-date-picker, a React Native package for the JS screens (built on React
 * Native itself, which cannot load on a JVM): it gives this side no module.
 */
package com.alanwyf.doubleDatePicker;

import com.facebook.react.ReactPackage;

public class DoubleDatePickerPackage implements ReactPackage {
}
