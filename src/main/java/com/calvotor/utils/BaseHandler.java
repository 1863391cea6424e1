/*
 * Handler that forwards each message to a listener held through a WeakReference, so pending
 * messages do not keep the listener alive.
 */
package com.calvotor.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseHandler<T extends BaseHandler.MessageListener> extends Handler {
    WeakReference<T> listener;

    public BaseHandler(T mListener) {
        listener = new WeakReference<T>(mListener);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T l = listener.get();
        // Null once the listener has been garbage collected, and the message is then dropped.
        if (l != null) {
            l.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

}
