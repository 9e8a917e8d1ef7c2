/*
 * Shows toasts through one application Context stored in a static field by instantiate. The String
 * overloads show the text directly. The resource-id overloads format the string first, and any
 * exception is logged instead of thrown, so a missing resource or bad format arguments shows no
 * toast.
 */
package com.sytalix.vinylizer;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Toaster {

    private static final String LOG_TAG = Toaster.class.getSimpleName();

    private static Context mContext;
    private static Toaster mInstance;

    public Toaster(Context context) {
        mContext = context;
    }

    /**
     * Only the first call stores a Context. The app passes the Application, which outlives any
     * activity.
     */
    public static void instantiate(Context context) {
        if (mInstance == null) {
            mInstance = new Toaster(context);
        }
    }

    public static void toastLong(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    public static void toastLong(int resourceId, Object... formatArgs) {
        tryShowToast(resourceId, Toast.LENGTH_LONG, formatArgs);
    }

    public static void toastShort(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(int resourceId, Object... formatArgs) {
        tryShowToast(resourceId, Toast.LENGTH_SHORT, formatArgs);
    }

    private static void tryShowToast(int resourceId, int duration, Object... formatArgs) {
        try {
            Toast.makeText(mContext, mContext.getString(resourceId, formatArgs), duration).show();
        } catch (Exception exception) {
            Log.e(LOG_TAG, ":: tryShowToast ::", exception);
        }
    }
}
