/*
 * Stand-in for the npm package react-native-svg, a React Native package for the JS screens (built on React
 * Native itself, which cannot load on a JVM): it gives this side no module.
 */
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

public class SvgPackage implements ReactPackage {
}
