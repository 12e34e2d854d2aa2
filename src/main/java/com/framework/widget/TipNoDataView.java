/*
 * An overlay with three panels (loading, no data, network error), bound by TipNoDataView_ after
 * inflation; each state method shows the whole view with just one panel visible. setLoading(false)
 * hides the overlay entirely. The retry button hides everything and posts a NoDataRetryEvent
 * carrying this view on the shared bus, so a subscriber can reload and set a new state. Calling a
 * state method before binding throws, since the panel fields are still null.
 */
package com.framework.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.bus.BusProvider;
import com.framework.bus.event.NoDataRetryEvent;
import com.valtafen.greenrec.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.nodata_layout)
public class TipNoDataView extends RelativeLayout {

    @ViewById
    TextView net_error_text, txt_nodata;

    @ViewById
    Button error_net_but;

    @ViewById
    RotateLoadingView rotateloading;

    @ViewById
    public View error_net, tip_nodata, loading;

    Handler handler = new Handler();

    public TipNoDataView(Context context) {
        super(context);
    }

    public TipNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Click(R.id.error_net_but)
    public void onError_net_butClick() {
        // Everything is hidden before posting, so a subscriber that calls setLoading or setError
        // during the post is not overridden afterwards.
        setVisibility(GONE);
        error_net.setVisibility(GONE);
        tip_nodata.setVisibility(GONE);
        loading.setVisibility(GONE);
        BusProvider.getInstance().post(new NoDataRetryEvent(this));
    }

    public TipNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setError(String error_str) {
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        tip_nodata.setVisibility(GONE);
        error_net.setVisibility(VISIBLE);
        net_error_text.setText(error_str);
    }

    public void setNoData(String... msg) {
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        error_net.setVisibility(GONE);
        tip_nodata.setVisibility(VISIBLE);
        // With no arguments, or an empty or null first one, the layout's current text stays; only
        // msg[0] is used, so setNoData("None", "x") shows "None".
        if (msg.length > 0 && !TextUtils.isEmpty(msg[0])) {
            txt_nodata.setText(msg[0]);
        }
    }

    public void setLoading(boolean onoff) {
        // With false this hides the overlay and stops the spinner, and the two lines after also
        // hide the other panels, so it clears any earlier error or no-data state.
        setVisibility(onoff ? VISIBLE : GONE);
        loading.setVisibility(onoff ? VISIBLE : GONE);
        if (onoff)
            rotateloading.start();
        else
            rotateloading.stop();
        tip_nodata.setVisibility(GONE);
        error_net.setVisibility(GONE);
    }

}
