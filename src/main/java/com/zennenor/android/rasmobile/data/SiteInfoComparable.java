/*
 * Pluggable ordering that SiteInfo.compareTo uses once a delegate is set.
 */
package com.zennenor.android.rasmobile.data;

public interface SiteInfoComparable {
    int compareSiteInfo(SiteInfo si0, SiteInfo si1);
}
