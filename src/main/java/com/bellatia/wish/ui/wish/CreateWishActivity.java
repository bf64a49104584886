package com.bellatia.wish.ui.wish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bellenix.domain.Label;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarCreateWish;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Step one of creating a wish: choose one photo (CreateMode.ONE) or two photos, one per choice
 * (CreateMode.TWO), then go on to CreateWishStep2Activity to decorate and publish. Started from a
 * label's page, the wish is made in that label.
 */
public class CreateWishActivity extends BaseActivity implements View.OnClickListener {

    private static final int PICK_LEFT = 1;
    private static final int PICK_RIGHT = 2;
    /**
     * Longest side of a chosen photo once scaled down.
     */
    private static final int MAX_SIDE = 1080;

    private CreateMode createMode = CreateMode.TWO;
    private Label label;

    private TopBarCreateWish topBar;
    private ImageView leftImage;
    private ImageView rightImage;
    private File leftFile;
    private File rightFile;

    /**
     * Number of photos a wish is made from.
     */
    public enum CreateMode {
        ONE, TWO
    }

    public static void start(Activity activity, CreateMode mode) {
        Intent intent = new Intent(activity, CreateWishActivity.class);
        intent.putExtra(ExtraKey.CREATE_WISH_STYLE.getName(), mode);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, CreateMode mode) {
        start(activity, mode);
    }

    /**
     * A two-photo wish made in the given label.
     */
    public static void start(Activity activity, Label label) {
        Intent intent = new Intent(activity, CreateWishActivity.class);
        intent.putExtra(ExtraKey.CREATE_WISH_STYLE.getName(), CreateMode.TWO);
        intent.putExtra(ExtraKey.LABEL.getName(), label);
        activity.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.CREATE_WISH_STYLE)) {
            createMode = getExtra(ExtraKey.CREATE_WISH_STYLE);
        }
        if (hasExtra(ExtraKey.LABEL)) {
            label = getExtra(ExtraKey.LABEL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_create_wish);
        topBar = (TopBarCreateWish) findViewById(R.id.create_wish_top_bar);
        topBar.closeImage.setOnClickListener(this);
        topBar.nextStepText.setOnClickListener(this);
        leftImage = (ImageView) findViewById(R.id.create_wish_image_left);
        rightImage = (ImageView) findViewById(R.id.create_wish_image_right);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        if (createMode == CreateMode.ONE) {
            rightImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftImage) {
            pickPhoto(PICK_LEFT);
        } else if (v == rightImage) {
            pickPhoto(PICK_RIGHT);
        } else if (v == topBar.closeImage) {
            finish();
        } else if (v == topBar.nextStepText) {
            goToStep2();
        }
    }

    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        boolean left = requestCode == PICK_LEFT;
        File file = new File(getCacheDir(), left ? "create_wish_left.jpg" : "create_wish_right.jpg");
        Bitmap bitmap = savePhoto(data.getData(), file);
        if (bitmap == null) {
            showTip(getString(R.string.create_wish_photo_failed), false);
            return;
        }
        if (left) {
            leftFile = file;
            leftImage.setImageBitmap(bitmap);
        } else {
            rightFile = file;
            rightImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Reads the chosen photo, scaled down so that its longest side is at most MAX_SIDE, and
     * writes it as a JPEG file; returns the photo, or null when it cannot be read.
     */
    private Bitmap savePhoto(Uri uri, File file) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return bitmap;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private void goToStep2() {
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(this);
            return;
        }
        if (leftFile == null || (createMode == CreateMode.TWO && rightFile == null)) {
            showTip(getString(createMode == CreateMode.ONE
                    ? R.string.create_wish_choose_one : R.string.create_wish_choose_two), false);
            return;
        }
        CreateWishStep2Activity.start(this, createMode, leftFile,
                createMode == CreateMode.TWO ? rightFile : null, label);
    }
}
