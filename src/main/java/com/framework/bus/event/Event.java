/*
 * Bus message identified by an EventEnum, with an optional payload object, string-keyed params, a
 * Context, a fragment to show and fragments to remove. Every setter returns this, so an event can
 * be built in one chained expression.
 */
package com.framework.bus.event;

import android.content.Context;

import com.framework.ui.frgmt.BusFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class Event {

    public Object object;

    /**
     * Declared as Object; getFrgToAddShow casts it back to BusFragment.
     */
    Object frgToAddShow;
    ArrayList<BusFragment> frgToRemove = new ArrayList<>();
    Context context;
    public HashMap<String, Object> params = new HashMap();
    public EventEnum id;

    public Event(EventEnum id) {
        this.id = id;
    }

    public Event setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public EventEnum getId() {
        return id;
    }

    public Event setId(EventEnum id) {
        this.id = id;
        return this;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Replaces the whole map rather than merging, so params added earlier are lost.
     */
    public Event setParams(HashMap<String, Object> params) {
        this.params = params;
        return this;
    }

    public Object getObject() {
        return object;
    }

    public Event setObject(Object object) {
        this.object = object;
        return this;
    }

    /**
     * Appends, so repeated calls queue several fragments and duplicates are kept.
     */
    public Event addFragmentToRemove(BusFragment frg) {
        frgToRemove.add(frg);
        return this;
    }

    public ArrayList<BusFragment> getFrgToRemove() {
        return frgToRemove;
    }

    public BusFragment getFrgToAddShow() {
        return (BusFragment) frgToAddShow;
    }

    public Event setFrgToAddShow(BusFragment frgToAddShow) {
        this.frgToAddShow = frgToAddShow;
        return this;
    }
}
