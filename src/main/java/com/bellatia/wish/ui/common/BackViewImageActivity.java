/*
 * Full-screen preview of a bitmap held by UserSession, with an optional watermark, that the user
 * can save to the album. onCreate shows the bitmap and resizes the save layout to the bitmap's
 * aspect ratio at screen width. A tap closes the screen; a long-press menu or the save button
 * calls saveImageToAlbum, which captures the rendered layout as a JPEG. onDestroy drops the shared
 * bitmap and clears UserSession.isPreviewShowing.
 */
package com.bellatia.wish.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.LongPressMenu;

import java.io.File;

public class BackViewImageActivity extends BaseActivity {

    private ImageView photoView;
    /**
     * The view whose rendering is saved. Its height is set in onCreate.
     */
    private FrameLayout saveLayout;
    private ImageView saveButton;
    private ImageView watermarkView;

    /**
     * Empty; all setup happens in onCreate.
     */
    @Override
    protected void initView(final Bundle savedInstanceState) {
    }

    /**
     * Every call to finish, including the tap on the root view, closes with a fade.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when the base onCreate has already started finishing, so no views are set
        // up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_view_back_image);
        View rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Returning true consumes the long press, so the root's tap-to-close does not also
            // fire.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveImageToAlbum();
                        }
                    };
                    LongPressMenu menu = new LongPressMenu(BackViewImageActivity.this, listener);
                    menu.showPopupWindow();
                    return true;
                }
            });
        }
        saveLayout = (FrameLayout) findViewById(R.id.save_layout);
        photoView = (ImageView) findViewById(R.id.iv_photo);

        Bitmap bitmap = UserSession.getInstance().getPreviewBitmap();
        // A null or recycled bitmap is not shown.
        if (bitmap != null && !bitmap.isRecycled()) {
            photoView.setImageBitmap(bitmap);
        }

        saveButton = (ImageView) findViewById(R.id.button_save_image);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToAlbum();
            }
        });

        if (bitmap != null && !bitmap.isRecycled()) {
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();
            // Scales the bitmap height to screen width and keeps the aspect ratio; the 1f makes the
            // division floating point. For example, a 600 × 800 bitmap on a 1080-wide screen gives 800
            // × 1080 / 600 = 1440.
            final int layoutHeight = (int) (bitmapHeight * DialogHelper.screenWidth / (bitmapWidth * 1f));

            // Sets the height through postToMainThread and calls requestLayout so the new size is
            // applied in a layout pass.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = saveLayout.getLayoutParams();
                    params.height = layoutHeight;
                    saveLayout.setLayoutParams(params);
                    saveLayout.requestLayout();
                }
            });
        }

        watermarkView = (ImageView) findViewById(R.id.water_marking_view_image);
        int iconResId = UserSession.getInstance().getWatermarkResId();
        // The icon_water_marking_nothing id means no watermark, so the view is hidden.
        if (iconResId != R.drawable.icon_water_marking_nothing) {
            watermarkView.setVisibility(View.VISIBLE);
            watermarkView.setImageResource(iconResId);
        } else {
            watermarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared preview bitmap reference and clears the isPreviewShowing flag when
        // this screen goes away.
        UserSession.getInstance().setPreviewBitmap(null);
        UserSession.getInstance();
        UserSession.imageViewerOpen = false;
    }

    private void saveImageToAlbum() {
        // Saves the current rendering of saveLayout, not the raw bitmap, so everything drawn in
        // that layout is included.
        Bitmap bmp = ImageUtils.captureView(saveLayout);

        File f = ImageUtils.saveBitmap(bmp, Bitmap.CompressFormat.JPEG);
        bmp.recycle();
        // save to album
        if (f != null && f.getAbsolutePath() != null) {
            showTip(LocalizedStrings.getText("SAVE_IMAGE_TO_ALBUM_SUCCESSFULLY"), true);
            // The media-scanner broadcast with a file URI makes the new file appear in the
            // gallery. It is sent only when a file path came back.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + f.getAbsolutePath())));
        }
    }
}
