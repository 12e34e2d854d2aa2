/*
 * Shows one image passed in the intent extras: "imgStr" holds the source and "type" says how
 * Picasso loads it, "0" as a local file path and "1" as a URL. An empty source or any other type
 * leaves the view empty. The back button finishes the activity.
 */
package com.valtafen.greenrec.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;

import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.widget.TopBar2;
import com.valtafen.greenrec.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 图片浏览界面
 */
@EActivity(R.layout.activity_img_look)
public class ImageLookActivity extends AbsBusBaseActivity {

	@ViewById
	TopBar2 topBar;

	@ViewById
	ImageView img_look;

	@Override
	@AfterViews
	public void afterViews() {

		topBar.setText("", getString(R.string.image_look_title), "");

		String imgStr = this.getIntent().getStringExtra("imgStr");
		String type = this.getIntent().getStringExtra("type");

		if (!TextUtils.isEmpty(imgStr)) {

			if ("0".equals(type)) {
				File file = new File(imgStr);
				Picasso.with(this).load(file).into(img_look); // 加载图片
			} else if ("1".equals(type)) {

				Picasso.with(this).load(imgStr).into(img_look); // 加载图片
			}
		}
	}

	@Override
	@Click(R.id.back_image)
	public void onPre() {

		this.finish();
	}

}
