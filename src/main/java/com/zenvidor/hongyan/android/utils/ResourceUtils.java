/*
 * Reads string resources through the application instance, so callers need no Context.
 */
package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.application.*;

public class ResourceUtils {

    public static String getString(int resId) { return sfApplication.getInstance().getString(resId); }
}
