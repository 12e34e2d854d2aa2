/*
 * Base for query results that carry the request's context back to whoever receives them: an object
 * key, an int key, a load-more flag and the request JSON.
 */
package com.framework.bus.bean;

public class TagQuery {

    Object key_;
    /**
     * Defaults to -1 until setKeyInt is called.
     */
    int keyInt_ = -1;
    boolean loadMore_ = false;

    private String reqJson;

    public String getReqJson() {
        return reqJson;
    }

    public void setReqJson(String reqJson) {
        this.reqJson = reqJson;
    }


    public void setKey(Object key) {
        this.key_ = key;
    }

    public int getKeyInt() {
        return keyInt_;
    }

    public void setKeyInt(int keyInt) {
        this.keyInt_ = keyInt;
    }

    public Object getKey() {
        return key_;
    }

    public boolean getLoadMore() {
        return loadMore_;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore_ = loadMore;
    }
}
