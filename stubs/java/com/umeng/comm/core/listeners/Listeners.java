package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

/** Stand-in for umeng's community SDK (not served here): its callbacks. */
public class Listeners {

    public interface CommListener {
        void onStart();

        void onComplete(Response response);
    }

    public abstract static class SimpleFetchListener<T> {
        public void onStart() {
        }

        public abstract void onComplete(T response);
    }
}
