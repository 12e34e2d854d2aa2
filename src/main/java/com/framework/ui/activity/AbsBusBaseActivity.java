/*
 * Abstract activity base that adds two hooks, onPre and afterViews, to BusBaseActivity.
 */
package com.framework.ui.activity;

public abstract class AbsBusBaseActivity extends BusBaseActivity {
	public abstract void onPre();
	
	public abstract void afterViews();
	
}
