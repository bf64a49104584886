package com.bellatia.wish.ui.wish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Category;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Sticker;
import com.bellenix.domain.Word;
import com.bellenix.domain.WordArt;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.event.SelectWordsEvent;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.wordart.WordArtActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.FeedViewHelper;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StrokeTextView;
import com.bellatia.wish.widgets.TopBarCreateWishStep2;
import com.bellatia.wish.widgets.drawingview.DrawingBoardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Step two of creating a wish: the photos from step one, a title, labels, stickers and word art,
 * then publishing. A one-photo wish also has a second title and the two choice texts. Publishing
 * draws the photo area, with its stickers and word art, into the image files and sends them with
 * FeedViewHelper.createFeed; the main screen shows the outcome.
 */
public class CreateWishStep2Activity extends BaseActivity {

    TopBarCreateWishStep2 mTopBar;
    TextView createWishStep2TextTitle;
    ImageView createWishStep2ImageLeft;
    ImageView createWishStep2ImageRight;
    SquareLayout createWishStep2LayoutWish;
    RelativeLayout createWishStep2LayoutStickers;
    TextView createWishStep2TextLabel;
    TextView createWishStep2TextSticker;
    TextView createWishStep2TextDaub;
    DrawingBoardView drawView;
    SquareLayout paintBrushView;
    LinearLayout layoutDaubBottom;
    HorizontalListView horizontalDaubStyle;
    SeekBar daubSeekBar;
    ImageView daubIconUndo;
    ImageView daubIconRedo;
    ImageView daubIconCancel;
    ImageView daubIconSure;
    ImageView daub_view;
    LinearLayout layoutDealImage;
    RelativeLayout mEmptyData;
    TextView mReloadData;
    ImageView daubIconEraser;
    ImageView daubIconPaint;
    LinearLayout daubLayoutEraser;
    LinearLayout daubLayoutPaint;
    RelativeLayout layoutOrigin;
    RelativeLayout layoutWordArt;
    TextView createWishStep2TextWordArt;
    RelativeLayout createWishStep2LayoutTitle;
    ImageView createWishOneChosenPhoto;
    StrokeTextView createWishOneWrittenTopTitle;
    StrokeTextView createWishOneWrittenBottomTitle;
    TextView createWishOneStep2LeftEmoji;
    TextView createWishOneStep2RightEmoji;
    LinearLayout createWishPhotoContainerTwoPhoto;
    LinearLayout createWishOneEmoji;
    TextView buttonMore;
    HorizontalListView createWishSingleShow;

    private CreateWishActivity.CreateMode createMode = CreateWishActivity.CreateMode.TWO;
    private String leftPath;
    private String rightPath;
    private List<Label> labels = new ArrayList<Label>();
    /**
     * Stickers put on the photo, each with the view that shows it.
     */
    private Map<Sticker, View> placedStickers = new HashMap<Sticker, View>();
    private CreateWishStep2StickerAdapter stickerAdapter;
    private CreateWishStep2WordArtAdapter wordArtAdapter;
    private boolean publishing;

    public static void start(CreateWishActivity activity, CreateWishActivity.CreateMode mode, File leftImage,
                             File rightImage, Label label) {
        Intent intent = new Intent(activity, CreateWishStep2Activity.class);
        intent.putExtra(ExtraKey.CREATE_WISH_STYLE.getName(), mode);
        intent.putExtra("leftImage", leftImage.getAbsolutePath());
        if (rightImage != null) {
            intent.putExtra("rightImage", rightImage.getAbsolutePath());
        }
        intent.putExtra(ExtraKey.LABEL.getName(), label);
        activity.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.CREATE_WISH_STYLE)) {
            createMode = getExtra(ExtraKey.CREATE_WISH_STYLE);
        }
        leftPath = getIntent().getStringExtra("leftImage");
        rightPath = getIntent().getStringExtra("rightImage");
        if (hasExtra(ExtraKey.LABEL)) {
            labels.add((Label) getExtra(ExtraKey.LABEL));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_create_wish_step2);
        ButterKnife.bind(this);
        setupTopBar();
        showPhotos();
        showLabels();

        // Finger drawing is not part of this screen yet.
        createWishStep2TextDaub.setVisibility(View.GONE);
        paintBrushView.setVisibility(View.GONE);
        layoutDaubBottom.setVisibility(View.GONE);
        mEmptyData.setVisibility(View.GONE);

        createWishStep2TextTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                createWishOneWrittenTopTitle.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        createWishStep2TextLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askText(getString(R.string.create_wish_label_hint), null, new TextListener() {
                    @Override
                    public void onText(String text) {
                        addLabel(text);
                    }
                });
            }
        });

        stickerAdapter = new CreateWishStep2StickerAdapter(this, (int) (56 * getResources().getDisplayMetrics().density));
        wordArtAdapter = new CreateWishStep2WordArtAdapter(this);
        createWishSingleShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Sticker) {
                    placeSticker((Sticker) item);
                } else if (item instanceof WordArt) {
                    placeWordArt((WordArt) item);
                }
            }
        });
        createWishStep2TextSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers();
            }
        });
        mReloadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers();
            }
        });
        createWishStep2TextWordArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordArtActivity.start(CreateWishStep2Activity.this);
            }
        });
        EventBus.getInstance().register(this);
        loadStickers();
    }

    private void setupTopBar() {
        mTopBar.setTitle(getString(R.string.create_wish_step2_title));
        mTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * A one-photo wish shows its photo with the titles written on it and the two choice texts
     * under it, which the person can change; a two-photo wish shows the photos side by side.
     */
    private void showPhotos() {
        Bitmap left = BitmapFactory.decodeFile(leftPath);
        if (createMode == CreateWishActivity.CreateMode.ONE) {
            createWishPhotoContainerTwoPhoto.setVisibility(View.GONE);
            createWishOneChosenPhoto.setVisibility(View.VISIBLE);
            createWishOneChosenPhoto.setImageBitmap(left);
            createWishOneEmoji.setVisibility(View.VISIBLE);
            createWishOneWrittenTopTitle.setVisibility(View.VISIBLE);
            createWishOneWrittenBottomTitle.setVisibility(View.VISIBLE);
            buttonMore.setVisibility(View.VISIBLE);
            buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askText(getString(R.string.create_wish_title2_hint),
                            createWishOneWrittenBottomTitle.getText().toString(), new TextListener() {
                                @Override
                                public void onText(String text) {
                                    createWishOneWrittenBottomTitle.setText(text);
                                }
                            });
                }
            });
            editOnClick(createWishOneStep2LeftEmoji);
            editOnClick(createWishOneStep2RightEmoji);
        } else {
            createWishOneChosenPhoto.setVisibility(View.GONE);
            createWishPhotoContainerTwoPhoto.setVisibility(View.VISIBLE);
            createWishStep2ImageLeft.setImageBitmap(left);
            createWishStep2ImageRight.setImageBitmap(BitmapFactory.decodeFile(rightPath));
            createWishOneEmoji.setVisibility(View.GONE);
            createWishOneWrittenTopTitle.setVisibility(View.GONE);
            createWishOneWrittenBottomTitle.setVisibility(View.GONE);
            buttonMore.setVisibility(View.GONE);
        }
    }

    private void editOnClick(final TextView choice) {
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askText(getString(R.string.create_wish_choice_hint), choice.getText().toString(), new TextListener() {
                    @Override
                    public void onText(String text) {
                        choice.setText(text);
                    }
                });
            }
        });
    }

    interface TextListener {
        void onText(String text);
    }

    /**
     * Asks for a line of text; an empty answer is ignored.
     */
    private void askText(String title, String current, final TextListener listener) {
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        if (current != null) {
            input.setText(current);
        }
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            listener.onText(text);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The server gives the label of that name, making it when it is new.
     */
    private void addLabel(String name) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        ApiClient.request(this, true, "wish/label/create", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                Label label = JsonUtils.fromJson(response.getData(), Label.class);
                if (label != null) {
                    labels.add(label);
                    showLabels();
                }
            }
        });
    }

    private void showLabels() {
        if (labels.isEmpty()) {
            createWishStep2TextLabel.setText(R.string.create_wish_add_label);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Label label : labels) {
            text.append('#').append(label.getName()).append(' ');
        }
        createWishStep2TextLabel.setText(text.toString().trim());
    }

    /**
     * Fills the strip with the stickers of every sticker category; a failed load offers a reload.
     */
    private void loadStickers() {
        createWishSingleShow.setAdapter(stickerAdapter);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("pageSize", 100);
        ApiClient.request(this, false, "wish/stickers/category/sub", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                mEmptyData.setVisibility(View.VISIBLE);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                mEmptyData.setVisibility(View.GONE);
                List<Category> categories = JsonUtils.fromJson(response.getData(), new TypeReference<List<Category>>() {
                });
                List<Sticker> stickers = new ArrayList<Sticker>();
                if (categories != null) {
                    for (Category category : categories) {
                        if (category.getStickers() != null) {
                            stickers.addAll(category.getStickers());
                        }
                    }
                }
                stickerAdapter.setItems(stickers);
            }
        });
    }

    /**
     * Puts the sticker in the middle of the photo; tapping it there takes it off again.
     */
    private void placeSticker(final Sticker sticker) {
        if (placedStickers.containsKey(sticker)) {
            return;
        }
        ImageView view = new ImageView(this);
        int size = createWishStep2LayoutStickers.getWidth() / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        createWishStep2LayoutStickers.addView(view, params);
        Glide.with(this).load(sticker.getImageUrl()).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWishStep2LayoutStickers.removeView(v);
                placedStickers.remove(sticker);
            }
        });
        placedStickers.put(sticker, view);
    }

    /**
     * Word art chosen in WordArtActivity: the strip offers the arts of that list and the chosen
     * one goes on the photo.
     */
    public void onEvent(final SelectWordsEvent event) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                wordArtAdapter.setItems(event.getWordArts());
                createWishSingleShow.setAdapter(wordArtAdapter);
                if (event.getPosition() >= 0 && event.getPosition() < event.getWordArts().size()) {
                    placeWordArt(event.getWordArts().get(event.getPosition()));
                }
            }
        });
    }

    /**
     * One word art at a time sits in the middle of the photo: its picture with its words, drawn
     * as images, under it.
     */
    private void placeWordArt(WordArt wordArt) {
        layoutWordArt.removeAllViews();
        LinearLayout art = new LinearLayout(this);
        art.setOrientation(LinearLayout.VERTICAL);
        art.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView picture = new ImageView(this);
        art.addView(picture);
        Glide.with(this).load(wordArt.getImageUrl()).into(picture);
        if (wordArt.getWords() != null) {
            for (Word word : wordArt.getWords()) {
                if (word.getBitmap() != null) {
                    ImageView wordView = new ImageView(this);
                    wordView.setImageBitmap(word.getBitmap());
                    art.addView(wordView);
                }
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutWordArt.addView(art, params);
        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutWordArt.removeAllViews();
            }
        });
    }

    private void publish() {
        if (publishing) {
            return;
        }
        String title = createWishStep2TextTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showTip(getString(R.string.create_wish_title_empty), false);
            return;
        }
        Bitmap picture = drawPhotoArea();
        Feed feed = new Feed();
        feed.setClientUuid(TextUtil.generateUuidString());
        feed.setTitle(title);
        feed.setUser(UserSession.getInstance().getCurrentUser());
        feed.setCreatedTime(new Timestamp(System.currentTimeMillis()));
        feed.setLabels(labels);
        feed.setLabelsString(labelsString());
        feed.setStickersString(stickersString());
        File leftFile = null;
        File rightFile = null;
        File previewFile = null;
        try {
            if (createMode == CreateWishActivity.CreateMode.ONE) {
                feed.setType(1);
                String title2 = createWishOneWrittenBottomTitle.getText().toString().trim();
                feed.setTitle2(TextUtils.isEmpty(title2) ? null : title2);
                feed.setLeftTitle(createWishOneStep2LeftEmoji.getText().toString());
                feed.setRightTitle(createWishOneStep2RightEmoji.getText().toString());
                previewFile = writeJpeg(picture, "create_wish_preview.jpg");
            } else {
                feed.setType(2);
                int half = picture.getWidth() / 2;
                leftFile = writeJpeg(Bitmap.createBitmap(picture, 0, 0, half, picture.getHeight()),
                        "create_wish_upload_left.jpg");
                rightFile = writeJpeg(Bitmap.createBitmap(picture, half, 0, picture.getWidth() - half,
                        picture.getHeight()), "create_wish_upload_right.jpg");
            }
        } catch (IOException e) {
            showTip(getString(R.string.create_wish_photo_failed), false);
            return;
        }
        publishing = true;
        // The local row lets the profile show the wish while it is sent, and lets a failed send
        // be retried from the feed.
        FeedCacheManager.getInstance().cacheFeed(4, null, feed, null, null);
        FeedViewHelper.createFeed(this, leftFile, rightFile, feed, previewFile);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The photo area as one picture: the photos with the stickers and the word art on them.
     */
    private Bitmap drawPhotoArea() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, layoutOrigin.getWidth()),
                Math.max(1, layoutOrigin.getHeight()), Bitmap.Config.ARGB_8888);
        layoutOrigin.draw(new Canvas(bitmap));
        return bitmap;
    }

    private File writeJpeg(Bitmap bitmap, String name) throws IOException {
        File file = new File(getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * "uid:x,y,style,isNew;" per label, placed one under the other on the left of the photo.
     */
    private String labelsString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            Label label = labels.get(i);
            text.append(label.getUid()).append(':').append(0.1f).append(',')
                    .append(0.1f * (i + 1)).append(',').append(0).append(',').append(false).append(';');
        }
        return text.toString();
    }

    /**
     * "uid:x,y,scale,angle;" per sticker, with its centre as a fraction of the photo's size.
     */
    private String stickersString() {
        StringBuilder text = new StringBuilder();
        float width = Math.max(1, createWishStep2LayoutStickers.getWidth());
        float height = Math.max(1, createWishStep2LayoutStickers.getHeight());
        for (Map.Entry<Sticker, View> entry : placedStickers.entrySet()) {
            View view = entry.getValue();
            float x = (view.getLeft() + view.getWidth() / 2f) / width;
            float y = (view.getTop() + view.getHeight() / 2f) / height;
            text.append(entry.getKey().getUid()).append(':').append(x).append(',').append(y)
                    .append(',').append(1).append(',').append(0).append(';');
        }
        return text.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTopBar != null) {
            EventBus.getInstance().unregister(this);
            ButterKnife.unbind(this);
        }
    }
}
