/*
 * Lists the word arts of one category in a grid and turns a click into a finished selection.
 * loadData fetches a page of word arts for the category and replaces the grid contents. A click on
 * an item whose thumbnail has loaded first fetches its background image, if it has one, then one
 * rendered image per word from the text-image service. Once every word image is in, the dialog is
 * hidden, the host activity finishes and a SelectWordsEvent with the whole list and the clicked
 * position is posted.
 */
package com.bellatia.wish.ui.wordart;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Category;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Word;
import com.bellenix.domain.WordArt;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.model.Pager;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.SelectWordsEvent;
import com.bellatia.wish.ui.base.BaseListFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordArtListFragment extends BaseListFragment<WordArt,GridView> {
    private Category category;
    private WordArtGridAdapter gridAdapter;
    /**
     * Holds the last page from loadData. It is the list sent in SelectWordsEvent, so positions
     * there match grid positions.
     */
    private List<WordArt> wordArts;
    /**
     * Set to true by any rendered word whose color can change, and set back to false at the start
     * of each render; it picks the flag posted with the event.
     */
    private boolean hasColorfulWord;


    /**
     * The category travels as a serializable argument under ExtraKey.CATEGORY and is read back in
     * onCreate.
     */
    public static WordArtListFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.CATEGORY.getName(), category);
        WordArtListFragment fragment = new WordArtListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadBackgroundImage(final WordArt art, final int position){
        this.post(new Runnable() {
            @Override
            public void run() {
                WordArtListFragment.this.showLoadingDialog();
            }
        });

        // With no background URL, or once detached, the word images are fetched straight away
        // without a background bitmap.
        if(this.isDetached() || art.getBackgroundImageUrl() == null){
            renderTextImages(art, position);
            return;
        }

        Log.v("BackgroundImageUrl", art.getBackgroundImageUrl());
        // Both Glide caches are bypassed, so the background is downloaded afresh on every click. A
        // failure hides the dialog, shows a retry tip and stops the chain.
        Glide.with(this).load(art.getBackgroundImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                art.setBitmap(loadedImage);
                renderTextImages(art, position);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                WordArtListFragment.this.hideLoadingDialog();
                WordArtListFragment.this.showTip(LocalizedStrings.getText("DOWNLOAD_FAILED_AGAIN"), false);
            }
        });
    }

    private void renderTextImages(final WordArt art, final int position){
        final List<Word> words = art.getWords();
        final List<Word> renderedWords = new ArrayList<>();
        hasColorfulWord = false;

        // An art with no words returns here, so no word image is fetched and no selection event is
        // posted.
        if(words == null || words.isEmpty()){
            this.post(new Runnable() {
                @Override
                public void run() {
                    WordArtListFragment.this.hideLoadingDialog();
                }
            });
            return;
        }
        for (final Word word : words) {
            if(word.getCanChangeColor()){
                hasColorfulWord = true;
            }
            // These run for every word, so the art keeps the last word's values. For words with
            // default colors 0 then 5, blackColor ends false and defaultColor ends 5.
            art.setBlackColor(word.getDefaultColor() == 0);
            art.setDefaultColor(word.getDefaultColor());

            String encodedText = null;
            String textImageUrl = null;
            try {
                // URLEncoder form-encodes the text, so a space becomes a plus sign: "a b" becomes
                // "a+b". Java always supports UTF-8, so the catch is not expected to run.
                encodedText = URLEncoder.encode(word.getDefaultText(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            textImageUrl = AppConfig.wordImageUrl + "?wordId=" + word.getUid() + "&text=" + encodedText;

            Log.v("TextUrl", textImageUrl);
            // Words reached after detach are skipped and never counted in renderedWords, so the
            // completion check below cannot pass for that click.
            if(this.isDetached()){
                continue;
            }
            // the whole art is selected once every word image has been loaded
            Glide.with(this).load(textImageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                    word.setBitmap(loadedImage);
                    renderedWords.add(word);
                    // Loads can finish in any order; with 3 words the check passes only on the
                    // third success. A failed load never adds its word, so that click posts no
                    // event.
                    if(words.size() == renderedWords.size()){
                        WordArtListFragment.this.hideLoadingDialog();
                        // The activity is finished before the event is posted. The event carries
                        // the full wordArts list and the clicked position.
                        WordArtListFragment.this.getActivity().finish();
                        if(hasColorfulWord){
                            EventBus.getDefault().post(new SelectWordsEvent(wordArts, position, true));
                        }else{
                            EventBus.getDefault().post(new SelectWordsEvent(wordArts, position, false));
                        }
                        Analytics.trackEvent(WordArtListFragment.this.getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SELECT_WORDART);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    WordArtListFragment.this.showTip(LocalizedStrings.getText("DOWNLOAD_FAILED_AGAIN"), false);
                    WordArtListFragment.this.hideLoadingDialog();
                }
            });
        }
    }
    @Override
    protected void onItemPicked(WordArt item) {
        super.onItemPicked(item);
    }

    @Override
    protected void onItemClicked(WordArt item, int position) {
        super.onItemClicked(item, position);
        // WordArtGridAdapter sets loadDone once the thumbnail shows, so clicks on cells still
        // loading only produce a tip.
        if(item.getLoadDone()){
            loadBackgroundImage(item, position);
        }else{
            showTip(LocalizedStrings.getText("LOADED_CAN_CHOOSE"), true);
        }
    }

    @Override
    protected void loadPage(boolean clearData) {

    }

    @Override
    protected void loadLazyData() {
        Map<String,Object> params = new HashMap<>();
        // pageNumber and defaultType are inherited fields. categoryId is sent only when the
        // category has a uid.
        params.put("page", pageNumber);
        params.put("pageSize", defaultType);
        if(category.getUid() != null) {
            params.put("categoryId", category.getUid());
        }

        this.post(new Runnable() {
            @Override
            public void run() {
                WordArtListFragment.this.showLoadingDialog();
            }
        });
        ApiClient.sendRequest(hostContext, false, "wish/category/wordArts", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String ack) {
               WordArtListFragment.this.hideLoadingDialog();
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                WordArtListFragment.this.hideLoadingDialog();
                Pager response = JsonUtils.fromJson(responseObject.getData(), Pager.class);
                // loaded takes the reply's hasNextPage value, and replaceData swaps in this page
                // instead of appending it.
                WordArtListFragment.this.loaded = response.isHasNextPage();
                wordArts = JsonUtils.fromJson(response.getRows(), new TypeReference<List<WordArt>>() {
                });
                WordArtListFragment.this.replaceData(wordArts);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wish_word_art_layuot;
    }

    @Override
    protected String getEmptyText() {
        return "没有数据";
    }

    @Override
    protected String getNoMoreText() {
        return "已全部加载完毕";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter exists by now because onCreate, which runs earlier in the fragment
        // lifecycle, created it.
        setListAdapter(gridAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(hasArgument(ExtraKey.CATEGORY)){
            category = (Category) getArgument(ExtraKey.CATEGORY);
        }
        gridAdapter = new WordArtGridAdapter(hostContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
