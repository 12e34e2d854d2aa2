/*
 * Contract for a pull-to-refresh header that reports its height, draws itself within given bounds
 * and holds one of the STATE_ codes below.
 */
package com.framework.widget.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 表示的是下拉刷新控件的UI是否显示刷新状态
 */
public interface Headable {
    /**
     * Codes returned by getState and passed to stateChange; each of the six values is distinct.
     */
    public static final int STATE_REST = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_PULL = 4;
    public static final int STATE_RELEASE = 5;
    /**
     * 获取下拉刷新view的高度
     *
     * @return 高度
     */
    public int getHeight();

    /**
     * 根据移动距离，画下拉刷新头view
     * @return 正在加载则返回个进度条， 并返回true
     */
    public boolean draw(Canvas canvas, int left, int top, int right, int bottom);

    /**
     * 指示下拉刷新状态
     */
    public int getState();

    /**
     * 刷新状态化改变
     * @param newstate
     */
    public void stateChange(int newstate, String message);
    public void toastResultInOtherWay(Context context, int state);
}
