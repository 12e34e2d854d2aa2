/*
 * Runs a single-shot camera scan and forwards the decoded text to the next screen. onCreate reads
 * the page extra and titles the screen to match. It also sets up the beep and starts decodeSingle
 * on the DecoratedBarcodeView. The first result goes to onCode, which beeps, opens the target
 * screen with the text and finishes. onResume and onPause start and stop the camera in step with
 * the activity.
 */
package com.valtafen.greenrec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.framework.widget.TopBar2;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.valtafen.greenrec.R;

import java.util.List;

/**
 * 扫一扫: started by HomeActivity through IntentIntegrator with the int extra "page"; a decoded code
 * opens the scan result (page 0) or the resident's info (page 1), then this screen finishes.
 */
public class ScanActivity extends Activity {

    private DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_page);
        // Any value other than 1, including a missing extra, takes the scan-result path.
        page = getIntent().getIntExtra("page", 0);

        TopBar2 topBar = (TopBar2) findViewById(R.id.topBar);
        topBar.setText("", page == 1 ? "居民信息" : "扫一扫", "");
        findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        beepManager = new BeepManager(this);
        // The beep stays on unless the launching intent turns it off.
        beepManager.setBeepEnabled(getIntent().getBooleanExtra(Intents.Scan.BEEP_ENABLED, true));

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.scan_barcode_view);
        // Applies the scan settings carried by the launching intent.
        barcodeView.initializeFromIntent(getIntent());
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                onCode(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    private void onCode(String code) {
        // A failure to beep or vibrate is printed and does not stop the hand-off.
        try {
            beepManager.playBeepSoundAndVibrate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent;
        // Page 1 treats the text as a green card number; any other page passes it on as a generic
        // code.
        if (page == 1) {
            intent = new Intent(this, ResidentInfoActivity_.class);
            intent.putExtra("greenCardNo", code);
        } else {
            intent = new Intent(this, ScanResultActivity_.class);
            intent.putExtra("code", code);
        }
        startActivity(intent);
        // Finishing drops the scanner from the back stack, so Back from the next screen skips it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground; onPause stops it again.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
