/*
 * Abstract scanner screen that ties an AbsCaptureCtxt to the activity lifecycle and posts each
 * decoded text to the event bus. Subclasses call afterViewSuper once their layout is in place.
 * That call links the result view to onBottomBarClick and registers and creates the capture
 * context. After that, onResume, onPause and onDestroy pass through to the context, and the screen
 * is kept on only while the activity is resumed.
 */
package com.google.zxing.client.android.test;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.framework.ui.activity.AbsBusBaseActivity;
import com.google.zxing.client.android.AbsCaptureCtxt;
import com.valtafen.greenrec.R;

public abstract class ScanBarCodeOpt extends AbsBusBaseActivity {

    Handler handler = new Handler();

	public TextView scanResult;
    
    private int brigOrig;
    
    public AbsCaptureCtxt capContext = new AbsCaptureCtxt() {
    	@Override
    	public void handleResult(String resultText){
    		// Decoded text goes to subscribers of the activity's bus and is not handled here.
    		getBusProviderInner().post(resultText);
		}
	};

    public void afterViewSuper() {
    	// The layout holding capture_scan_result must already be set, since findViewById returns
    	// null otherwise.
    	scanResult = (TextView) findViewById(R.id.capture_scan_result);
        scanResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomBarClick();
			}
		});
        
        capContext.regist(this);
        capContext.onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseWakeLock();
        this.capContext.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        acquireWakeLock(this);
        this.capContext.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.capContext.onDestroy();
    }

    public void acquireWakeLock(Context context) {
        // This uses a window flag, not a PowerManager lock, so it needs no wake-lock permission
        // and only applies while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseWakeLock() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public abstract void onBottomBarClick();
    
    /* 当前屏幕亮度值 0--255，读取失败时为 255 */
    private int getScreenBrightness() {
    	int brightness=255;
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return brightness;
    }

    private long lastTimeMills = 0;
    
}
