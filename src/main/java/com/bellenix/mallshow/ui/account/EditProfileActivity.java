/*
 * Lets a user edit a profile: user name, display name, introduction, sex, birthday, head image and
 * background image. Text fields are edited in child activities started for a result, and sex and
 * birthday in dialogs; each accepted change sets profileChanged, and the save button sends all
 * current field texts in one "user/update" request. Images take a separate path: camera, grid
 * picker or image chooser, then a crop activity, then a Glide resize. The resized bitmap is shown,
 * written as a JPEG to a temp folder on external storage and uploaded at once, without waiting for
 * save. onActivityResult routes every child result by request code, and pendingImageType, set when
 * an image view is tapped, decides crop shape, resize size and upload endpoint.
 */
package com.bellenix.mallshow.ui.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.statistics.DataStatistics;
import com.bellenix.mallshow.events.FeedCreatedEvent;
import com.bellenix.mallshow.utils.DateUtils;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.BusProvider;
import com.bellenix.mallshow.utils.ApiClient;
import com.bellenix.mallshow.utils.SessionManager;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.mallshow.widgets.ImageSourceDialog;
import com.bellenix.mallshow.widgets.ResizeTransformation;
import com.bellenix.mallshow.widgets.SelectableRoundedImageView;
import com.bellenix.mallshow.widgets.TopBarEditProfile;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChooserType;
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

public class EditProfileActivity extends BaseActivity  implements ImageChooserListener{

    /**
     * Request codes for the child activities; they only need to differ from each other and from
     * the crop and chooser codes so onActivityResult can tell results apart.
     */
    private static int REQUEST_PICK_IMAGE = 12110;
    private static int REQUEST_EDIT_USER_NAME = 12111;
    private static int REQUEST_EDIT_NAME = 12112;
    private static int REQUEST_EDIT_INTRODUCTION = 12113;

    /**
     * Used only as the anchor view when the image source popup is shown at the bottom of the
     * screen.
     */
    ScrollView scrollView;
    private TextView cellphoneText;
    private TextView userNameText;
    private TextView nickNameText;
    private TextView introductionText;
    TextView sexText;
    private TextView birthdayText;
    /**
     * The profile being edited, taken from the launch extra or the session. updateProfile writes
     * saved values back into this same object, so whoever holds the reference sees the new values.
     */
    private User user;
    private TopBarEditProfile topBar;
    private SelectableRoundedImageView headImageView;
    private ImageView backgroundImageView;
    private TextView qrCodeText;

    /**
     * Log tag, the simple class name.
     */
    String tag = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after super.onCreate, it returns before inflating
        // the layout, so none of the view fields are set.
        if(isFinishing())
            return;

        setContentView(R.layout.activity_edit_profile);

        // A user passed in the extras takes priority, so another user's profile object can be
        // supplied; otherwise the current session user is edited.
        if(hasExtra(ExtraKey.USER))
            user= (User) getExtra(ExtraKey.USER);
        else {
            user= SessionManager.getInstance().getCurrentUser();
        }

        topBar=(TopBarEditProfile)findViewById(R.id.edit_profile_top_bar);

        // The top bar must be looked up before this call, because bindTopBarActions attaches
        // listeners to its back and save buttons.
        bindTopBarActions();

        // Multi mode is off so the grid returns one image, and the picker's own crop is off
        // because cropping is done afterwards by the Crop library in startCrop.
        imagePicker= ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);

        scrollView=(ScrollView)findViewById(R.id.scroll_view);
        cellphoneText=(TextView)findViewById(R.id.fragment_edit_profile_text_cellphone);
        userNameText=(TextView)findViewById(R.id.fragment_edit_profile_text_user_name);
        nickNameText=(TextView)findViewById(R.id.fragment_edit_profile_text_nick_name);
        introductionText=(TextView)findViewById(R.id.fragment_edit_profile_text_introduction);
        sexText=(TextView)findViewById(R.id.fragment_edit_profile_text_sex);
        birthdayText=(TextView)findViewById(R.id.fragment_edit_profile_text_birthday);


        headImageView=(SelectableRoundedImageView)findViewById(R.id.user_head_image);
        backgroundImageView=(ImageView)findViewById(R.id.user_background_image);

        qrCodeText=(TextView)findViewById(R.id.fragment_edit_profile_text_qrcode);

        // Fills the views from user before any listener is attached, so every click handler starts
        // from the stored values.
        populateProfileViews();

        userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_USER_NAME);

                String userName = userNameText.getText().toString();

                // A user name can only be set once: if the user already has one, a toast is shown,
                // a labelled event is logged and the editor is not opened.
                if(user!=null && user.getUserName()!=null) {
                    showToast("不能再次修改微愿号了~");
                    DataStatistics.onEventWithLabel(EditProfileActivity.this,
                                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_USER_NAME,
                                    "" );

                } else {
                    Intent intent = new Intent();
                    // The current text is passed to the editor only when non-empty, so a
                    // first-time edit opens with no "userName" extra.
                    if (!TextUtils.isEmpty(userName) && !userName.equals(""))
                        intent.putExtra("userName", userName);
                    intent.setClass(EditProfileActivity.this, EditUserNameActivity.class);
                    // The edited name comes back in onActivityResult under REQUEST_EDIT_USER_NAME
                    // with the same "userName" key.
                    startActivityForResult(intent, REQUEST_EDIT_USER_NAME);
                }
            }
        });

        nickNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_NAME);
                String name = nickNameText.getText().toString();
                Intent intent=new Intent();
                // Passes the current display name so the editor can prefill it; the result returns
                // under the "name" key.
                if(!TextUtils.isEmpty(name) && !name.equals(""))
                    intent.putExtra("name", name);
                intent.setClass(EditProfileActivity.this, EditNameActivity.class);
                startActivityForResult(intent, REQUEST_EDIT_NAME);
            }
        });

        introductionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_INTRODUCTION);
                String introduction = introductionText.getText().toString();
                Intent intent = new Intent();
                // Passes the current introduction; the result returns under the "introduction"
                // key.
                if (!TextUtils.isEmpty(introduction) && !introduction.equals(""))
                    intent.putExtra("introduction", introduction);
                intent.setClass(EditProfileActivity.this, EditIntroductionActivity.class);
                startActivityForResult(intent, REQUEST_EDIT_INTRODUCTION);
            }
        });

        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_HEAD);
                // Taps are ignored while isProcessingImage is true. pendingImageType is set before
                // the popup so later steps know which image the picked file is for.
                if(!isProcessingImage) {
                    pendingImageType= ImageType.HEAD;
                    showImageSourceDialog();
                }
            }
        });

        backgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_BG);
                if(!isProcessingImage) {
                    pendingImageType= ImageType.BACKGROUND;
                    showImageSourceDialog();
                }
            }
        });

        sexText.setOnClickListener(new View.OnClickListener() {
            // A field of this anonymous listener, so it keeps its value between clicks and is
            // shared by the single-choice and positive-button callbacks below.
            private int selectedSexIndex = 0;
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_SEX);
                final String sexLabel = sexText.getText().toString();
                System.out.println("sexEditText");
                // The current label is compared against the option labels to choose which option
                // the dialog shows as selected.
                if (sexLabel.equals("")) {
                    selectedSexIndex = 0;
                } else if (sexLabel.equals("")) {
                    selectedSexIndex = 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                builder.setTitle("");
                final String[] options = {"", ""};
                builder.setSingleChoiceItems(options, selectedSexIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the tapped index; nothing is applied until the positive
                                // button is pressed.
                                if (which >= 0)
                                    selectedSexIndex = which;
                            }
                        });
                builder.setPositiveButton("",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataStatistics.onEvent(EditProfileActivity.this,
                                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_SEX);
                                // Only a label different from the one shown when the dialog opened
                                // updates the text and marks the profile as changed, so confirming
                                // an unchanged choice leaves profileChanged as it was.
                                if (!sexLabel.equals(options[selectedSexIndex])) {
                                    sexText.setText(options[selectedSexIndex]);
                                    profileChanged = true;
                                }
                            }
                        });
                builder.setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }
        });

        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_BIRTHDAY);
                System.out.println("birthdayEditText");
                String currentBirthday = birthdayText.getText().toString();
                // Defaults used when the current text cannot be parsed: 1 January 1990. Month 0 is
                // January because Calendar months are zero-based.
                int year = 1990;
                int month = 0;
                int day = 1;
                try {
                    Calendar calendar = Calendar.getInstance();
                    // When DateUtils.parse throws ParseException, for example on an empty birthday
                    // text, the catch below keeps the defaults.
                    calendar.setTime(DateUtils.parse("yyyy-MM-dd", currentBirthday));
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                }
                // A final copy for the listener, so the chosen date can be compared with the text
                // shown when the dialog opened.
                final String currentBirthdayValue = currentBirthday;
                DatePickerDialog datePickerDialog = new BoundedDatePickerDialog(
                        EditProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        DataStatistics.onEvent(EditProfileActivity.this,
                                        DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_BIRTHDAY);
                        String year2 = year + "";
                        // DatePicker months are zero-based, so one is added. Month and day are
                        // then zero-padded to two digits: picking year 1995, monthOfYear 2 and day
                        // 7 gives "1995-03-07", and monthOfYear 11 with day 25 gives "1995-12-25".
                        monthOfYear += 1;
                        String monthValue = "0" + monthOfYear;
                        String dayValue = "0" + dayOfMonth;
                        if (monthOfYear > 9)
                            monthValue = monthOfYear + "";
                        if (dayOfMonth > 9)
                            dayValue = dayOfMonth + "";
                        String birthdayValue = year2 + "-" + monthValue
                                + "-" + dayValue;
                        // Only a different date updates the text and sets profileChanged.
                        if (!birthdayValue.equals(currentBirthdayValue)) {
                            birthdayText.setText(birthdayValue);
                            profileChanged = true;
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle("");
                datePickerDialog.show();
            }
        });

        qrCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR code screen; nothing here waits for a result.
                UserQrCodeActivity.start(EditProfileActivity.this);
            }
        });
    }

    @Override
    protected void restoreState(Bundle icicle) {
        // Re-reads only the user extra; when none is present the user chosen in onCreate is kept.
        if(hasExtra(ExtraKey.USER))
            user= (User) getExtra(ExtraKey.USER);
    }

    // Keeps the selectable year between 1900 and the current year
    class BoundedDatePickerDialog extends DatePickerDialog {
        /**
         * The last date accepted inside the allowed range; onDateChanged rolls the picker back to
         * it.
         */
        private int year;
        private int month;
        private int day;

        /**
         * Read once when the dialog is built, so the upper bound is the year at that moment.
         */
        private int maxYear = Calendar.getInstance().get(
                Calendar.YEAR);
        private int minYear = 1900;
        public BoundedDatePickerDialog(Context context, OnDateSetListener callBack,
                                       int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            this.year=year;
            this.month=monthOfYear;
            this.day=dayOfMonth;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

            // A year outside 1900 to maxYear moves the picker back to the last accepted date;
            // scrolling to 1899, for example, restores the previous value. In-range dates become
            // the new fallback.
            if ( year < minYear || year > maxYear ) {
                updateDate(this.year,this.month,this.day);
            } else {
                this.year=year;
                this.month=monthOfYear;
                this.day=dayOfMonth;
            }
        }
    }

    /**
     * Kept in a field so its own click handler can dismiss it.
     */
    private ImageSourceDialog imageSourcePopup;
    /**
     * Request code for ImagePicker's camera capture, checked in onActivityResult.
     */
    private static int REQUEST_CAMERA = 1001;
    /**
     * Built lazily in initImageChooser the first time a chooser result arrives; it reports back
     * through onImageChosen or onError.
     */
    private ImageChooserManager chooserManager;
    private int chooserType;
    private String chooserPath;
    private ImagePicker imagePicker;
    /**
     * Path of the most recently picked or captured image, the crop source. It keeps its last value
     * between picks.
     */
    private String imagePath;
    /**
     * Set true in onImageChosen; cleared after the cropped bitmap is applied or when cropping
     * fails or is cancelled. While true, taps on the image views are ignored.
     */
    private boolean isProcessingImage = false;

    /**
     * Which image the current pick and crop is for. NONE means no image flow is active, and
     * loadPickedImage then only hides the loading dialog.
     */
    public enum ImageType {
        NONE,
        HEAD,
        BACKGROUND
    };

    /**
     * True once any field differs from what was loaded; the back key uses it to ask before
     * discarding, and the save button uses it to decide whether to send a request.
     */
    boolean profileChanged = false;
    /**
     * Set when an image view is tapped and read later in startCrop and loadPickedImage, so it must
     * stay unchanged across the whole pick, crop and load sequence.
     */
    ImageType pendingImageType=ImageType.NONE;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks below are separate ifs, not an else chain, so each result is tested against
        // every case; only request codes decide which one acts.
        if ( requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, data);
        }

        if (resultCode == RESULT_OK
                && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            // The chooser manager may not exist yet, for example after the activity was recreated,
            // so it is built before the result is submitted.
            if (chooserManager == null) {
                initImageChooser();
            }
            chooserManager.submit(requestCode, data);
        }

        // Each text editor result is trimmed and applied only when non-empty; an empty or
        // cancelled result leaves the field and profileChanged unchanged.
        if(resultCode == RESULT_OK && data != null)
        {
            if(requestCode == REQUEST_EDIT_USER_NAME) {
                String userName = data.getStringExtra("userName");
                if(!TextUtils.isEmpty(userName)){
                    userName=userName.trim();
                    userNameText.setText(userName);
                    profileChanged = true;
                }
            }
        }
        if(resultCode == RESULT_OK && data != null)
        {
            if(requestCode == REQUEST_EDIT_NAME) {
                String name = data.getStringExtra("name");
                if(!TextUtils.isEmpty(name)){
                    name=name.trim();
                    nickNameText.setText(name);
                    profileChanged = true;
                }
            }
        }

        if(resultCode == RESULT_OK && data != null)
        {
            if(requestCode == REQUEST_EDIT_INTRODUCTION) {
                String introduction = data.getStringExtra("introduction");
                if(!TextUtils.isEmpty(introduction)){
                    introduction=introduction.trim();
                    introductionText.setText(introduction);
                    profileChanged = true;
                }
            }
        }


        // ImagePicker.RESULT_CODE_ITEMS: result code of the image grid picker
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null)
        {
            if (requestCode == REQUEST_PICK_IMAGE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // Acts only when exactly one image came back, which matches the single-selection
                // mode set in onCreate.
                if (null != images && !images.isEmpty() && images.size() == 1 ) {
                    imagePath = images.get(0).path;
                    // Replaces the launch intent with an empty one, so getIntent() no longer
                    // carries the original extras after a pick.
                    setIntent(new Intent());

                    Uri imageUri = Uri.fromFile(new File(imagePath));
                    startCrop(imageUri);
                }
            }
        }

        // After a camera capture the path comes from ImagePicker's stored file. If that is null,
        // imagePath keeps any earlier value, and the crop is skipped only when there is no path at
        // all.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            if (imagePicker.getTakeImageFile() != null)
                imagePath = imagePicker.getTakeImageFile().getAbsolutePath();
            setIntent(new Intent());
            if (imagePath == null)
                return;

            Uri imageUri = Uri.fromFile(new File(imagePath));
            startCrop(imageUri);
        }
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Log.d(tag, "Before Crop.getOutput");
            // Crop.getOutput returns the destination Uri given in startCrop, which is the temp
            // cropped.jpg.
            loadPickedImage(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            isProcessingImage=false;
            // On a crop error the flag is cleared so the image views accept taps again, and the
            // error message is shown.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            isProcessingImage=false;
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes a confirm dialog appears, and only confirming calls the real back
        // behaviour; cancelling keeps the user on this screen.
        if(profileChanged) {
            DialogUtils.showConfirmDialog(this, new DialogUtils.DialogCallback() {

                @Override
                public void onConfirm(DialogInterface dialog) {
                    EditProfileActivity.super.onBackPressed();

                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, "", "亲, 确定放弃改动吗?", "", "");

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the Glide targets in loadPickedImage. It writes the bitmap to <external
     * storage>/<package>/temp as head.jpg or background.jpg and then uploads that file.
     */
    private void saveCroppedBitmap(Bitmap croppedImage, ImageType imageType) {
        String state = Environment.getExternalStorageState();
        // Nothing is saved or uploaded unless external storage is mounted.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // create a File object for the parent directory
            String fileName= imageType == ImageType.BACKGROUND ?"background.jpg" : "head.jpg";

            String packageNameString=getPackageName();
            File sdcardPath= new File(Environment.getExternalStorageDirectory(), packageNameString);
            String tempPathString=getPackageName()+"/temp";
            File tempPath= new File(Environment.getExternalStorageDirectory(),tempPathString);

            try {
                // Both levels are created separately because mkdir creates only one directory.
                if (!sdcardPath.exists())
                    sdcardPath.mkdir();
                if (!tempPath.exists())
                    tempPath.mkdir();

                File cropped = new File(tempPath, fileName);
                // if the File object's name is the same of previous File object's name,
                // the older file will be replace by the newer one ( prevent creating many temp file )
                cropped.delete();
                FileOutputStream out = new FileOutputStream(cropped);
                // The file is written as JPEG at quality 80 and closed before uploadImage reads
                // it.
                croppedImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();

                uploadImage(cropped, imageType);

            } catch (FileNotFoundException e) {
                // On a write failure the exception is printed and no upload happens.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the Crop library activity from the picked source into a fixed temp file. Its result
     * returns to onActivityResult with Crop.REQUEST_CROP.
     */
    private void startCrop(Uri source) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // create a File object for the parent directory
            String packageNameString=getPackageName();
            File sdcardPath= new File(Environment.getExternalStorageDirectory(), packageNameString);
            String tempPathString=getPackageName()+"/temp";
            File tempPath= new File(Environment.getExternalStorageDirectory(),tempPathString);

            if (!sdcardPath.exists())
                sdcardPath.mkdir();
            if (!tempPath.exists())
                tempPath.mkdir();

            // The same cropped.jpg is reused for every crop, so any earlier output is deleted
            // first.
            File croppedFile = new File(tempPath, "cropped.jpg");
            // if the File object's name is the same of previous File object's name,
            // the older file will be replace by the newer one ( prevent creating many temp file )
            croppedFile.delete();
            Log.d(tag, "croppedFile: " + croppedFile.getPath());
            Uri destination = Uri.fromFile(croppedFile);
            Log.d(tag, "destination: " + destination.getPath());

            // Background crops use the screen width against 220 dp in pixels as the aspect; on a
            // 1080-pixel-wide screen at density 3 that is 1080:660. Head crops are square.
            if ( pendingImageType == ImageType.BACKGROUND ) {
                Crop.of(source, destination).withAspect((int) DialogUtils.screenWidth, DialogUtils.dpToPx(220.0f)).start(this);
            } else {
                Crop.of(source, destination).asSquare().start(this);
            }
        }
    }

    /**
     * Uploads one image file. HEAD goes to "user/uploadHeadImage", BACKGROUND to
     * "user/uploadProfileImage", and any other type falls back to the head endpoint. The params
     * map stays empty; the file travels in the file list.
     */
    private void uploadImage(final File file, final ImageType imageType) {
        List<File> fileUrls=new ArrayList<File>();
        fileUrls.add(file);
        HashMap<String, Object> params=new HashMap<String, Object>();

        String tmpApi="user/uploadHeadImage";
        if ( imageType == ImageType.HEAD) {
            tmpApi="user/uploadHeadImage";
        } else if ( imageType == ImageType.BACKGROUND) {
            tmpApi="user/uploadProfileImage";
        }

        final String uploadApi = tmpApi;

        // Logs the file size in bytes.
        Log.d(tag, "" + file.length());

        // The loading dialog is hidden in both callbacks.
        showLoadingDialog();

        ApiClient.upload(EditProfileActivity.this, false, uploadApi, false, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject responseObject) {
                hideLoadingDialog();
                DialogUtils.showTip( EditProfileActivity.this, "");
                // The temp file is deleted only on success; on failure it stays until the next
                // save of the same type deletes and rewrites it.
                file.delete();
                // The event is posted so subscribers on the bus can refresh after the new image is
                // stored.
                BusProvider.getInstance().post(new FeedCreatedEvent());
            }

            @Override
            public void onFailure(String errorMessage) {
                hideLoadingDialog();
                DialogUtils.showTip(EditProfileActivity.this, "" + errorMessage);
            }
        }, fileUrls);
    }

    /**
     * Sends the profile fields to "user/update". Each string goes in only when non-empty, and sex
     * goes in when it is zero or more, so blank fields are left out of the request.
     */
    private void updateProfile(final String userName, final String name, final String introduction, final int sex, final String birthday) {
        Map<String, Object> params = new HashMap<String, Object>();

        if(!TextUtils.isEmpty(userName) && !userName.equals(""))
            params.put("userName", userName);

        if(!TextUtils.isEmpty(name) && !name.equals(""))
            params.put("name", name);

        if(sex >= 0)
            params.put("", sex);

        if(!TextUtils.isEmpty(birthday) && !birthday.equals(""))
            params.put("birthday", birthday);

        if(!TextUtils.isEmpty(introduction) && !introduction.equals(""))
            params.put("introduction", introduction);

        showLoadingDialog();

        ApiClient.request(EditProfileActivity.this, true, "user/update",
                true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ResponseObject responseObject) {
                        hideLoadingDialog();
                        // Success needs both code 2000 and the successful flag; any other response
                        // shows the server's message in an alert and keeps the screen open.
                        if(responseObject.getCode() == 2000 && responseObject.getIsSuccessful()) {
                            // Only the fields that were sent are copied into user, under the same
                            // rules used to build params.
                            if(!TextUtils.isEmpty(userName))
                                user.setUserName(userName);
                            if(!TextUtils.isEmpty(name))
                                user.setName(name);
                            if(sex>=0)
                                user.setSex(sex);
                            if(!TextUtils.isEmpty(birthday)) {
                                try {
                                    // A birthday that fails to parse here is not stored in user,
                                    // though the request has already succeeded.
                                    Date birthdayValue= DateUtils.parse("yyyy-MM-dd", birthday);
                                    user.setBirthday(birthdayValue);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(!TextUtils.isEmpty(introduction))
                                user.setIntroduction(introduction);

                            // profileChanged is cleared so a back press during the 200 ms before
                            // finish does not ask for confirmation.
                            profileChanged = false;
                            showToast("亲, 资料保存成功了哦~");
                            BusProvider.getInstance().post(new FeedCreatedEvent());
                            runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 200);
                        }
                        else
                            DialogUtils.showAlert(EditProfileActivity.this, null, "", responseObject.getMessage(), null);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoadingDialog();
                        DialogUtils.showAlert(EditProfileActivity.this, null, "",errorMessage,null);
                    }
                });
    }

    /**
     * Decodes the cropped file through Glide. The size passed to ResizeTransformation is 400×400
     * for a head and 800×800 for a background. The bitmap is shown, then saved and uploaded.
     * Memory and disk caching are off because every crop writes to the same cropped.jpg Uri, so a
     * cached entry would return an earlier crop.
     */
    private void loadPickedImage(Uri source)
    {
        if ( pendingImageType == ImageType.HEAD) {
            Glide
                    .with(this)
                    .load(source)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new ResizeTransformation(this, 400, 400))
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                        public void applyBitmap(Bitmap croppedImage, GlideAnimation glideAnimation) {
                            hideLoadingDialog();
                            // The view gets the bitmap returned by Bitmap.createBitmap, and the
                            // bitmap Glide delivered is the one compressed into the upload file.
                            Bitmap image = Bitmap.createBitmap(croppedImage);
                            headImageView.setImageBitmap(image);
                            saveCroppedBitmap(croppedImage, ImageType.HEAD);
                            // The flag is cleared only after saving and starting the upload, so a
                            // new image cannot be started while this one is still being written.
                            isProcessingImage = false;
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            applyBitmap(bitmap, glideAnimation);
                        }
                    });
            // This event is logged as soon as the load is started, before the bitmap arrives.
            DataStatistics.onEvent(this,
                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_HEAD_SAVE);
        } else if ( pendingImageType == ImageType.BACKGROUND ) {
            Glide
                    .with(this)
                    .load(source)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new ResizeTransformation(this, 800, 800))
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                        public void applyBitmap(Bitmap croppedImage, GlideAnimation glideAnimation) {
                            hideLoadingDialog();
                            Bitmap image = Bitmap.createBitmap(croppedImage);
                            backgroundImageView.setImageBitmap(image);
                            saveCroppedBitmap(croppedImage, ImageType.BACKGROUND);
                            isProcessingImage = false;
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            applyBitmap(bitmap, glideAnimation);
                        }
                    });
            DataStatistics.onEvent(this,
                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_BG_SAVE);
        } else {
            hideLoadingDialog();
        }
    }

    private void bindTopBarActions() {
        // setupViews must run before backButton and saveButton are read.
        topBar.setupViews();

        View.OnClickListener backListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar back button goes through onBackPressed, so it gets the same
                // unsaved-changes prompt as the system back key.
                onBackPressed();
            }
        };

        topBar.backButton.setOnClickListener(backListener);

        View.OnClickListener profileDoneListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatistics.onEvent(EditProfileActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT_SAVE);
                // With no changes, no request is sent: the same success toast is shown and the
                // screen closes 200 ms later. Image uploads never set profileChanged, because they
                // are already done when the image is picked.
                if(!profileChanged) {
                    showToast("亲, 资料保存成功了哦~");
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                } else {
                    final String sexLabel = sexText.getText().toString();
                    // The sex index starts at 0 and is set from the label, then passed as a value
                    // of zero or more, so updateProfile always includes sex.
                    int selectedSexIndex = 0;
                    if (sexLabel.equals("")) {
                        selectedSexIndex = 0;
                    } else if (sexLabel.equals("")) {
                        selectedSexIndex = 1;
                    }

                    // The values are read from the text views, not from user, so all edits made on
                    // this screen are what gets sent.
                    final String currentUserName = userNameText.getText().toString();
                    final String currentNickName = nickNameText.getText().toString();
                    final String currentIntroduction = introductionText.getText().toString();
                    final String currentBirthday = birthdayText.getText().toString();
                    final int currentSexIndex = selectedSexIndex;

                    updateProfile(currentUserName, currentNickName, currentIntroduction,
                            currentSexIndex, currentBirthday);
                }
            }
        };

        topBar.saveButton.setOnClickListener(profileDoneListener);
    }

    private void populateProfileViews() {
        // With a null user no view is filled and the layout defaults stay.
        if(user!=null){
            // The cellphone row always loses its compound drawables. The user-name row loses them
            // only when a user name exists, which matches the click handler refusing to edit it
            // then.
            cellphoneText.setCompoundDrawables(null, null, null, null);
            if(user.getUserName()!=null) {
                userNameText.setCompoundDrawables(null, null, null, null);
                userNameText.setText(user.getUserName());
            } else {
                userNameText.setText("");
            }

            if(user.getName()!=null) {
                nickNameText.setText(user.getName());
            } else {
                nickNameText.setText("");
            }

            if(user.getIntroduction()!=null) {
                introductionText.setText(user.getIntroduction());
            }

            if(user.getCellphone()!=null) {
                cellphoneText.setText(user.getCellphone());
            }

            // Sex value 1 picks the first label and any other non-null value the second.
            if(user.getSex()!=null) {
                String sex = user.getSex() == 1 ? "" : "";
                sexText.setText("" + sex);
            } else {
                sexText.setText("");
            }
            if(user.getBirthday()!=null) {
                // Formatted as yyyy-MM-dd, the same pattern the date picker and updateProfile use,
                // so a displayed birthday can be parsed back.
                String birthday = new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday());
                birthdayText.setText("" + birthday);
            } else {
                birthdayText.setText("");
            }

            if (!TextUtils.isEmpty(user.getHeadImageUrl()) ) {
                // Head images are loaded through CircleTransformation and set straight on the
                // view. Disk cache SOURCE keeps the downloaded original, while the memory cache is
                // skipped.
                Glide
                        .with(this)
                        .load(user.getHeadImageUrl())
                        .asBitmap()
                        .transform(new CircleTransformation(this))
                        .placeholder(R.drawable.place_holder_wish_profile_logo)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>(
                                Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap bitmap,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                headImageView.setImageBitmap(bitmap);
                            }
                        });
            }

            if (!TextUtils.isEmpty(user.getProfileImageUrl())) {
                // The background image is loaded without a transformation and otherwise the same
                // way as the head image.
                Glide
                        .with(this)
                        .load(user.getProfileImageUrl())
                        .asBitmap()
                        .placeholder(R.drawable.place_holder_wish_profile_background)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>(
                                Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap bitmap,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                backgroundImageView.setImageBitmap(bitmap);
                            }
                        });
            }
        }
    }

    private void initImageChooser() {
        // Built with the stored chooserType and chooserPath, and with this activity as listener,
        // so onImageChosen gets the picked file.
        chooserManager = new ImageChooserManager(this, chooserType, false);
        chooserManager.setImageChooserListener(this);
        chooserManager.reinitialize(chooserPath);
    }

    private void startGalleryPicker() {
        // The camera tile is hidden in the grid because the popup offers camera capture as its own
        // option.
        imagePicker.setShowCamera(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void startCameraCapture() {
        // ImagePicker keeps the capture file, which onActivityResult reads with getTakeImageFile
        // under REQUEST_CAMERA.
        imagePicker.takePicture(this, REQUEST_CAMERA);
    }

    private void showImageSourceDialog() {

        imageSourcePopup = new ImageSourceDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option logs a head or background event based on pendingImageType, starts
                // its flow and dismisses the popup; cancel only dismisses it.
                switch (view.getId()) {
                    case R.id.take_photo:
                        if (pendingImageType==ImageType.HEAD) {
                            DataStatistics.onEvent(EditProfileActivity.this,
                                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_HEAD_FROM_CAMERA);
                        } else {
                            DataStatistics.onEvent(EditProfileActivity.this,
                                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_BG_FROM_CAMERA);
                        }
                        startCameraCapture();
                        imageSourcePopup.dismiss();
                        break;

                    case R.id.choose_photo:
                        if (pendingImageType==ImageType.HEAD) {
                            DataStatistics.onEvent(EditProfileActivity.this,
                                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_HEAD_FROM_ALBUM);
                        } else {
                            DataStatistics.onEvent(EditProfileActivity.this,
                                           DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_BG_FROM_ALBUM);
                        }
                        startGalleryPicker();
                        imageSourcePopup.dismiss();
                        break;

                    case R.id.create_wish_layout_cancel:
                        imageSourcePopup.dismiss();
                        break;
                }
            }
        }, true);

        // Shown at the bottom centre of the window, anchored on the scroll view.
        imageSourcePopup.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        // Marks an image as in progress before the crop starts, so further taps on the image views
        // are ignored until the crop result is handled.
        isProcessingImage = true;
        // The crop is started on the main thread because startCrop launches an activity. The
        // launch intent is replaced with an empty one first, as in the other pick paths.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                imagePath = chosenImage.getFilePathOriginal();

                Intent intent = new Intent();
                setIntent(intent);

                Uri source = Uri.fromFile(new File(imagePath));
                startCrop(source);
            }
        });
    }

    @Override
    public void onError(String s) {
        // Chooser errors are only logged.
        Log.i(tag, "OnError: " + s);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts, so each visible period is recorded once.
        DataStatistics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataStatistics.onPageStart(this,
                                   DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The user is saved under the same key as the launch extra, so restoring the activity can
        // recover the object being edited.
        outState.putSerializable(ExtraKey.USER.getKey(), user);
        super.onSaveInstanceState(outState);
    }
}
