/*
 * Shows the bitmap shared through SessionManager inside a save area and lets the user save it as a
 * JPEG added to the gallery, from the save button or a long-press popup. A tap on the root closes
 * the screen. This screen treats the shared bitmap as its own: onDestroy recycles it and clears
 * the session reference, so the bitmap is unusable once this activity is destroyed.
 */
package com.bellenix.mallshow.ui.wish;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellenix.mallshow.utils.BitmapUtils;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.SessionManager;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.widgets.SaveImagePopup;
import com.bellatia.wish.R;

import java.io.File;

public class ViewImageActivity extends BaseActivity {

	private ImageView photoView;

	private RelativeLayout saveLayout;

	private ImageView saveButton;

	@Override
	protected void readArguments(Bundle extras) {
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			setContentView(R.layout.activity_view_image);

			View root = findViewById(R.id.root_view);
			if (root != null) {
				root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				root.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						View.OnClickListener listener = new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								saveImage();
							}
						};
						SaveImagePopup popView = new SaveImagePopup(ViewImageActivity.this, listener);
						popView.showPopupWindow();
						return true;
					}
				});
			}

			saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
			photoView = (ImageView) findViewById(R.id.iv_photo);
			Bitmap bpm = SessionManager.getInstance().getSharedBitmap();
			if (bpm != null) {
				photoView.setImageBitmap(bpm);
			}

			saveButton = (ImageView) findViewById(R.id.button_save_image);

			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveImage();
				}
			});

			// Runs after onCreate returns and sets saveLayout's height to the screen width.
			post(new Runnable() {

				@Override
				public void run() {
					ViewGroup.LayoutParams layoutParams = saveLayout.getLayoutParams();
					layoutParams.height = (int) DialogUtils.screenWidth;

					saveLayout.setLayoutParams(layoutParams);
					saveLayout.requestLayout();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Bitmap bitmap = SessionManager.getInstance().getSharedBitmap();
		// The isRecycled check keeps a bitmap that was already recycled from being recycled twice.
		// The reference is cleared either way.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		
		SessionManager.getInstance().setSharedBitmap((Bitmap)null);
	}

	private void saveImage() {
		// Saves a copy of the shared bitmap; only a distinct copy is recycled, because recycling
		// the original would break the image still on screen.
		Bitmap source = SessionManager.getInstance().getSharedBitmap();
		// With no shared bitmap, nothing is saved and no toast is shown.
		if (source == null) {
			return;
		}
		// createBitmap(Bitmap) may return the same instance when the source is immutable, so image
		// and source can be one object.
		Bitmap image = Bitmap.createBitmap(source);
		File file = BitmapUtils.saveToFile(image, Bitmap.CompressFormat.JPEG);
		if (image != source) {
			image.recycle();
		}

		showToast("文件保存到: " + file.getPath());
		
		DialogUtils.addToGallery(this, file, file.getAbsolutePath(), file.getName());
	}
}
