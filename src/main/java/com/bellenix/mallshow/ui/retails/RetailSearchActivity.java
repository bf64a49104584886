/*
 * Shows a search box and turns the typed keyword into up to three links: search in the mall, in
 * the city, or among all merchants. Each link opens RetailsActivity in search mode with the
 * keyword and an area. Typing is debounced: each text change schedules a SearchTask on a
 * background scheduler 200 ms later. The task posts to SearchHandler only if its keyword is still
 * the latest one typed. SearchHandler was created in onCreate, so it runs on the UI thread; it
 * rewrites the link labels, stores queryString and enables the links, which the click listeners
 * then read.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.retail.domain.Mall;
import com.bellatia.wish.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RetailSearchActivity extends BaseActivity {
    
    /**
     * Only RETAILS_SEARCH_MALL makes the in-mall link visible and puts the mall's name in its
     * label; the city and all links are shown for every scope.
     */
    public enum SearchScope {
        RETAILS_SEARCH_ALL,
        RETAILS_SEARCH_CITY,
        RETAILS_SEARCH_MALL
    }
    /**
     * Default only; readExtras overwrites it with whatever the RETAIL_SEARCH_ACTIVITY_TYPE extra
     * holds.
     */
    SearchScope searchScope = SearchScope.RETAILS_SEARCH_ALL;
    public Mall mall;
    
    private SearchView searchView;
    /**
     * Latest non-empty text typed, written on each text change and compared by SearchTask on the
     * scheduler thread to drop stale keystrokes.
     */
    private String lastQuery;
    private TextView searchInMallView;
    private TextView searchInCityView;
    private TextView searchInAllView;
    /**
     * Keyword the links currently show, set by SearchHandler and sent to RetailsActivity by each
     * click listener; it can trail the box by up to the 200 ms delay.
     */
    private String queryString;
    
    /**
     * Runs the delayed SearchTasks off the UI thread; onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
    private SearchHandler searchHandler;
    
    @Override
    protected String getTitleText() {
        return getString(R.string.retail_search_title); 
    }
    
    @Override
    protected void readExtras(Bundle arguments) {
        searchScope = (SearchScope) getExtra(ExtraKey.RETAIL_SEARCH_ACTIVITY_TYPE);
        mall = (Mall) getExtra(ExtraKey.MALL);
        if (mall != null) {
            // Storing the mall in the session lets the city link and the city label, which both
            // read the session, use it.
            UserSession.getInstance().setCurrentMall(mall);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_search);
        searchHandler = new SearchHandler();
        searchInMallView = (TextView)findViewById(R.id.search_in_mall);
        searchInCityView = (TextView)findViewById(R.id.search_in_city);
        searchInAllView = (TextView)findViewById(R.id.search_in_all);
        
        // All three links stay disabled until SearchHandler receives a non-empty keyword.
        searchInMallView.setEnabled(false);
        searchInCityView.setEnabled(false);
        searchInAllView.setEnabled(false);
        
        if (searchScope != SearchScope.RETAILS_SEARCH_MALL) {
            searchInMallView.setVisibility(View.GONE);
        }else{
            searchInMallView.setVisibility(View.VISIBLE);
        }
        
        searchInMallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RetailSearchActivity.this, RetailsActivity.class);
                intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_SEARCH);
                intent.putExtra("queryString", queryString);
                intent.putExtra("area", "mall");
                // Sends both the name, which RetailsActivity uses for its title, and the Mall,
                // which RetailsActivity passes to its search fragment.
                intent.putExtra("areaName", mall.getName());
                intent.putExtra(ExtraKey.MALL.getName(), mall);
                startActivity(intent);
            }
        });
        
        searchInCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RetailSearchActivity.this, RetailsActivity.class);
                intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_SEARCH);
                intent.putExtra("queryString", queryString);
                intent.putExtra("area", "city");
                // Reads the current mall at click time: the one this screen or an earlier one was
                // opened with (readExtras keeps it in the session).
                Mall currentMall = UserSession.getInstance().getCurrentMall();
                // With no current mall the areaName is empty, and RetailsActivity then keeps its
                // default list title instead of an area title.
                intent.putExtra("areaName", currentMall == null ? "" : currentMall.getName());
                startActivity(intent);
            }
        });
        
        searchInAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RetailSearchActivity.this, RetailsActivity.class);
                intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_SEARCH);
                intent.putExtra("queryString", queryString);
                // "all" is the area value RetailsActivity checks to choose its all-merchants
                // title.
                intent.putExtra("area", "all");
                intent.putExtra("areaName", "所有商户");
                startActivity(intent);
            }
        });
        
        searchView = (SearchView)findViewById(R.id.search_view);
        // Looks up the SearchView's internal query field by its framework id so its hint colour
        // can be set.
        int textViewID = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView)searchView.findViewById(textViewID);
        textView.setHintTextColor(getResources().getColor(R.color.text_color_hint));
        
        searchView.setVisibility(View.VISIBLE);
        // The box opens expanded with no submit button; searches start from the links, not from
        // submit.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On API 14 and later this expands the view as an action view, giving the field focus.
            searchView.onActionViewExpanded();
        }


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning true consumes the close event, so the framework neither clears the
                // query nor collapses the box.
                return true;
            }
        });
        
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is skipped, so clearing the box leaves the links showing the last
                // keyword. Example: typing "a" then "ab" within 200 ms schedules two tasks; the
                // "a" task finds lastQuery is "ab" and does nothing, and only "ab" reaches the
                // handler.
                if (newText != null && newText.length() > 0) {
                    lastQuery = newText;
                    scheduleSearch(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {          
                // Submit only hides the keyboard; it starts no search.
                hideKeyboard();
                return true;
            }
        });
    }
    
    public void scheduleSearch(String query) {
        schedule(new SearchTask(query), 200);
    }
    
    /**
     * scheduleSearch drops the returned future, so earlier tasks are not cancelled; SearchTask.run
     * skips them by comparing against lastQuery instead.
     */
    public ScheduledFuture<?> schedule(Runnable runnable, long delay) {
        return scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
    
    class SearchTask implements Runnable {

        String keyword;
        
        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Runs on a scheduler thread, so it posts to the handler rather than touching views
            // itself.
            if (keyword != null && keyword.equals(lastQuery)) {
                searchHandler.sendMessage(searchHandler.obtainMessage(
                        SearchHandler.SEARCH_KEYWORD_UPDATE, keyword));
            }else if (TextUtils.isEmpty(keyword)) {
                // An empty keyword posts "", which makes the handler clear and disable all three
                // links.
                searchHandler.sendMessage(searchHandler.obtainMessage(
                        SearchHandler.SEARCH_KEYWORD_UPDATE, ""));
            }

        }
    }
    
    private class SearchHandler extends Handler {
        
        /**
         * The only message code the handler acts on; any other code is ignored.
         */
        public static final int SEARCH_KEYWORD_UPDATE = 1;
        
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
            case SEARCH_KEYWORD_UPDATE:
                String keyword = (String)msg.obj;
                // queryString is updated before the empty check, so an empty keyword also clears
                // what the links would send.
                queryString = keyword;
                if (keyword == null || keyword.isEmpty()) {
                    searchInMallView.setText("");
                    searchInCityView.setText("");
                    searchInAllView.setText("");
                    
                    searchInMallView.setEnabled(false);
                    searchInCityView.setEnabled(false);
                    searchInAllView.setEnabled(false);
                    
                    break;
                }
                
                String mallName = "";
                // In other scopes, or without a mall, the in-mall label is left unchanged; that
                // link is hidden in the other scopes.
                if (searchScope == SearchScope.RETAILS_SEARCH_MALL && mall != null) {
                    mallName = mall.getName();
                    searchInMallView.setText("在“"+mallName+"”搜索“"+keyword+"” >>");
                }
            
                // The city label uses the session's current mall name, or an empty name when there
                // is none.
                String cityName = UserSession.getInstance().getCurrentMall() == null ?  "" 
                        : UserSession.getInstance().getCurrentMall().getName();
                searchInCityView.setText("在“"+cityName
                        +"” 搜索“"+keyword+"”  >>");
                searchInAllView.setText("在所有商户中搜索“"+keyword+"”  >>");
                
                // All three are enabled, including the in-mall link even when it is hidden.
                searchInMallView.setEnabled(true);
                searchInCityView.setEnabled(true);
                searchInAllView.setEnabled(true);
                break;
            default:
                break;
                
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // shutdownNow drops the pending delayed tasks before the activity is torn down.
        scheduler.shutdownNow();
        super.onDestroy();
    }
    
    private void hideKeyboard() {
        // inputMethodManager is inherited from BaseActivity; the keyboard is hidden only when some
        // view holds focus, and the SearchView's focus is then cleared too.
        if (inputMethodManager != null) {
            View view = getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.clearFocus();
            }
        }
    }
}
