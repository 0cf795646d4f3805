/*
 * Application object that starts the shared services and holds app-wide state. Its onCreate
 * initialises DemoHelper and the HTTP utilities, binds MyService and loads native libraries, and
 * it supplies a React Native host with a fixed list of packages. It keeps a static instance, a
 * floating video view and a static Promise that other code reaches through accessors. A lifecycle
 * callback removes the video view from the window whenever any activity is destroyed. When
 * MainActivity is destroyed, the same callback also stops the chat service and logs out of
 * EMClient.
 */
package com.galvovex.bdyldoctorapp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jiguang.plugins.push.JPushPackage;

import com.alanwyf.doubleDatePicker.DoubleDatePickerPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Promise;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.galvovex.bdyldoctorapp.chat.DemoHelper;
import com.galvovex.bdyldoctorapp.test.TestPackage;
import com.galvovex.bdyldoctorapp.utils.myHttpUtils;
import com.futurice.rctaudiotoolkit.AudioPackage;
import com.horcrux.svg.SvgPackage;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.rnfs.RNFSPackage;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends MultiDexApplication implements ReactApplication {
    private boolean SHUTDOWN_TOAST = true;
    private boolean SHUTDOWN_LOG = false;
    /**
     * This is a view attached to the window manager elsewhere; onActivityDestroyed detaches it and
     * clears this reference.
     */
    public View videoView = null;

    /**
     * The service stays null until onServiceConnected runs, and the MainActivity branch of
     * onActivityDestroyed dereferences it.
     */
    private MyService mService;
    private ServiceConnection conn;

    /**
     * The instance is set in onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the bundled JavaScript instead of a
            // development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package registers native modules or views for JavaScript; a native module is
            // only reachable from JS if its package is listed here.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage()
                    , new ReactVideoPackage()
                    , new VectorIconsPackage()
                    , new SvgPackage()
                    , new SplashScreenReactPackage()
                    , new PickerViewPackage()      //picker_select
                    , new PickerPackage()
                    , new DoubleDatePickerPackage()
                    , new RNCameraPackage()       //rn-camera
                    , new AudioPackage()          //react-native-audio
                    , new RNFSPackage()          //react-native-fs
                    , new TestPackage()
                    , new JPushPackage()

            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned first so that code run by the later init steps can already call
        // getInstance.
        instance = this;
        DemoHelper.getInstance().init(this);

        //绑定环信消息
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This cast works only because MyService runs in-process and returns its
                // LocalBinder from onBind.
                MyService.LocalBinder binder = (MyService.LocalBinder) service;
                mService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        myHttpUtils.init();
        // BIND_AUTO_CREATE starts the service if it is not running; the connection arrives
        // asynchronously, after onCreate returns.
        bindService(new Intent(this, MyService.class), conn, Context.BIND_AUTO_CREATE);
        // SoLoader must be initialised before React Native loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);

        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("测试", activity.getClass().getName());
                try {
                    // removeView throws if the view is null or not attached; the catch keeps this
                    // running on every activity destroy, and in that case setVideoView(null) is
                    // skipped.
                    WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.removeView(videoView);
                    setVideoView(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the destruction of MainActivity ends the chat session; other activities
                // just detach the video view.
                if (activity instanceof MainActivity) {
                    //退出环信
                    mService.stopHuanXin();
                    EMClient.getInstance().logout(true);

                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.e("测试", "onActivityDestroyed:onSuccess");
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.e("测试", "onActivityDestroyed:" + message);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });


                    Log.e("测试", "onActivityDestroyed");
                }
            }
        });

    }



    /**
     * One static slot for a React Native Promise; each setPromise call replaces the previous one,
     * and getPromise returns null until one is set.
     */
    private static Promise promise;

    public static Promise getPromise() {
        return promise;
    }

    public static void setPromise(Promise promise) {
        MainApplication.promise = promise;
    }
}
