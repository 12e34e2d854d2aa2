/*
 * Builds an ordered list of fragment operations, each an object paired with a FrgmtAction, plus
 * the container view id they target.
 */
package com.framework.bus.event;

import android.util.Pair;

import java.util.ArrayList;

public class FragmentEvent {

    ArrayList<Pair<Object, FrgmtAction>> frgmtTranList = new ArrayList<>();
    /**
     * Stays -1 until setContainer is called.
     */
    int containerResId = -1;


    public ArrayList<Pair<Object, FrgmtAction>> getFrgmtTranList() {
        return frgmtTranList;
    }


    public FragmentEvent setContainer(int id) {
        containerResId = id;
        return this;
    }


    public int getContainerResId() {
        return containerResId;
    }


    public FragmentEvent putAction(Object obj, FrgmtAction f) {
        frgmtTranList.add(new Pair<>(obj, f));
        return this;
    }

    /**
     * Queues a POPBACK whose object is null.
     */
    public FragmentEvent popBack() {
        return putAction(null, FrgmtAction.POPBACK);
    }
}
