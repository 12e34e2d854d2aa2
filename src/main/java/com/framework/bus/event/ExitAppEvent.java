/*
 * Holds no data; its type alone identifies the event.
 */
package com.framework.bus.event;

//退出app事件
public class ExitAppEvent {

    public ExitAppEvent() {

    }
}
