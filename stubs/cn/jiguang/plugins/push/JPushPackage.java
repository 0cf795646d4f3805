/*
 * Stand-in for the npm package jpush-react-native, a React Native package for the JS screens (built on React
 * Native itself, which cannot load on a JVM): it gives this side no module.
 */
package cn.jiguang.plugins.push;

import com.facebook.react.ReactPackage;

public class JPushPackage implements ReactPackage {
}
