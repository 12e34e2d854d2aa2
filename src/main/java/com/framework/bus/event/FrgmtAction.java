/*
 * Operation applied to an entry in a FragmentEvent's action list.
 */
package com.framework.bus.event;

public enum FrgmtAction {
    ROOT, ADD, POPBACK, REMOVE;
}
