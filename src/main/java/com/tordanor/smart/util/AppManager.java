/*
 * Holds one static Activity reference, null until some code assigns it.
 */
package com.tordanor.smart.util;

import android.app.Activity;

public class AppManager {
    public static Activity context = null;
    public AppManager() {
    }
}
