/*
 * Supplies ListDataReqHelper with page requests and the Activity used for resources.
 */
package com.framework.interf;

import android.app.Activity;

public interface RequestDataLstnr {

    void requestData(boolean loadmore);

    Activity getActivity();

}
