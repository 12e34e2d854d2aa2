/*
 * Shows the logged-in user's account as text, as a CODE_128 barcode and as a QR code. After the
 * views are bound, the account is read from Cache and encoded twice with ZXing's
 * MultiFormatWriter. BarcodeEncoder then turns each bit matrix into a bitmap. The top-left button
 * closes the screen.
 */
package com.valtafen.greenrec.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.widget.TopBar2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 一/二维码: the logged-in account as a barcode and a QR code.
 */
@EActivity(R.layout.code_page)
public class CodeActivity extends AbsBusBaseActivity {

    @ViewById
    TopBar2 topBar;
    @ViewById
    ImageView code_bar_img, code_qr_img;
    @ViewById
    TextView code_account;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", "一/二维码", "");
        // All steps share one try: any exception, such as from a missing cached user or an account
        // the format cannot encode, is printed and the images not yet set stay empty.
        try {
            String account = Cache.getUserInfo().getAccount();
            code_account.setText(account);
            MultiFormatWriter writer = new MultiFormatWriter();
            BarcodeEncoder encoder = new BarcodeEncoder();
            // 600x160 pixels suits a wide linear code, while the QR code below gets a square
            // 400x400.
            BitMatrix bar = writer.encode(account, BarcodeFormat.CODE_128, 600, 160);
            code_bar_img.setImageBitmap(encoder.createBitmap(bar));
            BitMatrix qr = writer.encode(account, BarcodeFormat.QR_CODE, 400, 400);
            code_qr_img.setImageBitmap(encoder.createBitmap(qr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Click(R.id.top_left)
    public void onPre() {
        finish();
    }
}
