package com.bellatia.wish.event;

import com.bellenix.wish.domain.Feed;

import java.io.File;

/**
 * Result of posting a newly created wish. On success the feed is the server copy and the share
 * screen is requested; on failure the feed and its three image files are kept so the upload can
 * be retried.
 */
public class FeedShareEvent {

    private final boolean success;
    private final Feed feed;
    private final File coverFile;
    private final File mediaFile;
    private final File thumbFile;

    public FeedShareEvent(boolean success, Feed feed, File coverFile, File mediaFile, File thumbFile) {
        this.success = success;
        this.feed = feed;
        this.coverFile = coverFile;
        this.mediaFile = mediaFile;
        this.thumbFile = thumbFile;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * A successful post opens the share screen directly.
     */
    public boolean isDirectShare() {
        return success;
    }

    /**
     * A successful post asks for the share screen.
     */
    public boolean isShareRequested() {
        return success;
    }

    public Feed getFeed() {
        return feed;
    }

    /**
     * The left image file of a failed post (null on success).
     */
    public File getCoverFile() {
        return coverFile;
    }

    /**
     * The right image file of a failed post (null on success).
     */
    public File getMediaFile() {
        return mediaFile;
    }

    /**
     * The preview image file of a failed post (null on success).
     */
    public File getThumbFile() {
        return thumbFile;
    }
}
