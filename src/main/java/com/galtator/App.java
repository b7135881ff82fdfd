/*
 * Application class with a static helper logging debug messages tagged App.
 */
package com.galtator;

import android.app.Application;

public class App extends Application {
    public static void Log(String msg) {
        android.util.Log.d("App", msg);
    }
}
