/*
 * Retrofit callback that turns each reply into an Otto bus post. A response body is stamped with
 * this object's key, keyInt, loadMore flag and request JSON and posted as is. Any failure,
 * including one raised while stamping, is posted as a RetrofitErrorObj that carries the same
 * fields.
 */
package com.framework.bus.produce;

import com.framework.bus.bean.TagQuery;
import com.framework.bus.event.RetrofitErrorObj;
import com.squareup.otto.Bus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AbsQueryProduce<TQUERY extends TagQuery> implements Callback<TQUERY> {

    boolean loadMore = false;
    Object key;
    int keyInt;
    String reqJson;


    Bus bus;

    public AbsQueryProduce(Bus bus) {
        this.bus = bus;
    }

    /**
     * Stores the int, boxed, in the Object key, not in keyInt.
     */
    public AbsQueryProduce<TQUERY> setKey(int key) {
        this.key = key;
        return this;
    }


    public boolean isLoadMore() {
        return loadMore;
    }

    public AbsQueryProduce<TQUERY> setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        return this;
    }

    public AbsQueryProduce<TQUERY> setKeyInt(int keyInt) {
        this.keyInt = keyInt;
        return this;
    }

    public AbsQueryProduce<TQUERY> setReqJson(String reqJson) {
        this.reqJson = reqJson;
        return this;
    }

    @Override
    public void onResponse(final Call<TQUERY> call, final Response<TQUERY> response) {
        // A null body throws on the first setter, so an empty reply goes to onFailure instead of
        // posting null.
        TQUERY q = null;
        try {
            q = response.body();
            q.setKey(key);
            // Always overwrites the query's own keyInt, so a result gets 0 here unless setKeyInt
            // was called on this object.
            q.setKeyInt(keyInt);
            q.setLoadMore(loadMore);
            q.setReqJson(reqJson);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(call, e);
            return;
        }
        bus.post(q);
    }

    @Override
    public void onFailure(final Call<TQUERY> call, final Throwable throwable) {
        try {
            // Exceptions while building or posting the error are printed and dropped.
            RetrofitErrorObj errorObj = new RetrofitErrorObj(throwable, key);
            errorObj.setKey(key);
            errorObj.setKeyInt(keyInt);
            errorObj.setLoadMore(loadMore);
            errorObj.setReqJson(reqJson);

            bus.post(errorObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
