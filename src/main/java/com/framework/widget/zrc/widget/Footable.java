package com.framework.widget.zrc.widget;

import android.graphics.Canvas;

/**
 * Draws the load-more prompt below a list and reports its height.
 */
public interface Footable {
    /**
     * 获取提示信息view的高度
     *
     * @return 高度
     */
    public int getHeight();

    /**
     * 根据移动距离，画提示信息view
     * @return 正在加载则返回个进度条， 并返回true
     */
    public boolean draw(Canvas canvas, int left, int top, int right, int bottom);
}
