/*
 * Footer that draws nothing and reports a height of zero, so the footer never takes up space.
 */
package com.framework.widget.zrc.widget;

import android.graphics.Canvas;

/**
 * 底部的空布局实现类，若使用该类作为底部布局
 * 则外部而言，底局部局始终是隐藏的状态
 */
public class EmptyFooter implements Footable{

    @Override
    public boolean draw(Canvas c, int left, int top, int right, int bottom) {
        return false;
    }

    @Override
    public int getHeight() {
        return 0;
    }

}
