/*
 * Shows a user's profile and, when it belongs to the signed-in user, lets them edit the nickname,
 * introduction, user name, sex, birthday, head photo and background photo. Text fields are edited
 * in child activities whose results come back through onActivityResult and are sent by
 * updateProfile. On a successful reply, updateProfile copies the values into the shared user and
 * saves that user to the session. A photo change runs from the album picker to startCrop, then
 * handleCropResult, loadAndSaveImage, saveBitmapAndUpload and finally uploadImage, and photoTarget
 * tells every step whether it is handling the head or the background image. Another user's profile
 * is read-only: its image rows open a full-screen viewer and its edit icons are removed.
 */
package com.bellatia.wish.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ChatGroupAvatarEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.BackViewImageActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.widgets.PhotoOptionsPopup;
import com.bellatia.wish.widgets.ResizeTransformation;
import com.bellatia.wish.widgets.SelectableRoundedImageView;
import com.bellatia.wish.widgets.TopBarEditProfile;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ImageChooserListener so that imageChooserManager can report results back through
 * onImageChosen and onError.
 */
public class EditProfileActivity extends BaseActivity implements ImageChooserListener {

    /**
     * Request code for the album grid; its result is matched in onActivityResult together with
     * ImagePicker.RESULT_CODE_ITEMS.
     */
    private static int REQUEST_CHOOSE_IMAGE = 12110;
    private static int REQUEST_UNUSED = 12111;
    /**
     * Request codes for the three text editors; each returns its value as a string extra that
     * onActivityResult reads under a fixed key.
     */
    private static int REQUEST_EDIT_NAME = 12112;
    private static int REQUEST_EDIT_INTRODUCTION = 12113;
    private static int REQUEST_EDIT_USER_NAME = 12114;
    /**
     * Created lazily by initImageChooser from chooserType and chooserStatePath, the first time a
     * 291 or 294 result arrives.
     */
    private ImageChooserManager imageChooserManager;
    /**
     * Path of the last image sent to cropping; it stays in the field between results, so a later
     * result can crop the same file again.
     */
    private String chosenImagePath;
    private int chooserType;
    private String chooserStatePath;
    /**
     * Profile being shown. It comes from the launch extra or the session, and updateProfile
     * mutates and saves it after a successful server reply.
     */
    private User user;
    RelativeLayout rootView;
    private PhotoOptionsPopup photoOptionsPopup;
    String tag = this.getClass().getSimpleName();
    private ImageView backgroundImageView;
    private SelectableRoundedImageView headImageView;
    /**
     * Bitmap that openHeadImageViewer hands to the viewer; it is set when the remote head image
     * finishes loading or after a new head image is decoded.
     */
    private Bitmap headBitmap;

    private ImagePicker imagePicker;
    /**
     * While this is true, taps on the head and background photo rows are ignored. onImageChosen
     * sets it; a failed or cancelled crop, or a decoded bitmap, clears it.
     */
    private boolean imageProcessing = false;

    private TextView nickNameText, introductionText, birthdayText,verifiedText,levelText,verifiedIntroText;
    TextView sexText;
    private TopBarEditProfile topBar;
    private RelativeLayout headPhotoLayout;
    private RelativeLayout backgroundPhotoLayout;
    private LinearLayout verifiedLayout;
    private RelativeLayout verifiedIntroLayout;
    /**
     * Text shown in the read-only introduction dialog on another user's profile;
     * refreshIntroduction replaces it with the user's own introduction when one exists.
     */
    private String defaultIntroduction = "这个人很懒，什么都没有写。";
    private TextView qrCodeText;
    private TextView userNameText;

    /**
     * Set by the photo-row taps before the options popup opens, then read by startCrop,
     * loadAndSaveImage and the popup's analytics. It must stay unchanged until the whole pick,
     * crop and upload flow finishes.
     */
    PhotoTarget photoTarget = PhotoTarget.NONE;

    public enum PhotoTarget {
        NONE,
        HEAD,
        BACKGROUND
    }

    /**
     * On success the cropped file's Uri goes to loadAndSaveImage, which clears imageProcessing
     * once the bitmap is ready. An error shows the crop error message and a cancel just clears the
     * flag, so the photo rows respond to taps again.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            Log.d(tag, "Before Crop.getOutput");
            loadAndSaveImage(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            imageProcessing = false;
            showTip(this, false, Crop.getError(result).getMessage());
        } else {
            imageProcessing = false;
        }
    }

    /**
     * Does nothing unless external storage is mounted. It writes the bitmap as a JPEG at quality
     * 80 to <external storage>/<package>/temp/head.jpg or background.jpg, then uploads that file.
     * If an IO exception occurs, the trace is printed and nothing is uploaded or shown to the
     * user.
     */
    private void saveBitmapAndUpload(Bitmap bitmap, PhotoTarget photoTarget) {

        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            String filename;
            if (photoTarget == PhotoTarget.BACKGROUND) {
                filename = "background.jpg";
            } else {
                filename = "head.jpg";
            }

            String packagePath = getPackageName();
            File destDir = new File(Environment.getExternalStorageDirectory(), packagePath);
            String tempPath = getPackageName() + "/" + "temp";
            File tempDir = new File(Environment.getExternalStorageDirectory(), tempPath);
            try {
                // mkdir creates a single level, so the package directory has to exist before the
                // temp directory inside it can be made.
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                }
                File originalFile = new File(tempDir, filename);
                originalFile.delete();

                FileOutputStream fos = new FileOutputStream(originalFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();

                // The upload starts only after the stream is flushed and closed, so the server
                // receives the complete file.
                uploadImage(originalFile, photoTarget);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Crops into <external storage>/<package>/temp/cropped.jpg. The Crop library returns its
     * result to onActivityResult with Crop.REQUEST_CROP. If storage is not mounted, no crop
     * starts.
     */
    private void startCrop(Uri source) {

        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String packagePath = getPackageName();
            File destDir = new File(Environment.getExternalStorageDirectory(), packagePath);
            String tempPath = getPackageName() + "/" + "temp";
            File tempDir = new File(Environment.getExternalStorageDirectory(), tempPath);

            if (!destDir.exists()) {
                destDir.mkdir();
            }
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            File croppedFile = new File(tempDir, "cropped.jpg");
            croppedFile.delete();

            Log.d(tag, "croppedFile: " + croppedFile.getPath());

            Uri destination = Uri.fromFile(croppedFile);

            Log.d(tag, "destination: " + destination.getPath());

            // The background crop uses an aspect ratio of DialogHelper.ASPECT_X to 220dp converted
            // to pixels, while the head crop is forced square.
            if (photoTarget == PhotoTarget.BACKGROUND) {
                Crop.of(source, destination).withAspect((int) DialogHelper.ASPECT_X, DialogHelper.dpToPx(220.0F)).start(this);
            } else {
                Crop.of(source, destination).asSquare().start(this);
            }
        }
    }

    /**
     * Sends the file to the head or background upload endpoint, with the file list as the only
     * payload. For NONE, the head URL and an empty success message stay in place. The temporary
     * file is deleted only on success, and the two events are posted so that other screens showing
     * the avatar or user info can refresh.
     */
    private void uploadImage(final File file, PhotoTarget target) {

        List<File> files = new ArrayList<File>();


        files.add(file);
        Map<String, Object> params = new HashMap<>();
        String url = "user/uploadHeadImage";
        String message = "";

        if (target == PhotoTarget.HEAD) {
            url = "user/uploadHeadImage";
            message = "亲，更换头像成功了哦~";
        } else if (target == PhotoTarget.BACKGROUND) {
            url = "user/uploadProfileImage";
            message = "亲，更换背景成功了哦~";
        }
        Log.d(tag, "" + file.length());
        showLoadingDialog();
        final String successMessage = message;
        ApiClient.sendRequest(this, false, url, false, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errorMessage) {
                hideLoadingDialog();
                showTip(EditProfileActivity.this, false, "更换失败" + errorMessage);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                hideLoadingDialog();
                showTip(EditProfileActivity.this, true, successMessage);
                EventBus.getInstance().post(new ChatGroupAvatarEvent(ChatGroupAvatarEvent.GroupEventType.UPDATE_CHAT_GROUP_AVATAR));
                file.delete();
                EventBus.getInstance().post(new UserInfoChangeEvent());
            }
        }, files);
    }

    /**
     * Builds a fresh bottom popup each time it is called, titled by the caller. Choosing a photo
     * logs a head or background event according to photoTarget, then opens the album. The cancel
     * id only dismisses the popup, and any other id is ignored.
     */
    private void showPhotoOptionsDialog(String title) {

        photoOptionsPopup = new PhotoOptionsPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.choose_photo:
                        if (EditProfileActivity.this.photoTarget == PhotoTarget.HEAD) {
                            Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_HEAD_FROM_ALBUM);
                        } else {
                            Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_BG_FROM_ALBUM);
                        }
                        openAlbum();
                        photoOptionsPopup.dismiss();
                        break;
                    case R.id.create_wish_layout_cancel:
                        photoOptionsPopup.dismiss();
                        break;
                }
            }
        }, true);

        photoOptionsPopup.setChoosePhotoText(title);
        photoOptionsPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void readExtras(Bundle savedState) {
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, data);
        }

        if (resultCode == RESULT_OK) {

            // Results for request codes 291 and 294 go to imageChooserManager, which reports back
            // through onImageChosen; the manager is built first if it does not exist yet.
            if (requestCode == 291 || requestCode == 294) {
                if (imageChooserManager == null) {
                    initImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            }
        }

        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_EDIT_NAME) {

            String newName = data.getStringExtra("name");
            // Only a name that is not blank after trimming is sent. The label is updated straight
            // away, before the server replies.
            if (newName != null && !TextUtils.isEmpty(newName.trim())) {
                newName = newName.trim();
                updateProfile(newName, null, null, null);
                nickNameText.setText(newName);
            }
        }

        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_EDIT_USER_NAME) {
            // The new user name is stored on the in-memory user and shown directly, without a call
            // to updateProfile.
            user.setUserName(data.getStringExtra("userName"));
            userNameText.setText(user.getUserName());
        }

        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_EDIT_INTRODUCTION) {

            String introduction = data.getStringExtra("introduction");
            // The emptiness check runs before trimming, so a value made only of spaces reaches
            // updateProfile as an empty string, and that adds no introduction param.
            if (!TextUtils.isEmpty(introduction)) {
                introduction = introduction.trim();
                updateProfile(null, introduction, null, null);
                introductionText.setText(introduction);
            }
        }

        // The album picker returns result code ImagePicker.RESULT_CODE_ITEMS rather than RESULT_OK.
        // Exactly one image is required, and a multi-selection is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CHOOSE_IMAGE) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty() && images.size() == 1) {

                chosenImagePath = images.get(0).path;
                setIntent(new Intent());
                Uri source = Uri.fromFile(new File(chosenImagePath));
                startCrop(source);
            }
        }

        // Here chosenImagePath is only updated when imagePicker.getTakeImageFile() is non-null.
        // Otherwise the previous path is cropped again.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (imagePicker.getTakeImageFile() != null) {
                chosenImagePath = imagePicker.getTakeImageFile().getAbsolutePath();
            }
            setIntent(new Intent());
            Uri source = Uri.fromFile(new File(chosenImagePath));
            startCrop(source);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_edit_profile);

        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        } else {
            user = UserSession.getInstance().getCurrentUser();
        }

        topBar = (TopBarEditProfile) findViewById(R.id.edit_profile_top_bar);
        initTopBar();

        // ImagePicker is a shared instance, so it is set here to single selection with its
        // built-in crop turned off; cropping is done by startCrop.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);

        rootView = (RelativeLayout) findViewById(R.id.root_view);

        nickNameText = (TextView) findViewById(R.id.fragment_edit_profile_text_nick_name);
        introductionText = (TextView) findViewById(R.id.fragment_edit_profile_text_introduction);
        sexText = (TextView) findViewById(R.id.fragment_edit_profile_text_sex);
        birthdayText = (TextView) findViewById(R.id.fragment_edit_profile_text_birthday);
        headImageView = (SelectableRoundedImageView) findViewById(R.id.user_head_image);
        backgroundImageView = (ImageView) findViewById(R.id.user_background_image);
        headPhotoLayout = (RelativeLayout) findViewById(R.id.layout_head_photo);
        backgroundPhotoLayout = (RelativeLayout) findViewById(R.id.layout_background_photo);
        verifiedLayout = (LinearLayout) findViewById(R.id.layout_verified);
        verifiedText = (TextView) findViewById(R.id.fragment_edit_profile_text_verified);
        verifiedIntroLayout = (RelativeLayout) findViewById(R.id.layout_verified_introduction);
        verifiedIntroText = (TextView) findViewById(R.id.fragment_edit_profile_text_verified_introduction);
        levelText = (TextView) findViewById(R.id.fragment_edit_profile_text_level);
        qrCodeText = (TextView) findViewById(R.id.fragment_edit_profile_text_qrcode);
        userNameText = (TextView) findViewById(R.id.fragment_edit_profile_text_user_name);

        // refreshIntroduction runs after refreshProfileViews, so its verified-introduction
        // handling and its update of defaultIntroduction decide what the introduction area finally
        // shows.
        refreshProfileViews();
        refreshIntroduction();

        qrCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserQrCodeActivity.start(EditProfileActivity.this, user);
            }
        });

        // The page is editable only when the shown user's uuid equals the session user's uuid;
        // otherwise the else branch sets up the read-only page.
        if (user.getUuid().equals(UserSession.getInstance().getCurrentUser().getUuid())) {
            // The unique user id is set once: its row opens the editor only while it is unset.
            userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_USER_NAME);
                    if (user.getUserName() != null) {
                        showToast("不能再次修改微愿号了~", false);
                    } else {
                        startActivityForResult(new Intent(EditProfileActivity.this, EditUserNameActivity.class), REQUEST_EDIT_USER_NAME);
                    }
                }
            });

            nickNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_NAME);
                    String name = nickNameText.getText().toString();
                    Intent intent = new Intent();
                    // The placeholder text is not passed on as the current value, so the editor
                    // opens empty when no name is set.
                    if (!TextUtils.isEmpty(name) && !name.equals("点击修改")) {
                        intent.putExtra("name", name);
                    }
                    intent.setClass(EditProfileActivity.this, EditNameActivity.class);
                    startActivityForResult(intent, REQUEST_EDIT_NAME);
                }
            });

            introductionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_INTRODUCTION);
                    String introduction = introductionText.getText().toString();
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(introduction) && !introduction.equals("点击修改")) {
                        intent.putExtra("introduction", introduction);
                    }
                    intent.setClass(EditProfileActivity.this, EditIntroductionActivity.class);
                    startActivityForResult(intent, REQUEST_EDIT_INTRODUCTION);
                }
            });

            // On the user's own profile, tapping an image opens the viewer, while tapping its
            // surrounding row opens the change-photo popup.
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHeadImageViewer();
                }
            });

            backgroundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBackgroundImageViewer();
                }
            });

            headPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_HEAD);
                    // Taps are ignored while an image is being processed, so that photoTarget
                    // cannot switch in the middle of a crop and upload.
                    if (!imageProcessing) {
                        photoTarget = PhotoTarget.HEAD;
                        showPhotoOptionsDialog("更换头像");
                    }
                }
            });

            backgroundPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_BG);
                    if (!imageProcessing) {
                        photoTarget = PhotoTarget.BACKGROUND;
                        showPhotoOptionsDialog("更换背景");
                    }
                }
            });

            sexText.setOnClickListener(new View.OnClickListener() {
                // Lives in the listener, so it survives between taps. It is reset from the label
                // on each tap, and when the label matches neither option the last index is kept (0
                // at the start).
                int selectedSexIndex = 0;

                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_SEX);
                    final String currentSex = sexText.getText().toString();
                    System.out.println("sexEditText");
                    if (currentSex.equals("女")) {
                        selectedSexIndex = 0;
                    } else if (currentSex.equals("男")) {
                        selectedSexIndex = 1;
                    }
                    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                    builder.setTitle("选择性别");
                    // The index chosen here is sent as the sex value: 0 for 女 and 1 for 男. This
                    // matches refreshProfileViews, which shows 男 for 1 and 女 for any other value.
                    final String items[] = new String[]{"女", "男"};
                    builder.setSingleChoiceItems(items, selectedSexIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which >= 0) {
                                selectedSexIndex = which;
                            }
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_SEX);
                            // The server is called only when the chosen option differs from the
                            // label text at the moment the dialog opened.
                            if (!currentSex.equals(items[selectedSexIndex])) {
                                updateProfile(null, null, selectedSexIndex, null);
                                sexText.setText(items[selectedSexIndex]);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                }
            });
            birthdayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_BIRTHDAY);
                    System.out.println("birthdayEditText");
                    final String birthdayString = birthdayText.getText().toString();
                    // These defaults give 1990-01-01 (Calendar months start at 0) and are used
                    // whenever parsing the current label throws a ParseException, for example when
                    // no birthday is set.
                    int year = 1990;
                    int month = 0;
                    int day = 1;
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(TextUtil.parseDate("yyyy-MM-dd", birthdayString));
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {

                    }
                    // 限定了生日选择范围
                    DatePickerDialog pickerDialog = new BirthdayDatePickerDialog(EditProfileActivity.this,
                            new OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_BIRTHDAY);
                                    // Converts the 0-based month to 1-based and pads month and day
                                    // to two digits. For example, year 1995, monthOfYear 2 and
                                    // dayOfMonth 7 become "1995-03-07".
                                    String birthday = "" + year + "-" + (monthOfYear + 1 > 9 ? "" + (monthOfYear + 1) : "0" + (monthOfYear + 1)) + "-" + (dayOfMonth > 9 ? "" + dayOfMonth : "0" + dayOfMonth);
                                    // If the picked date matches the label, nothing changes and no
                                    // request is sent.
                                    if (!birthday.equals(birthdayString)) {
                                        birthdayText.setText(birthday);
                                        updateProfile(null, null, null, birthday);
                                    }
                                }
                            }, year, month, day);
                    pickerDialog.setTitle("选择生日");
                    pickerDialog.show();

                }
            });

            levelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserLevelActivity.start(EditProfileActivity.this,user);
                }
            });


        } else {

            // On another user's profile, the photo rows open the viewers only, and clearing the
            // compound drawables removes the edit arrows from the text rows.
            headPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHeadImageViewer();
                }
            });

            backgroundPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBackgroundImageViewer();
                }
            });
            birthdayText.setCompoundDrawables(null, null, null, null);
            introductionText.setCompoundDrawables(null, null, null, null);
            nickNameText.setCompoundDrawables(null, null, null, null);
            sexText.setCompoundDrawables(null, null, null, null);
            verifiedText.setCompoundDrawables(null, null, null, null);
            verifiedIntroText.setCompoundDrawables(null, null, null, null);
            levelText.setCompoundDrawables(null, null, null, null);

            findViewById(R.id.icon_change_back_photo).setVisibility(View.INVISIBLE);
            findViewById(R.id.icon_change_photo).setVisibility(View.INVISIBLE);

            introductionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows defaultIntroduction, which refreshIntroduction may already have
                    // replaced with this user's introduction.
                    DialogHelper.showTextDialog(EditProfileActivity.this, true, defaultIntroduction, true);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initImageChooser() {
        // The manager is rebuilt from chooserType and chooserStatePath, and reinitialize restores
        // its state from that path before a result is submitted to it.
        imageChooserManager = new ImageChooserManager(this, chooserType, false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(chooserStatePath);
    }

    private void openAlbum() {
        // The camera entry is turned on for each album launch; the album returns its selection
        // with ImagePicker.RESULT_CODE_ITEMS.
        imagePicker.setShowCamera(true);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    @Override
    public void onError(String s) {
        Log.i(tag, "OnError: " + s);
        Log.i(tag, "OnError: " + s);
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        // imageProcessing is set before the crop is posted, so the photo rows already ignore taps
        // while the crop is waiting to start. The crop itself runs through postToMainThread, so it
        // starts on the main thread whichever thread delivered the callback.
        imageProcessing = true;
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                chosenImagePath = chosenImage.getFilePathOriginal();
                Intent intent = new Intent();
                setIntent(intent);
                Uri source = Uri.fromFile(new File(chosenImagePath));
                startCrop(source);

            }
        });
    }

    /**
     * Each argument that is null, empty or the placeholder text is left out of the params, and sex
     * is sent only when it is 0 or more, so callers pass null for the fields they are not
     * changing. The local user is updated and saved only when the reply code is 2000 and
     * isSuccessful is true.
     */
    final void updateProfile(final String nickName, final String introduction, final Integer sex, final String birthday) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(nickName) && !nickName.equals("点击修改")) {
            params.put("name", nickName);
        }
        if (sex != null && sex >= 0) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday) && !birthday.equals("点击修改")) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(introduction) && !introduction.equals("点击修改")) {
            params.put("introduction", introduction);
        }

        showLoadingDialog();

        ApiClient.request(this, true, "user/update", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errorMessage) {
                hideLoadingDialog();
                showMessage(errorMessage, false);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                hideLoadingDialog();

                if (responseObject.getCode() == 2000 && responseObject.getIsSuccessful()) {
                    if (!TextUtils.isEmpty(nickName)) {
                        user.setName(nickName);
                    }
                    if (sex != null && sex >= 0) {
                        user.setSex(sex);
                    }
                    if (!TextUtils.isEmpty(birthday)) {
                        // If the birthday cannot be parsed back into a Date, the stored birthday
                        // stays as it was; the other fields are still saved.
                        try {
                            Date birthdayDate = TextUtil.parseDate("yyyy-MM-dd", birthday);
                            user.setBirthday(birthdayDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(introduction)) {
                        user.setIntroduction(introduction);
                    }
                    // Saving to the session makes the change visible to other screens that read
                    // the current user.
                    UserSession.getInstance().saveUser(user);
                    showTip(EditProfileActivity.this, true, LocalizedStrings.getText("PROFILE_SAVED_SUCCESSFULLY_TIP"));
                } else {
                    showMessage(responseObject.getMessage(), false);
                }
            }
        });
    }

    private void loadAndSaveImage(Uri localUri) {
        if (photoTarget == PhotoTarget.HEAD) {
            // The memory and disk caches are skipped because every crop reuses the same
            // cropped.jpg Uri, so a cached entry would hold an earlier crop. Head images are
            // resized through ResizeTransformation with 400 by 400, and backgrounds below with 800
            // by 800.
            Glide.with(this).load(localUri).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new ResizeTransformation(this, 400, 400)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    hideLoadingDialog();
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap);
                    headImageView.setImageBitmap(newBitmap);
                    headBitmap = newBitmap;
                    saveBitmapAndUpload(bitmap, PhotoTarget.HEAD);
                    // The flag is cleared only after the upload has been handed off, so a new
                    // photo cannot be picked while the decoded bitmap is still being saved.
                    imageProcessing = false;
                }
            });
            // The save event is logged when the load is requested, before the bitmap is ready.
            Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_HEAD_SAVE);
        } else if (photoTarget == PhotoTarget.BACKGROUND) {
            Glide.with(this).load(localUri).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new ResizeTransformation(this, 800, 800)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    hideLoadingDialog();
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap);
                    backgroundImageView.setImageBitmap(newBitmap);
                    saveBitmapAndUpload(bitmap, PhotoTarget.BACKGROUND);
                    imageProcessing = false;
                }
            });
            Analytics.trackEvent(EditProfileActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_BG_SAVE);
        } else {
            // With no target set there is nothing to decode, so the loading dialog is only hidden.
            hideLoadingDialog();
        }

    }

    /**
     * A non-empty verified introduction is shown in its own section. Otherwise that section is
     * hidden and the user's introduction, if non-empty, also becomes defaultIntroduction for the
     * read-only dialog.
     */
    private void refreshIntroduction(){
        if(user != null && user.getVerifiedIntroduction()!= null && !TextUtils.isEmpty(user.getVerifiedIntroduction())){
            verifiedIntroLayout.setVisibility(View.VISIBLE);
            verifiedIntroText.setText(user.getVerifiedIntroduction());
        }else{
            verifiedIntroLayout.setVisibility(View.GONE);
            if(user != null && user.getIntroduction()!= null && !TextUtils.isEmpty(user.getIntroduction())){
                introductionText.setText(user.getIntroduction());
                defaultIntroduction = user.getIntroduction();
            }
        }
    }

    private void openHeadImageViewer() {
        // Does nothing until a head bitmap exists, that is, until the remote head image or a newly
        // chosen one has been decoded.
        if (headBitmap == null || headBitmap.isRecycled()) {
            return;
        }
        // UserSession.imageViewerOpen is shared across screens, so it stops a second viewer from
        // opening. The bitmap reaches the viewer through the session, not through the intent.
        if (!UserSession.imageViewerOpen) {
            UserSession.imageViewerOpen = true;
            UserSession.getInstance().setViewedBitmap(headBitmap);
            Intent intent = new Intent();
            intent.setClass(EditProfileActivity.this, BackViewImageActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.flip_vertical_in, android.R.anim.fade_out);
        }
    }

    private void openBackgroundImageViewer() {
        // The background has no field of its own, so the bitmap is read back from the drawable the
        // ImageView is showing.
        BitmapDrawable bd = (BitmapDrawable) backgroundImageView.getDrawable();
        if (bd == null) {
            return;
        }

        final Bitmap viewedBitmap = bd.getBitmap();

        if (viewedBitmap == null || viewedBitmap.isRecycled()) {
            return;
        }
        if (!UserSession.imageViewerOpen) {
            UserSession.imageViewerOpen = true;
            UserSession.getInstance().setViewedBitmap(viewedBitmap);
            Intent intent = new Intent();
            intent.setClass(EditProfileActivity.this, BackViewImageActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.flip_vertical_in, android.R.anim.fade_out);
        }
    }

    private void initTopBar() {
        // Only the left area of the top bar is wired up, and tapping it closes the screen.
        topBar.updateHeight();
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        topBar.leftLayout.setOnClickListener(backClickListener);
    }

    /**
     * Fills every row from user and does nothing when user is null. A null name or user name shows
     * the placeholder text that the edit handlers later filter out.
     */
    private void refreshProfileViews(){
        if (user != null) {
            if (user.getName() != null) {
                nickNameText.setText(user.getName());
            } else {
                nickNameText.setText("点击修改");
            }

            if (user.getIntroduction() != null) {
                introductionText.setText(user.getIntroduction());
            }

            userNameText.setText(user.getUserName() != null ? user.getUserName() : "点击修改");

            if (user.getVerifiedIntroduction() != null) {
                verifiedLayout.setVisibility(View.VISIBLE);
                verifiedText.setText(user.getVerifiedIntroduction());
            }else{
                verifiedLayout.setVisibility(View.GONE);
            }

            if (user.getLevel() != null) {
                // The level is appended to "Lv", so level 3 shows "Lv3", and a null level shows
                // just "Lv".
                levelText.setText("Lv"+user.getLevel());
            } else {
                levelText.setText("Lv");
            }

            if (user.getSex() != null) {
                String sex = "";
                if (user.getSex() == 1) {
                    sex = "男";
                } else {
                    sex = "女";
                }

                sexText.setText("" + sex);
            } else {
                sexText.setText("");
            }

            if (user.getBirthday() != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = simpleDateFormat.format(user.getBirthday());
                birthdayText.setText("" + dateString);
            } else {
                birthdayText.setText("");
            }


            if (!TextUtils.isEmpty(user.getHeadImageUrl())) {

                // Both remote images are cached on disk as source data but skip the memory cache.
                // Only the head bitmap is kept in headBitmap for the viewer.
                Glide.with(this).load(user.getHeadImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_profile_logo).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        headImageView.setImageBitmap(bitmap);
                        headBitmap = bitmap;
                    }
                });
            }

            final PackageManager packageManager = getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

            if (!TextUtils.isEmpty(user.getProfileImageUrl())) {
                Glide.with(this).load(user.getProfileImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_profile_background).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        backgroundImageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with trackPageView in onResume, so each visible period of the screen is reported
        // as one page view.
        Analytics.trackPageLeave(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPageView(EditProfileActivity.this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT);
    }

    /**
     * Keeps the picked year between 1900 and the current year. On a change outside that range, the
     * picker is reset to the last accepted date; the constructor stores the first accepted date.
     */
    class BirthdayDatePickerDialog extends DatePickerDialog {

        private int maxYear;
        private int minYear;
        private int year;
        private int month;
        private int day;

        public BirthdayDatePickerDialog(Context context, OnDateSetListener callBack,
                                        int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            maxYear = Calendar.getInstance().get(Calendar.YEAR);
            minYear = 1900;
            // 保存当前选择的时间值
            this.year = year;
            this.month = monthOfYear;
            this.day = dayOfMonth;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month,
                                  int dayOfMonth) {
            // For example, scrolling to 1899 is below minYear, so updateDate puts back the stored
            // year, month and day.
            if (year < minYear || year > maxYear) {
                // 超出限定年份时恢复为上次保存的日期
                updateDate(this.year, this.month, this.day);
            } else {
                // 限定年份之内，保存当前选择的时间值
                this.year = year;
                this.month = month;
                this.day = dayOfMonth;
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ExtraKey.USER.getName(), user);
        super.onSaveInstanceState(outState);
    }
}
