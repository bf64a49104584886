/*
 * Checks FeedCacheManager's local store of feed lists, kept per list type and, for category lists,
 * per category id. Rows read back must turn into Feed objects in stored order, with their authors
 * and labels. Storing a wish that is already there replaces its row in place, and deleting a
 * category list leaves nothing to read for it.
 */
package com.bellatia.wish.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellenix.domain.Label;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest extends AppTest {

    /**
     * List type codes handed to the cache: the following list is stored with no category id, the
     * category list with one.
     */
    private static final int FOLLOWING_LIST = 4;
    private static final int CATEGORY_LIST = 2;

    /**
     * Builds a minimal wish whose author is derived from the uuid ("b" gives user "u-b" named
     * "作者b") and whose one label takes the title's length as uid, so "猫还是狗" gets uid 4.
     */
    private static Feed feed(String uuid, String title, String label) {
        Feed feed = new Feed();
        feed.setUuid(uuid);
        feed.setTitle(title);
        User user = new User();
        user.setUuid("u-" + uuid);
        user.setName("作者" + uuid);
        feed.setUser(user);
        Label l = new Label();
        l.setUid((long) title.length());
        l.setName(label);
        feed.setLabels(Arrays.asList(l));
        return feed;
    }

    @Test
    public void aFeedListIsStoredAndReadBackInOrderWithItsLabels() {
        FeedCacheManager cache = FeedCacheManager.getInstance();
        cache.cacheFeeds(FOLLOWING_LIST, null, Arrays.asList(feed("a", "去海边还是去山里", "旅行"),
                feed("b", "猫还是狗", "宠物")));

        // getCachedFeeds returns the stored rows and toFeeds turns them back into Feed objects.
        List<Feed> stored = cache.toFeeds(cache.getCachedFeeds(FOLLOWING_LIST));
        assertEquals(2, stored.size());
        assertEquals("去海边还是去山里", stored.get(0).getTitle());
        assertEquals("作者b", stored.get(1).getUser().getName());
        assertEquals("宠物", stored.get(1).getLabels().get(0).getName());

        // The same wish stored again replaces its row and keeps its place.
        cache.cacheFeeds(FOLLOWING_LIST, null, Arrays.asList(feed("b", "猫还是狗？", "宠物")));
        stored = cache.toFeeds(cache.getCachedFeeds(FOLLOWING_LIST));
        // The second store held only b, yet a is still there: caching a list adds to the stored
        // rows rather than replacing the whole list.
        assertEquals(2, stored.size());
        assertEquals("猫还是狗？", stored.get(1).getTitle());
    }

    @Test
    public void aDeletedCategoryListIsNotReadBackAfterwards() {
        FeedCacheManager cache = FeedCacheManager.getInstance();
        // The category list is keyed by its id, 7 here, and deleteFeeds must be given the same
        // type and id.
        cache.cacheFeeds(CATEGORY_LIST, 7L, Arrays.asList(feed("c", "看海还是看山", "旅行")));
        assertEquals(1, cache.getCachedFeeds(CATEGORY_LIST).size());

        cache.deleteFeeds(CATEGORY_LIST, 7L);
        assertTrue(cache.getCachedFeeds(CATEGORY_LIST).isEmpty());
    }
}
