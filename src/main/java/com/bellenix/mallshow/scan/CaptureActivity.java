/*
 * Runs a camera scanning screen whose result is handed back to the caller. The camera opens only
 * once a preview surface exists, and `initCamera` then maps the on-screen crop view into preview
 * coordinates. A decoded `Result` reaches `handleDecode`, which beeps and, 800 ms later, passes
 * the text to `openUrl`. `openUrl` either returns a parsed intent to the caller or shows an error
 * dialog. The `hasSurface` flag links the surface callbacks to `onResume` and `onPause`: each
 * resume builds a fresh `CameraManager`, and each pause closes it, drops the handler and resets
 * the flash.
 */
package com.bellenix.mallshow.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.util.DialogUtils;
import com.bellenix.mallshow.scan.camera.CameraManager;
import com.bellenix.mallshow.scan.support.BeepManager;
import com.bellenix.mallshow.scan.support.CaptureActivityHandler;
import com.bellenix.mallshow.scan.support.InactivityTimer;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.widgets.TopBarCapture;
import com.bellatia.wish.R;

import java.io.IOException;
import java.lang.reflect.Field;

public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
 
  private static final String TAG = CaptureActivity.class.getSimpleName();
 
  private CameraManager cameraManager;
  private CaptureActivityHandler handler;
  private InactivityTimer inactivityTimer;
  private BeepManager beepManager;
 
  private SurfaceView surfaceView = null;
  /**
   * Stays null until `updateCropRect` runs inside a successful `initCamera`; callers of
   * `getCropRect` see null before that.
   */
  private Rect cropRect = null;
  /**
   * Set by `surfaceCreated` and cleared by `surfaceDestroyed`. `onResume` uses it to choose
   * between opening the camera now or waiting for the callback, and `onPause` uses it to decide
   * whether to remove that callback.
   */
  private boolean hasSurface = false;
    
    private TopBarCapture topBar;
    private RelativeLayout container;
    private RelativeLayout cropView;
    private ImageView scanLine;
    
    private ImageView flashButton;
    /**
     * Tracks whether the torch was turned on through `toggleFlash`; `onPause` sets it back to
     * false when the camera closes.
     */
    private boolean flashOn;
  
  /**
   * Returns null before the camera is initialised and again after `onPause`.
   */
  public Handler getHandler() {
    return handler;
  }
 
  public CameraManager getCameraManager() {
    return cameraManager;
  }

    @Override
    protected void initData(Bundle saveInstanceState) {
        
    }

    @Override
    protected String getTitleText() {
        return "扫一扫";
    }

    /**
     * The camera must be opened before `updateCropRect`, because the crop mapping reads the
     * preview size from the opened camera. Any `IOException` or `RuntimeException`, including one
     * from the crop arithmetic, ends in `showCameraError`, which closes the screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    // `onResume` and `surfaceCreated` can both reach this point, so an already open camera is left
    // alone rather than opened twice.
    if (cameraManager.isOpen()) {
      Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
      return;
    }
    try {
      cameraManager.open(surfaceHolder);
       
        // The handler is created only when missing; `onResume` nulls it, so each resume that opens
        // the camera gets a new one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, cameraManager, 0x300);
        }
        updateCropRect();
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      showCameraError();
    } catch (RuntimeException e) {
        Log.w(TAG, "Unexpected error initializing camera", e);
        showCameraError();
    }
  }
    
    public Rect getCropRect() {
        return cropRect;
    }
    
    /**
     * Resets the inactivity timer and beeps at once, then posts `openUrl` on the handler 800 ms
     * later, so the URL is not handled immediately after the scan.
     */
    public void handleDecode(final Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeep();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openUrl(result.getText());
            }
        }, 800);
    }
    
    /**
     * Does nothing while paused, because `onPause` sets the handler to null.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }
    
    /**
     * A non-null URL is never rescanned: it either becomes the activity's result or shows a dialog
     * that finishes the screen. A null URL shows a dialog and resumes scanning instead.
     */
    private void openUrl(String url) {
        Log.i("url", url);
        if (url != null) {
            // Keeps the text after the last slash, so "a/b/c" gives "c". With no slash,
            // `lastIndexOf` returns -1 and the whole string is kept. The value is only logged.
            String uid = url.substring(url.lastIndexOf("/") + 1);
            Log.i("url", uid);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.putExtra("url", url);
            i.putExtra("showTip", true);
            Log.i("url", url);
            Intent intent = DialogUtils.parseIntent(i);
            // Only a non-null parsed intent whose "from_notification" extra is true is accepted;
            // every other outcome shows the error dialog and finishes on dismiss.
            if (intent == null || !intent.getBooleanExtra("from_notification", false)) {
                DialogUtils.showDialog(this, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CaptureActivity.this.finish();
                    }
                }, "提示", "二维码错误！", "确定");
            } else {
                // -1 is the value of `Activity.RESULT_OK`, so the caller receives the parsed
                // intent as a successful result.
                this.setResult(-1,intent);
                this.finish();
            }
        } else {
            // The positive button, the negative button and dismissal all restart the preview after
            // 200 ms, so the scanner resumes however the dialog is closed.
            DialogUtils.showDialog(this, new DialogUtils.DialogCallback() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    restartPreviewDelayed(200);
                }
                
                @Override
                public void onNegative(DialogInterface dialog) {
                    restartPreviewDelayed(200);
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    restartPreviewDelayed(200);
                }
            }, "二维码错误", "亲, 请扫描商户或者购物中心提供的【微愿】二维码哦.", "确认");
        }

    }
    
    private void initTopBarListeners() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.this.onBackPressed();
            }
        };
        // The left image and the left text both act as the back button.
        topBar.leftImage.setOnClickListener(back);
        topBar.leftText.setOnClickListener(back);
    }
    
    /**
     * Both the button and cancelling finish the activity, so the screen cannot stay open without a
     * working camera.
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
    
    // Maps the crop view's area in the container onto camera preview coordinates
    // (the preview size's x and y are swapped relative to the portrait layout).
    private void updateCropRect() {
        int cameraWidth = cameraManager.getPreviewSize().y;
        int cameraHeight = cameraManager.getPreviewSize().x;
        
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // Subtracts the status bar height from the window position so the top lines up with the
        // container. If that lookup fails it subtracts 0.
        int cropTop = location[1] - getStatusBarHeight();
        
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        
        // Scales linearly from container pixels to preview pixels, e.g. cropLeft 180 in a
        // 1080-wide container with a camera width of 720 gives x = 180*720/1080 = 120. The
        // multiply comes before the divide so integer division does not truncate to zero; a
        // container of width or height 0 (not laid out yet) throws ArithmeticException, which
        // initCamera catches as a camera error.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        cropRect = new Rect(x, y, x + width, y + height);
    }
    
    /**
     * Reads the platform's internal `status_bar_height` resource id by reflection, then converts
     * it to pixels. Any exception along the way is printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object obj = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        return 0;
    }
    
    /**
     * Flips `flashOn` and the camera torch together. The button shows `flash_open` while the torch
     * is off and `flash_default` while it is on, matching the reset in `onPause`.
     */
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
    
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // The base class may already have finished the activity; returning early skips building the
    // views. This is why `onDestroy` null-checks the timer.
    if (isFinishing()) {
        return;
    }
    // Keeps the display awake for as long as the scanner is in front.
    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_qr_scan);
    topBar = (TopBarCapture) findViewById(R.id.capture_top_bar);
    initTopBarListeners();
    surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
    container = (RelativeLayout) findViewById(R.id.capture_container);
    cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
    scanLine = (ImageView) findViewById(R.id.capture_scan_line);
    
    flashButton = (ImageView) findViewById(R.id.capture_flash);
    flashButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CaptureActivity.this.toggleFlash();
        }
    });
    
      
    inactivityTimer = new InactivityTimer(this);
    beepManager = new BeepManager(this);
    // Slides the scan line from the top down to 90% of the parent's height over 4.5 s, restarting
    // from the top forever.
    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,  
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
            Animation.RELATIVE_TO_PARENT, 0.9f);  
    animation.setDuration(4500);  
    animation.setRepeatCount(Animation.INFINITE);  
    animation.setRepeatMode(Animation.RESTART);  
    scanLine.startAnimation(animation);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // The previous manager was closed in `onPause`, so a new one is made on every resume. The
    // handler is cleared so `initCamera` builds one bound to this manager.
    cameraManager = new CameraManager(getApplication());
    handler = null;
    if (hasSurface) {
      // The activity was paused but not stopped, so the surface still exists. Therefore
      // surfaceCreated() won't be called, so init the camera here.
        initCamera(surfaceView.getHolder());
    } else {
      // Install the callback and wait for surfaceCreated() to init the camera.
      surfaceView.getHolder().addCallback(this);
    }
    // Restarts the inactivity timer that `onPause` suspended.
    inactivityTimer.onResume();
      DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SCAN);
  }
  
  @Override
  protected void onPause() {
    // The handler is stopped and dropped before the camera is closed below.
    if (handler != null) {
      handler.quit();
      handler = null;
    }
    inactivityTimer.onPause();
    beepManager.close();
    cameraManager.close();
    // Closing the camera turns off the torch, so the flag and the button icon go back to the off
    // state to stay in step.
    flashOn = false;
    flashButton.setBackgroundResource(R.drawable.flash_open);
    // The callback added in `onResume` is still registered only when no surface has appeared yet,
    // so it is removed here.
    if (!hasSurface) {
      SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
      SurfaceHolder surfaceHolder = surfaceView.getHolder();
      surfaceHolder.removeCallback(this);
    }
    super.onPause();
      DataStatistics.onPageEnd(this);
  }
  
  @Override
  protected void onDestroy() {
    // Can be null when `onCreate` returned early because the activity was already finishing.
    if (inactivityTimer != null) {
      inactivityTimer.shutdown();
    }
    super.onDestroy();
  }

 
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (holder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    // The guard keeps a repeated surfaceCreated from opening the camera twice; a null holder is
    // only logged here, and initCamera then throws IllegalStateException.
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }
 
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Clearing the flag makes the next `onResume` wait for `surfaceCreated` again instead of using
    // a surface that is gone.
    hasSurface = false;
  }
 
  /**
   * Size changes are ignored, because the crop rectangle is computed once, when the camera is
   * initialised.
   */
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
 
  }

}
