/*
 * Runs a camera preview that decodes QR codes live, and also lets the user pick a gallery image to
 * decode. onResume creates a fresh CameraManager, then opens the camera at once if the preview
 * surface already exists, or else waits for surfaceCreated. initCamera starts a CaptureHandler and
 * computes framingRect, which getFramingRect exposes. Live results arrive through handleScanResult
 * and gallery picks through onActivityResult and decodeQrCode; both end in openResultUrl, which
 * either returns an intent to the caller or shows an error toast. onPause shuts down the handler,
 * the beeper and the camera, so each resume starts over.
 */
package com.bellatia.wish.ui.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.scan.camera.CameraManager;
import com.bellatia.wish.ui.scan.util.BeepManager;
import com.bellatia.wish.ui.scan.util.CaptureHandler;
import com.bellatia.wish.ui.scan.util.InactivityTimer;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.widgets.TopBarCapture;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback{
    private static final String logTag = CaptureActivity.class.getSimpleName();
    private SurfaceView previewView = null;
    private CameraManager cameraManager;
    private CaptureHandler captureHandler;
    private Rect framingRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume can open the
     * camera directly or must wait for the surface callback.
     */
    private boolean hasSurface = false;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private RelativeLayout container;
    private RelativeLayout cropView;
    private ImagePicker imagePicker;
    private ImageView scanLine;
    private ImageView flashButton;
    /**
     * Tracks the torch state for the button icon. It is reset to off in onPause because the camera
     * is closed there.
     */
    private boolean flashOn;
    private TopBarCapture topBar;

    @Override
    protected void readExtras(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleText() {
        return "扫一扫";
    }

    /**
     * Records activity with the inactivity timer, beeps, and opens the decoded text 800 ms later
     * through the capture handler. The bundle is not read.
     */
    public void handleScanResult(Result obj, Bundle bundle) {
        inactivityTimer.onActivity();
        final Result result = obj;
        beepManager.playBeepSoundAndVibrate();
        // Uses captureHandler, which onPause sets to null, so this relies on the handler existing
        // when a result arrives.
        captureHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openResultUrl(result.getText());
            }
        }, 800);
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and helpers that onPause and onResume use are set up only when the activity is
        // not already finishing.
        if (!isFinishing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_qr_scan);
            topBar = (TopBarCapture) findViewById(R.id.capture_top_bar);
            setupTopBar();
            // The picker is set to a single image with no cropping, which matches
            // onActivityResult: it only decodes when exactly one image comes back.
            imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(false);
            previewView = (SurfaceView) findViewById(R.id.capture_preview);
            container = (RelativeLayout) findViewById(R.id.capture_container);
            cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
            scanLine = (ImageView) findViewById(R.id.capture_scan_line);
            flashButton = (ImageView) findViewById(R.id.capture_flash);
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFlash();
                }
            });
            inactivityTimer = new InactivityTimer(this);
            beepManager = new BeepManager(this);
            // Moves the scan line from the top of its parent down to 90% of the parent's height
            // over 4.5 s, then restarts from the top, repeating without end.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
            animation.setDuration(4500);
            animation.setRepeatCount(-1);
            animation.setRepeatMode(Animation.RESTART);
            scanLine.startAnimation(animation);
        }
    }

    private void setupTopBar() {
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        topBar.setTitle("扫一扫");
        topBar.leftLayout.setOnClickListener(backListener);
        topBar.backImage.setOnClickListener(backListener);
        topBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 12110 is the request code that onActivityResult checks to recognise this pick.
                imagePicker.setShowCamera(true);
                Intent intent = new Intent(CaptureActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 12110);
            }
        });
    }

    /**
     * Confirming and cancelling both finish the activity, since no scanning can happen without the
     * camera.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The handler is quit and dropped before the camera driver is closed below, so no more
        // decode results arrive against a closed camera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.pause();
        beepManager.close();
        cameraManager.closeDriver();
        flashOn = false;
        flashButton.setBackgroundResource(R.drawable.flash_open);
        // If the surface was never created, the callback added in onResume is still registered and
        // is removed here; the next onResume adds it again.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is made on every resume, so isOpen() in initCamera only reflects
        // what happened during this resume.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        // If the surface survived the pause, no new surfaceCreated call will come, so the camera
        // is opened directly here.
        if (hasSurface) {
            initCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.resume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SCAN);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public Rect getFramingRect() {
        return this.framingRect;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(logTag, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The hasSurface guard stops a repeated callback from calling initCamera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    protected void toggleFlash() {
        if (flashOn) {
            flashOn = false;
            cameraManager.turnOffFlash();
            flashButton.setBackgroundResource(R.drawable.flash_open);
        } else {
            flashOn = true;
            cameraManager.turnOnFlash();
            flashButton.setBackgroundResource(R.drawable.flash_default);
        }

    }
    /**
     * Opens the camera on the given surface, creates the decode handler once per resume, and
     * computes the framing rect. Any IOException or RuntimeException ends in the error dialog,
     * which closes the activity.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns without doing anything if this resume has already opened the camera.
        if (cameraManager.isOpen()) {
            Log.w(logTag, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager, 768);
            }
            // Runs after openDriver because it reads the camera resolution.
            calculateFramingRect();
        } catch (IOException ioe) {
            Log.w(logTag, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(logTag, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * The text after the last slash is taken as an id, but it is only logged. The intent built
     * here goes through DialogHelper.extractIntent. Only a non-null result with from_notification
     * set to true is returned to the caller with RESULT_OK; anything else shows a QR error toast
     * and scanning continues.
     */
    private void openResultUrl(final String qrCodeResult) {
        Log.i("url", qrCodeResult);
        String id = null;
        if (qrCodeResult != null) {
            id = qrCodeResult.substring(qrCodeResult.lastIndexOf("/") + 1);
            Log.i("url", id);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("url", qrCodeResult);
        intent.putExtra("showTip", true);
        Log.i("url", qrCodeResult);
        intent = DialogHelper.extractIntent(intent);
        if (intent != null && intent.getBooleanExtra("from_notification", false)) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("二维码错误！",false);
        }
    }

    // Maps the crop view's on-screen area onto camera preview coordinates
    private void calculateFramingRect() {
        // Width and height are swapped from the camera resolution, so the portrait screen layout
        // maps onto the camera's landscape frame.
        final int width = cameraManager.getCameraResolution().y;
        final int height = cameraManager.getCameraResolution().x;
        int[] cropLocation = new int[2];
        cropView.getLocationInWindow(cropLocation);
        int cropLeft = cropLocation[0];
        // The status bar height is subtracted so the window-relative top becomes relative to the
        // content area.
        int cropTop = cropLocation[1] - getStatusBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // Scales screen positions to preview positions by proportion. For example, with a
        // 1080-wide container, a crop left of 270 and a preview width of 720, x = 270*720/1080 =
        // 180. Integer division truncates. If the container is not laid out yet its width is 0,
        // and the ArithmeticException is caught by initCamera as a RuntimeException.
        int x = cropLeft * width / containerWidth;
        int y = cropTop * height / containerHeight;

        // Sizes scale the same way, so a 540-wide crop becomes 540*720/1080 = 360 preview pixels
        // wide.
        int fWidth = (cropWidth * width) / containerWidth;
        int fHeight = (cropHeight * height) / containerHeight;
        framingRect = new Rect(x, y, x + fWidth, y + fHeight);
    }
    // Reads the hidden status_bar_height dimension through reflection
    private int getStatusBarHeight() {
        try {
            Class<?> threadClass = Class.forName("com.android.internal.R$dimen");
            Object object = threadClass.newInstance();
            // Reads the resource id from the internal class's field, then resolves it to pixels.
            // Any failure, such as a missing class or field, returns 0, so the crop top is then
            // left unadjusted.
            int height = Integer.parseInt(threadClass.getField("status_bar_height").get(object).toString());
            return getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    private void handleResult(int resultCode, Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6709) {
            handleResult(resultCode, data);
        }
        // ImagePicker.RESULT_CODE_ITEMS is the result code for a returned image pick; data is read
        // without a null check.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 12110) {
            //从选择界面返回二维码图片的处理方法
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Only a single returned image is decoded. If decoding finds no code, nothing is shown
            // and the scanner stays open.
            if (images != null && !images.isEmpty() && images.size() == 1) {
                Result result = decodeQrCode(images.get(0).path);
                if (result != null) {
                    openResultUrl(result.getText().toString());
                }

            }
        }
    }


    /**
     * Returns null for an empty path, an unreadable file, or an image in which no valid QR code is
     * found.
     */
    protected Result decodeQrCode(String picturePath) {
        if (!TextUtils.isEmpty(picturePath)) {
            /**
             * 首先配置读取相关属性
             */
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            /**
             * 得到一个BitmapFactory的解析对象
             */
            BitmapFactory.Options options = new BitmapFactory.Options();

            /**
             * 首先设置true，不去真正解码画面文件而只是计算大小，此时BitmapFactory会把解析结果放在Options之中。
             */
            options.inJustDecodeBounds = true;
            Bitmap scanBitmap = BitmapFactory.decodeFile(picturePath, options);
            /**
             * 计算缩放比
             */
            int be = (int) (options.outHeight / 200f);
            if (be <= 0)
                be = 1;
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;
            /**
             * 根据计算的结果重新得到Bitmap的像素
             */
            scanBitmap = BitmapFactory.decodeFile(picturePath, options);
            if (scanBitmap == null) {
                return null;
            }
            int width = scanBitmap.getWidth();
            int height = scanBitmap.getHeight();
            // Copies every pixel as an ARGB int for the ZXing luminance source. This takes
            // width*height*4 bytes, which the sampling above keeps small.
            int[] data = new int[width * height];
            scanBitmap.getPixels(data, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            Result result = null;
            // The three decode failures are only logged, so callers just see null.
            try {
                result = reader.decode(bitmap1, hints);
                return result;
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
