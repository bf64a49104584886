/*
 * Collects a nickname, an optional avatar and, for plain registration, a password, then either
 * registers a new account or updates a third-party-login account on the server. The two starters
 * put the register type and credentials into the intent, initView reads them back, and onCreate
 * shapes the form by type. The avatar goes from the picker result to a square crop in a temp file,
 * then to a Glide load without caches, then to a scaled JPEG in temp/head.jpg, whose File field
 * submitRegister later uploads. After a successful request, timed steps mark the session logged
 * in, play a finish animation and open MainActivity.
 */
package com.bellatia.wish.ui.account;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dd.CircularProgressButton;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.event.MainPageEvent;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.AnimationUtils;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.Encryptor;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellatia.wish.widgets.PhotoOptionsPopup;
import com.bellatia.wish.widgets.floatlabelededittext.FloatLabeledEditText;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfectRegisterActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Request code for the album grid; onActivityResult only accepts it together with result code
   * ImagePicker.RESULT_CODE_ITEMS and non-null data.
   */
  private static int imagePickRequestCode = 12110;
  @Bind(R.id.text_login_or_register)
  TextView textLoginOrRegister;
  @Bind(R.id.image_right_or_error)
  ImageView imageRightOrError;
  @Bind(R.id.v_spread)
  ImageView vSpread;
  @Bind(R.id.layout_complete)
  LinearLayout layoutComplete;
  @Bind(R.id.perfect_register_head_photo)
  ImageView perfectRegisterHeadPhoto;
  @Bind(R.id.perfect_register_edit_username)
  EditText perfectRegisterEditUsername;
  @Bind(R.id.perfect_register_layout_username)
  FloatLabeledEditText perfectRegisterLayoutUsername;
  /**
   * Read in initView. It is compared with THIRD_LOGIN for the form layout, back handling and
   * request URL, and with REGISTER for password validation.
   */
  private RegisterType registerType;
  @Bind(R.id.perfect_register_edit_password)
  EditText perfectRegisterEditPassword;
  @Bind(R.id.perfect_register_layout_password)
  FloatLabeledEditText perfectRegisterLayoutPassword;
  @Bind(R.id.perfect_register_complete)
  CircularProgressButton perfectRegisterComplete;
  @Bind(R.id.perfect_register_back)
  ImageView perfectRegisterBack;
  private String tag = getClass().getSimpleName();
  private ImagePicker imagePicker;
  /**
   * Set only by goToMain; finish() plays the fade transition when it is true.
   */
  private boolean useExitAnimation;
  private User user;
  /**
   * Sent as ecellphone in the register request; filled only by the second start overload.
   */
  private String cellphone;
  /**
   * Sent as ecode in the register request; filled only by the second start overload.
   */
  private String verifyCode;
  private String selectedImagePath;
  /**
   * Points at temp/head.jpg once saveHeadImage has written it; submitRegister uploads it only when
   * non-null.
   */
  private File headImageFile;
  /**
   * While true, taps on the avatar do not open the photo menu. It is cleared after a failed or
   * cancelled crop and when the cropped image has loaded.
   */
  private boolean headUploading = false;
  private PhotoOptionsPopup popupMenu;
  @Bind(R.id.root_view)
  RelativeLayout mRootView;

  /**
   * Success loads the cropped file into the avatar, and an error shows the crop library's message.
   * Any other result, such as a cancel, only clears headUploading.
   */
  private void onCropResult(int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      Log.d(tag, "Before Crop.getOutput");


      final Uri uri = Crop.getOutput(data);
      loadHeadImage(uri);
    } else if (resultCode == Crop.RESULT_ERROR) {
      headUploading = false;
      showTipToast(PerfectRegisterActivity.this, false, Crop.getError(data).getMessage());

    } else {
      headUploading = false;
    }
  }

  /**
   * Starter used when a User already exists; it is stored under ExtraKey.USER, which initView
   * reads back. A null user is left out, so onCreate leaves the name field empty.
   */
  public static void start(Activity activity, RegisterType registerType, User user) {
    Intent starter = new Intent(activity, PerfectRegisterActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("type", registerType);
    if (user != null) {
      bundle.putSerializable(ExtraKey.USER.getName(), user);
    }
    starter.putExtras(bundle);
    activity.startActivity(starter);
  }

  /**
   * Starter that carries the cellphone and verification code submitRegister sends. The keys must
   * match those read in initView, and null values are not stored.
   */
  public static void start(Activity activity, RegisterType registerType, String eCellphone,
      String eCode) {
    Intent starter = new Intent(activity, PerfectRegisterActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("type", registerType);
    if (eCellphone != null) {
      bundle.putSerializable("eCellphone", eCellphone);
    }
    if (eCode != null) {
      bundle.putSerializable("eCode", eCode);
    }

    starter.putExtras(bundle);
    activity.startActivity(starter);
  }

  /**
   * Writes the avatar as JPEG at quality 80 into <external storage>/<package>/temp/head.jpg,
   * creating the folders as needed. When external storage is not mounted, nothing is written and
   * headImageFile keeps its previous value.
   */
  private void saveHeadImage(Bitmap bitmap) {
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return;
    }
    File appDir = new File(Environment.getExternalStorageDirectory(), getPackageName());

    File appTempDir =
        new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp");

    FileOutputStream fos = null;
    try {
      if (!appDir.exists()) {
        appDir.mkdir();
      }
      if (!appTempDir.exists()) {
        appTempDir.mkdir();
      }
      headImageFile = new File(appTempDir, "head.jpg");
      headImageFile.delete();
      fos = new FileOutputStream(headImageFile);
      // Scale large images down so the longer side is 500px
      if (bitmap.getWidth() > 512 || bitmap.getHeight() > 512) {
        float scaleFactor;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For 1024×768 the ratio exceeds 1, so the factor is 500/1024 ≈ 0.488, giving about
        // 500×375. A 510×510 image is left unscaled because neither side passes 512.
        if ((float) width / height > 1) {
          scaleFactor = 500.0F / width;
        } else {
          scaleFactor = 500.0F / height;
        }
        bitmap = ImageUtils.scaleBitmap(bitmap, scaleFactor);
      }
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
      fos.flush();
      fos.close();
      showTipToast(PerfectRegisterActivity.this, true, "亲，更换头像成功了哦~");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts the square crop with the picked image as source and temp/cropped.jpg as destination;
   * the result returns through onActivityResult as Crop.REQUEST_CROP. If storage is not mounted it
   * returns without starting a crop, and headUploading is left unchanged.
   */
  private void cropHeadImage(final Uri uri) {
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return;
    }
    File appDir = new File(Environment.getExternalStorageDirectory(), getPackageName());

    File appTempDir =
        new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp");
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    if (!appTempDir.exists()) {
      appTempDir.mkdir();
    }
    // The same destination name is reused for every crop, which is why loadHeadImage bypasses
    // Glide's caches.
    File croppedFile = new File(appTempDir, "cropped.jpg");
    croppedFile.delete();
    Log.d(tag, "croppedFile: " + croppedFile.getPath());

    Uri destination = Uri.fromFile(croppedFile);
    Log.d(tag, "destination: " + destination.getPath());
    Crop.of(uri, destination).asSquare().start(this);
  }


  /**
   * Half-second shake that validateInput uses to point at the field that failed.
   */
  private void shakeView(View view) {
    YoYo.with(Techniques.Shake)
        .duration(500)
        .interpolate(new AccelerateDecelerateInterpolator())
        .playOn(view);
  }

  // Moves the content up when the soft keyboard would cover the complete button
  private void listenKeyboardLayout() {
    final Window window = getWindow();
    final View contentView = window.getDecorView().findViewById(android.R.id.content);

    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect frame = new Rect();
        View root = window.getDecorView();
        root.getWindowVisibleDisplayFrame(frame);
        int rootViewHeight = root.getRootView().getHeight();
        // The gap between the full root height and the visible frame is taken as the keyboard
        // height. With no keyboard only system bars remain, and the 200 threshold below treats
        // that as closed.
        int keyboardHeight = rootViewHeight - (frame.bottom - frame.top);
        Log.d(tag, keyboardHeight + "");


        int complete = perfectRegisterComplete.getTop();
        int bottomY = complete + DialogHelper.dpToPx(20.0F);
        // Example: root 1920 and visible frame 0–1100 give a keyboard of 820. With the button top
        // at 1300 and dpToPx(20)=60, bottomY is 1360; 1360+820=2180 exceeds a screenHeight of
        // 1920, so the content shifts up by 260.
        if (bottomY + keyboardHeight > DialogHelper.screenHeight) {
          ObjectAnimator oa;
          if (keyboardHeight > 200) {
            oa = ObjectAnimator.ofFloat(contentView, "TranslationY", -(bottomY + keyboardHeight - DialogHelper.screenHeight));
          } else {
            oa = ObjectAnimator.ofFloat(contentView, "TranslationY", 0);
          }
          oa.setDuration(200);
          oa.start();
        } else if (keyboardHeight < 200) {
          ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "TranslationY", 0);
          oa.setDuration(200);
          oa.start();
        }
      }
    });


  }

  /**
   * Loads the cropped file with AvatarTransform and skips memory and disk caches, so the reused
   * cropped.jpg path never returns a stale image. The ready callback shows the bitmap and passes
   * it to saveHeadImage. The analytics event is logged as soon as the load is requested, before
   * the bitmap arrives.
   */
  private void loadHeadImage(final Uri uri) {
    Glide.with(this)
        .load(uri)
        .asBitmap()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .transform(new AvatarTransform(this))
        .into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {

          @Override
          public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
            hideLoadingDialog();
            Bitmap temp = Bitmap.createBitmap(loadedImage);
            perfectRegisterHeadPhoto.setImageBitmap(temp);
            saveHeadImage(loadedImage);
            headUploading = false;
          }
        });


    Analytics.logEvent(this,
        DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_HEAD_SAVE);
  }


  /**
   * THIRD_LOGIN accounts post only the trimmed name to user/update/2. Otherwise user/register also
   * gets the password encrypted with the session salt, plus the stored code and cellphone. The
   * avatar file goes in the file list when one was saved. This method does no checks, so callers
   * run validateInput first.
   */
  private void submitRegister() {

    List<File> files = new ArrayList<>();
    if (headImageFile != null) {
      files.add(headImageFile);
    }

    String url;

    Map<String, Object> params = new HashMap<>();
    if (registerType == RegisterType.THIRD_LOGIN) {
      url = "user/update/2";
      params.put("name", perfectRegisterEditUsername.getText().toString().trim());
    } else {
      url = "user/register";
      params.put("name", perfectRegisterEditUsername.getText().toString().trim());
      params.put("epassword", Encryptor.encrypt(perfectRegisterEditPassword.getText().toString()
          .trim(), UserSession.getInstance().getSalt()));
      params.put("ecode", verifyCode);
      params.put("ecellphone", cellphone);
    }
    // Because onCreate set indeterminate mode, 50 shows the spinning state; the label is hidden
    // while it spins.
    perfectRegisterComplete.setProgress(50);
    textLoginOrRegister.setVisibility(View.INVISIBLE);
    ApiClient.sendRequestAsync(this, false, url, true, params,
        new ApiClient.ApiCallback() {
          @Override
          public void errorCallback(final String message) {
            // Error timeline: -1 at once shows the failed state, the cancel icon pulses at 400 ms
            // and the message toast appears at 600 ms. At 1000 ms the button resets to 0 and the
            // label returns, so the user can try again.
            perfectRegisterComplete.setProgress(-1);
            postToMainThreadDelayed(new Runnable() {
              @Override
              public void run() {
                showTipToast(PerfectRegisterActivity.this, false, message);

              }
            }, 600);

            perfectRegisterComplete.setProgress(-1);
            postToMainThreadDelayed(new Runnable() {
              @Override
              public void run() {
                imageRightOrError.setImageResource(R.drawable.ic_action_cancel);
                imageRightOrError.setVisibility(View.VISIBLE);
                AnimationUtils.pulseView(imageRightOrError, 600, true);
              }
            }, 400);

            postToMainThreadDelayed(new Runnable() {
              @Override
              public void run() {
                perfectRegisterComplete.setProgress(0);
                imageRightOrError.setVisibility(View.INVISIBLE);
                textLoginOrRegister.setVisibility(View.VISIBLE);
                AnimationUtils.pulseView(textLoginOrRegister, 600, false);
                textLoginOrRegister.setText("完成");
              }
            }, 1000);

          }

          @Override
          public void successfullyCallback(final ResponseObject responseObject) {

            // Success timeline: at 1000 ms the button gives way to layoutComplete and vSpread
            // fades. At 2000 ms the session is marked logged in and the token is stored if the
            // response has one. Background services start, feeds are asked to refresh and the
            // finish animation plays.
            postToMainThreadDelayed(new Runnable() {
              @Override
              public void run() {
                perfectRegisterComplete.setVisibility(View.INVISIBLE);
                layoutComplete.setVisibility(View.VISIBLE);
                AnimationUtils.fadeView(vSpread, 600, false);
              }
            }, 1000);
            postToMainThreadDelayed(new Runnable() {
              @Override
              public void run() {
                UserSession.getInstance().setLoggedIn(true);
                Log.d(tag, "token received: " + (responseObject.getToken() != null));
                if (responseObject.getToken() != null) {
                  UserSession.getInstance().setToken(responseObject.getToken());
                }

                BackgroundServiceManager.getInstance().start();
                EventBus.getInstance().post(
                    new FeedsRefreshRequestEvent(FeedsRefreshRequestEvent.LoginAction.LOGIN));
                showRegisterSuccess();
              }
            }, 2000);
          }
        }, files);
  }

  /**
   * Leaving the screen waits until the layoutComplete animation has ended.
   */
  private void showRegisterSuccess() {
    vSpread.setVisibility(View.INVISIBLE);
    AnimationUtils.playAnimation(layoutComplete, 40.0F, new AnimationUtils.AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animator animator) {
        goToMain();
      }
    });
  }


  /**
   * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the screens
   * above it, instead of stacking a new copy. The exit fade is switched on just before finish.
   */
  private void goToMain() {
    Intent i = new Intent();
    i.setClass(this, MainActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(i);
    EventBus.getInstance().post(new MainPageEvent());
    useExitAnimation = true;
    finish();
  }

  /**
   * For both types the nickname must measure 4 to 20 by TextUtil.getByteLength after trimming: 3
   * fails, 20 passes, 21 fails. A failure shakes the field, shows a toast and returns at once.
   * Only REGISTER goes on to check the password.
   */
  private boolean validateInput() {
    boolean result;
    if (TextUtil.getByteLength(perfectRegisterEditUsername.getText().toString().trim())
        <= 20
        && TextUtil.getByteLength(perfectRegisterEditUsername.getText().toString().trim())
        >= 4) {
      result = true;
    } else {
      shakeView(perfectRegisterLayoutUsername);
      showTipToast(this, false, "请输入正确长度的昵称~");
      return false;
    }

    if (registerType == RegisterType.REGISTER && result) {
      String password = perfectRegisterEditPassword.getText().toString();
      // A password of only spaces passes this empty check, but it measures 0 once trimmed and
      // fails the 5–12 length check below.
      if (TextUtils.isEmpty(password)) {
        shakeView(perfectRegisterLayoutPassword);
        showTipToast(this, false, TextUtil
            .getFormattedString(this, R.string.PROPERTY_EMPTY_TIP, "密码"));
        return false;
      } else if (TextUtil.getByteLength(password.trim()) < 5 ||
          TextUtil.getByteLength(password.trim()) > 12) {
        shakeView(perfectRegisterLayoutPassword);
        showTipToast(this, false, String
            .format(LocalizedStrings.getText("PROPERTY_LENGTH_ERROR_TIP"),
                "密码", 5,
                12));
        return false;
      }

    }

    return result;
  }


  /**
   * Opens a bottom popup over mRootView. Choosing a photo logs analytics, opens the album grid and
   * dismisses the popup; cancel only dismisses.
   */
  private void showHeadPhotoMenu() {
    View.OnClickListener itemOnClick = new View.OnClickListener() {
      public void onClick(View v) {
        switch (v.getId()) {

          case R.id.choose_photo:
            Analytics.logEvent(PerfectRegisterActivity.this,
                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_HEAD_FROM_ALBUM);
            openImageGrid();
            popupMenu.dismiss();
            break;
          case R.id.create_wish_layout_cancel:
            popupMenu.dismiss();
            break;
          default:
            break;
        }
      }

    };
    popupMenu = new PhotoOptionsPopup(PerfectRegisterActivity.this, itemOnClick, true);
    popupMenu.setChoosePhotoText("更换头像");
    popupMenu.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }


  /**
   * The result returns with imagePickRequestCode, which onActivityResult handles only when the
   * result code is ImagePicker.RESULT_CODE_ITEMS.
   */
  private void openImageGrid() {
    imagePicker.setShowCamera(true);
    Intent intent = new Intent(PerfectRegisterActivity.this, ImageGridActivity.class);
    startActivityForResult(intent, imagePickRequestCode);
  }


  /**
   * Reads back the extras set by either start overload; any missing extra leaves its field null.
   */
  @Override
  protected void initView(Bundle savedInstanceState) {

    if (hasExtra("type")) {
      registerType = (RegisterType) getSerializableExtra("type");
    }
    if (hasExtra("eCellphone")) {
      cellphone = (String) getSerializableExtra("eCellphone");
    }
    if (hasExtra("eCode")) {
      verifyCode = (String) getSerializableExtra("eCode");
    }
    if (hasExtra(ExtraKey.USER.getName())) {
      user = (User) getSerializableExtra(ExtraKey.USER.getName());
    }

  }

  /**
   * The transition override runs after super.finish so it replaces the default close animation.
   * Without useExitAnimation the default stays.
   */
  @Override
  public void finish() {
    super.finish();
    if (useExitAnimation) {
      overridePendingTransition(R.anim.alpha_front, R.anim.alpha_back);

    }
  }


  /**
   * Three separate checks route the results. Crop results go to onCropResult. Album picks (result
   * ImagePicker.RESULT_CODE_ITEMS with imagePickRequestCode) and results for request 1001 go to
   * cropHeadImage.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == Crop.REQUEST_CROP) {
      onCropResult(resultCode, data);
    }
    // Image picked from the album grid
    if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null
        && requestCode == imagePickRequestCode) {

      ArrayList<ImageItem> images =
          (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
      if (images != null) {
        // Only exactly one selected image is cropped; any other count is ignored.
        if (!images.isEmpty() && images.size() == 1) {
          selectedImagePath = images.get(0).path;
          setIntent(new Intent());
          cropHeadImage(Uri.fromFile(new File(selectedImagePath)));
        }
      }
    }


    // Photo taken with the camera
    if (resultCode == RESULT_OK && requestCode == 1001) {
      // If no file comes back from the picker, selectedImagePath keeps whatever an earlier pick
      // stored.
      if (imagePicker.getTakeImageFile() != null) {
        selectedImagePath = imagePicker.getTakeImageFile().getAbsolutePath();
      }
      setIntent(new Intent());
      cropHeadImage(Uri.fromFile(new File(selectedImagePath)));
    }


  }

  @Override
  public void onBackPressed() {
    // Third-login users go to MainActivity with the fade; everyone else closes without it.
    if (registerType == RegisterType.THIRD_LOGIN) {
      goToMain();
    } else {
      useExitAnimation = false;
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == perfectRegisterBack) {
      if (registerType == RegisterType.THIRD_LOGIN) {
        goToMain();
      } else {
        useExitAnimation = false;
        finish();
      }
    }

    if (v == perfectRegisterComplete) {
      if (validateInput()) {
        submitRegister();
      }
    }

    if (v == perfectRegisterHeadPhoto) {
      if (!headUploading) {
        showHeadPhotoMenu();
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Skips all setup when the activity is already closing. registerType is read below, so
    // initView must have filled it during super.onCreate; if it is still null, the registration
    // layout is used.
    if(!isFinishing()) {
      setContentView(R.layout.activity_perfect_register);
      ButterKnife.bind(this);
      perfectRegisterComplete.setIndeterminateProgressMode(true);
      imagePicker = ImagePicker.getInstance();
      imagePicker.setImageLoader(new GlideImageLoader());
      imagePicker.setMultiMode(false);
      imagePicker.setCrop(false);
      perfectRegisterComplete.setOnClickListener(this);
      perfectRegisterHeadPhoto.setOnClickListener(this);
      perfectRegisterBack.setOnClickListener(this);

      if (registerType == RegisterType.THIRD_LOGIN) {
        if (user != null) {
          if (user.getName() != null) {
            perfectRegisterEditUsername.setText(user.getName());
            perfectRegisterEditUsername.setSelection(perfectRegisterEditUsername.getText().length());
            // The prefilled name colours the button at 2 characters, while the watcher below uses
            // a byte length of 4. The colour is only visual, because validateInput still checks on
            // tap.
            if (user.getName().length() >= 2) {
              perfectRegisterComplete
                  .setBackgroundColor(getResources().getColor(R.color.login_register_background));
            } else {
              perfectRegisterComplete.setBackgroundColor(getResources()
                  .getColor(R.color.background_color_disabled));
            }
          }
          if (user.getHeadImageUrl() != null) {
            Glide.with(this).load(user.getHeadImageUrl()).asBitmap()
                .transform(new AvatarTransform(this)).into(perfectRegisterHeadPhoto);
          }
        }


        // Third-login accounts send no password, so the field is hidden.
        perfectRegisterLayoutPassword.setVisibility(View.GONE);
      } else {
        perfectRegisterComplete
            .setBackgroundColor(getResources().getColor(R.color.background_color_disabled));
        perfectRegisterLayoutPassword.setVisibility(View.VISIBLE);
      }

      perfectRegisterEditUsername.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (TextUtil.getByteLength(perfectRegisterEditUsername.getText().toString().trim())
              >= 4) {
            perfectRegisterComplete
                .setBackgroundColor(getResources().getColor(R.color.login_register_background));
          } else {
            perfectRegisterComplete.setBackgroundColor(getResources()
                .getColor(R.color.background_color_disabled));
          }
          // The watcher detaches while limitInputLength runs, so any text that call changes does
          // not re-enter afterTextChanged.
          perfectRegisterEditUsername.removeTextChangedListener(this);
          TextUtil
              .limitInputLength(PerfectRegisterActivity.this, perfectRegisterEditUsername,
                  20, 0, true);
          perfectRegisterEditUsername.addTextChangedListener(this);
        }
      });

      perfectRegisterEditPassword.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

          // Same detach pattern for the password, capped at 12 with its own toast message.
          perfectRegisterEditPassword.removeTextChangedListener(this);
          TextUtil
              .limitInputLength(PerfectRegisterActivity.this, perfectRegisterEditPassword,
                  12, 0, true, "亲,不能超过12位哦~");
          perfectRegisterEditPassword.addTextChangedListener(this);
        }
      });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Attaches the keyboard layout listener each time the screen resumes.
    listenKeyboardLayout();
  }

  /**
   * REGISTER sends name, password, code and cellphone to user/register. THIRD_LOGIN sends only the
   * name and the avatar to user/update/2, and it leaves the screen through MainActivity.
   */
  enum RegisterType {
    REGISTER,
    THIRD_LOGIN
  }
}
