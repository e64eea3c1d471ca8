// Stand-in for React Native's ReactContext (react-android is not served here): JS module calls are recorded and logged, UI work goes to the main looper.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private static final String TAG = "ReactNativeJS";

    /** One call that reached JS: the JS module interface, the method name and its arguments. */
    public static final class JSCall {
        public final Class<?> module;
        public final String method;
        public final Object[] args;

        JSCall(Class<?> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module.getSimpleName() + "." + method + Arrays.deepToString(args);
        }
    }

    private final List<JSCall> mJSCalls = new CopyOnWriteArrayList<>();
    private volatile Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** The resumed activity, or null when none is. */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    /** Every call made so far on a module from getJSModule, oldest first. */
    public List<JSCall> getJSCalls() {
        return mJSCalls;
    }

    public <T> T getJSModule(final Class<T> jsInterface) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return jsInterface.getSimpleName();
                    }
                }
                JSCall call = new JSCall(jsInterface, method.getName(), args == null ? new Object[0] : args);
                mJSCalls.add(call);
                Log.d(TAG, call.toString());
                return null;
            }
        };
        // Each call makes a new proxy, unlike React Native, which caches one per interface; calls
        // return null and never reach JS.
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, handler));
    }

    public void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
