/*
 * Describes an event as a plain bean extending BasicDomain: a name and description, a time window
 * bounded by validFromTime and validToTime, a page title and url, and an attached Share. It can be
 * built empty and filled through setters, or built in one step with the seven-argument
 * constructor. No method compares the two times or checks any value, so keeping the window ordered
 * is left to callers.
 */
package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Share;

import java.sql.Timestamp;

public class Event extends BasicDomain {

    private String name;
    private String description;
    /**
     * Stored as java.sql.Timestamp, the JDBC timestamp type, so each bound carries date, time and
     * fractional seconds.
     */
    private Timestamp validFromTime;
    private Timestamp validToTime;
    private String pageTitle;
    private String url;
    private Share share;

    /**
     * Leaves every field null; the fields are then filled one by one through the setters.
     */
    public Event() {

    }

    /**
     * Assigns each argument to its field as given, with no null checks and no copies of the
     * Timestamps or the Share.
     */
    public Event(String name, String description, Timestamp validFromTime, Timestamp validToTime, String pageTitle,
                 String url, Share share) {
        this.name = name;
        this.description = description;
        this.validFromTime = validFromTime;
        this.validToTime = validToTime;
        this.pageTitle = pageTitle;
        this.url = url;
        this.share = share;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public Share getShare() {
        return share;
    }

    public String getUrl() {
        return url;
    }

    public Timestamp getValidFromTime() {
        return validFromTime;
    }

    public Timestamp getValidToTime() {
        return validToTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidFromTime(Timestamp validFromTime) {
        this.validFromTime = validFromTime;
    }

    public void setValidToTime(Timestamp validToTime) {
        this.validToTime = validToTime;
    }

    @Override
    public String toString() {
        // Prints share through its own toString, so its output depends on that class.
        return "Event{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", validFromTime=" + validFromTime +
                ", validToTime=" + validToTime +
                ", pageTitle='" + pageTitle + '\'' +
                ", url='" + url + '\'' +
                ", share=" + share +
                '}';
    }
}
