/*
 * Header that ignores state changes and result notices, draws nothing, returns false from draw,
 * and always reports a state and a height of zero.
 */
package com.framework.widget.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 头部的空布局实现类，不绘制任何内容，高度始终为0
 */
public class EmptyHeader implements Headable{
    @Override
    public void stateChange(int state, String headerShow) {


    }

    @Override
    public boolean draw(Canvas c, int left, int top, int right, int bottom) {
        return false;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void toastResultInOtherWay(Context context, int state) {

    }
}
