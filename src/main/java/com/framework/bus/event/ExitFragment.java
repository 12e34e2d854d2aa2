package com.framework.bus.event;

//退出自己的Fragment
public class ExitFragment {
}
