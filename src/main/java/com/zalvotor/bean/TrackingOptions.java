/*
 * Holds the settings Bean.getCode reads when it writes the loader script tag, with setters that
 * return this so calls can be chained. The defaults block cookies, respect Do Not Track, list no
 * slave codes and leave the cookie lifetime and upgrade URL unset, so a fresh instance adds only
 * the block-cookies and respect-DNT attributes.
 */
package com.zalvotor.bean;

import java.util.Arrays;

public class TrackingOptions
{
    private boolean showAll = false;
    /**
     * A null or empty array leaves out the slave codes attribute; otherwise the codes are joined
     * with commas.
     */
    private String[] slaveCodes = new String[] { };
    private boolean respectDNT = true;
    /**
     * Null or 0 leaves out the cookie lifetime attribute; any other number is written as is.
     */
    private Integer cookieLifetime = null;
    /**
     * Null or empty leaves out the upgrade URL attribute; otherwise Bean HTML-escapes ampersands,
     * angle brackets and double quotes before writing it.
     */
    private String cookieUpgradeURL = null;
    private boolean blockCookies = true;
    /**
     * Written in an HTML comment before the tracking code and again, followed by " end", after it.
     */
    private String banner = "zalvotor tracklet " + Bean.CODE_VERSION;

    /**
     * True if void parameters should also be printed out.
     */
    public boolean isShowAll() {
        return showAll;
    }

    /**
     * True if void parameters should also be printed out.
     */
    public TrackingOptions setShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    public String[] getSlaveCodes() {
        return slaveCodes;
    }

    public TrackingOptions setSlaveCodes(String[] slaveCodes) {
        this.slaveCodes = slaveCodes;
        return this;
    }

    public boolean isRespectDNT() {
        return respectDNT;
    }

    public TrackingOptions setRespectDNT(boolean respectDNT) {
        this.respectDNT = respectDNT;
        return this;
    }

    public Integer getCookieLifetime() {
        return cookieLifetime;
    }

    public TrackingOptions setCookieLifetime(Integer cookieLifetime) {
        this.cookieLifetime = cookieLifetime;
        return this;
    }

    public String getCookieUpgradeURL() {
        return cookieUpgradeURL;
    }

    public TrackingOptions setCookieUpgradeURL(String cookieUpgradeURL) {
        this.cookieUpgradeURL = cookieUpgradeURL;
        return this;
    }

    public boolean isBlockCookies() {
        return blockCookies;
    }

    public TrackingOptions setBlockCookies(boolean blockCookies) {
        this.blockCookies = blockCookies;
        return this;
    }

    public String getBanner() {
        return banner;
    }

    public TrackingOptions setBanner(String banner) {
        this.banner = banner;
        return this;
    }

    @Override
    public String toString() {
        return "TrackingOptions{" +
                ", showAll=" + showAll +
                ", slaveCodes=" + Arrays.toString(slaveCodes) +
                ", respectDNT=" + respectDNT +
                ", cookieLifetime=" + cookieLifetime +
                ", cookieUpgradeURL='" + cookieUpgradeURL + '\'' +
                ", blockCookies=" + blockCookies +
                ", banner=" + banner +
                '}';
    }
}
