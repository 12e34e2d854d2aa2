/*
 * Resizes views once their measurements exist, by adding a pre-draw listener to each view's tree
 * observer. Each listener writes new layout params only on its first pass, guarded by its own done
 * flag, and returns true so drawing continues; the listener stays registered afterwards. Sizes
 * come from the view itself, a reference view, a bitmap's aspect ratio or given proportions. The
 * last helper sums adapter item heights to size a ListView for all its content.
 */
package com.framework.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.config.Log;

public class ViewSpecialUtil {

    protected static String TAG = "ViewSpecialUtil";

    /**
     * Sets height to the measured height plus deltaH and pins width to the measured width. For
     * example, measured 200 with deltaH 48 gives 248; a negative deltaH shrinks the view.
     */
    public static void addHeightOnPreDraw(final View view, final int deltaH) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // The resize runs only once. Without this flag, each later pass would add deltaH to
            // the already enlarged height again.
            boolean done = false;

            public boolean onPreDraw() {
                if (!done) {
                    int h = view.getMeasuredHeight();
                    ViewGroup.LayoutParams llpC = view.getLayoutParams();
                    llpC.height = h + deltaH;//avoid first view show outofwindow
                    llpC.width = view.getMeasuredWidth();
                    view.setLayoutParams(llpC);
                    done = true;
                }
                // Returning true lets this frame draw; the new params apply on the next layout
                // pass.
                return true;
            }
        });
    }

    public static void setHeightByViewOnPreDraw(final View destView, final View parent, final int deltaH) {
        ViewTreeObserver vto = destView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean done = false;

            public boolean onPreDraw() {
                if (!done) {
                    int h = destView.getMeasuredHeight();
                    ViewGroup.LayoutParams llpC = destView.getLayoutParams();
                    // Height follows the reference view plus deltaH; reference 300 with deltaH -20
                    // gives 280. Width keeps destView's measured width, or WRAP_CONTENT while that
                    // is still 0.
                    llpC.height = parent.getMeasuredHeight() + deltaH;//avoid first view show outofwindow
                    llpC.width = (destView.getMeasuredWidth() == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : destView
                            .getMeasuredWidth();
                    Log.w(TAG, "h:" + llpC.height + ",w" + llpC.width);
                    destView.setLayoutParams(llpC);
                    done = true;
                }
                return true;
            }
        });
    }

    public static void setWidth_eqby_HeightOnPreDraw(final View destView, final View parent, final int deltaH) {
        ViewTreeObserver vto = destView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean done = false;

            public boolean onPreDraw() {
                if (!done) {
                    ViewGroup.LayoutParams llpC = destView.getLayoutParams();
                    // Width is set to the reference view's measured height, or WRAP_CONTENT while
                    // that is 0. Height is left as it was.
                    llpC.width = (parent.getMeasuredHeight() == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : parent
                            .getMeasuredHeight();//avoid first view show outofwindow
                    Log.w(TAG, "h:" + llpC.height + ",w" + llpC.width);
                    destView.setLayoutParams(llpC);
                    done = true;
                }
                return true;
            }
        });
    }


    public static void setSizeByParentViewOnPreDraw(final View destView, final View parent) {
        ViewTreeObserver vto = destView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean done = false;

            public boolean onPreDraw() {
                if (!done) {
                    ViewGroup.LayoutParams llpC = destView.getLayoutParams();
                    // Both sizes are copied from the reference view, so an unmeasured reference
                    // gives 0 by 0.
                    llpC.height = parent.getMeasuredHeight();//avoid first view show outofwindow
                    llpC.width = parent.getMeasuredWidth();
                    Log.w(TAG, "h:" + llpC.height + ",w" + llpC.width);
                    destView.setLayoutParams(llpC);
                    done = true;
                }
                return true;
            }
        });
    }

    public static void autoFitByBmpH(final View view, final Bitmap bitmap) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean done = false;

            public boolean onPreDraw() {
                if (!done) {
                    int h = view.getMeasuredHeight();
                    ViewGroup.LayoutParams llpC = view.getLayoutParams();
                    llpC.height = h;//avoid first view show outofwindow
                    // Keeps the measured height and sets width from the bitmap ratio in integer
                    // math. A 400 by 300 bitmap at h 150 gives 400 × 150 / 300 = 200. A bitmap
                    // height of 0 throws ArithmeticException.
                    llpC.width = (bitmap.getWidth() * h) / bitmap.getHeight();
                    Log.w(TAG, "h:" + llpC.height + ",w" + llpC.width);
                    view.setLayoutParams(llpC);
                    done = true;
                }
                return true;
            }
        });
    }


    /**
     * 依据图片的宽度进行收缩放大
     *
     * @param view
     * @param bitmap
     */
    public static void autoFitByBmpW(final View view, final Bitmap bitmap) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean done = false;

            public boolean onPreDraw() {
                if (!done) {
                    // Measured width is 0 or less before a measure pass, so the laid-out width is
                    // used in that case.
                    int w = view.getMeasuredWidth() <= 0 ? view.getWidth() : view.getMeasuredWidth();
                    ViewGroup.LayoutParams llpC = view.getLayoutParams();
                    llpC.width = w;//avoid first view show outofwindow
                    int minimumHeight = view.getMinimumHeight();
                    // Height comes from the bitmap ratio and is then raised to the view's minimum
                    // height. An 800 by 600 bitmap at w 400 gives 300, or 350 if the minimum is
                    // 350.
                    llpC.height = (bitmap.getHeight() * w) / bitmap.getWidth();
                    llpC.height = Math.max(minimumHeight, llpC.height);
                    Log.w(TAG, "h:" + llpC.height + ",w" + llpC.width);
                    view.setLayoutParams(llpC);
                    done = true;
                }
                return true;
            }
        });
    }

    public static void autoFitComfirmWidthByBiLi(final View view, final int absWidth, final int absHeight) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean done = false;

            public boolean onPreDraw() {
                if (!done) {
                    int w = view.getMeasuredWidth() <= 0 ? view.getWidth() : view.getMeasuredWidth();
                    ViewGroup.LayoutParams llpC = view.getLayoutParams();
                    llpC.width = w;//avoid first view show outofwindow
                    int minimumHeight = view.getMinimumHeight();
                    // Same rule as autoFitByBmpW, using the given proportions. 16:9 at w 320 gives
                    // 9 × 320 / 16 = 180. An absWidth of 0 throws ArithmeticException.
                    llpC.height = (absHeight * w) / absWidth;
                    llpC.height = Math.max(minimumHeight, llpC.height);
                    Log.w(TAG, "h:" + llpC.height + ",w" + llpC.width);
                    view.setLayoutParams(llpC);
                    done = true;
                }
                return true;
            }
        });
    }

    public static void optimizeView(View view) {
        // Turns off the drawing cache, so no cached bitmap is kept for this view.
        view.setWillNotCacheDrawing(true);
        view.setDrawingCacheEnabled(false);
    }


    //按所有子项高度之和设置ListView的高度，使其能完整显示（如嵌套在ScrollView中时）
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        try {
            ListAdapter listAdapter = listView.getAdapter();
            // With no adapter, the height is left as it was.
            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                // Passing null as convertView makes the adapter build a new view for each item, so
                // no view is reused.
                View listItem = listAdapter.getView(i, null, listView);
                // Zero is an UNSPECIFIED spec, so each item reports its natural size with no width
                // limit from the list.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            //listView.getDividerHeight()获取子项间分隔符占用的高度
            //params.height最后得到整个ListView完整显示需要的高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of items; with no items there is none.
            params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
            // For example, three items of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
            listView.setLayoutParams(params);
        } catch (Exception e) {
            // Any failure here, such as missing layout params, is printed and swallowed, and the
            // list keeps its previous height.
            e.printStackTrace();
        }

    }

}
