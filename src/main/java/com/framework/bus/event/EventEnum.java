/*
 * Names the kinds of Event; Event stores one as its id.
 */
package com.framework.bus.event;

public enum EventEnum {
    LOGIN,LOGOUT,REGISTER,POPSELF, GO23, GO24,SHOWDIALOG,DISMISSDIALOG,REFUI,UPDATE,POPALL,NET_ERROR
}
