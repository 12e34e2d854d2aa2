package com.framework.rest.deque;

/**
 * The fragment stack of FragmentMgrActivity.
 */
public class LinkedBlockingDeque<E> extends java.util.concurrent.LinkedBlockingDeque<E> {

    public LinkedBlockingDeque() {
        super();
    }
}
