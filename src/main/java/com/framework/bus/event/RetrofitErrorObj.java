/*
 * Holds what a failed request reports: the throwable, plus the key, keyInt, loadMore flag and
 * request JSON copied from the request, so a receiver can tell which list or page failed. The
 * payload t and the network-error flag stay null and false until set.
 */
package com.framework.bus.event;

import android.content.Context;

public class RetrofitErrorObj<T> {

    T t;

    Throwable error;
    int keyInt;
    Object key;
    boolean loadMore = false;
    private boolean isNetErr = false;

    Context context;
    String reqJson;


    public RetrofitErrorObj() {

    }

    /**
     * Each constructor fills only one of the two keys; the other stays 0 or null.
     */
    public RetrofitErrorObj(Throwable e, int keyAsInt) {
        this.error = e;
        this.keyInt = keyAsInt;
    }

    public RetrofitErrorObj(Throwable e, Object key) {
        this.error = e;
        this.key = key;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }


    public int getKeyInt() {
        return keyInt;
    }

    public void setKeyInt(int key) {
        this.keyInt = key;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Reports only what setNetErr stored; nothing here inspects the throwable.
     */
    public boolean isNetError() {
        return isNetErr;
    }

    public void setNetErr(boolean netErr) {
        isNetErr = netErr;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getReqJson() {
        return reqJson;
    }

    public void setReqJson(String reqJson) {
        this.reqJson = reqJson;
    }
}
