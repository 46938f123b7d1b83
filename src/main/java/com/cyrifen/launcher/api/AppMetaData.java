/*
 * Moshi-mapped record of one package's category data from the discovery service, with getters,
 * setters and two status checks that answer different questions.
 */
package com.cyrifen.launcher.api;

import com.squareup.moshi.Json;

public class AppMetaData {
    @Json(name = "package") String mPackage;
    @Json(name = "category") String mCategory;
    @Json(name = "subcategory") String mSubcategory;
    @Json(name = "status") CategorizationStatus mCategorizationStatus;

    /**
     * A NOT_FOUND status short-circuits, so the category is not read for those entries; for any
     * other status, including null, the category must be non-null. For example, status PENDING
     * with category "games" gives true, and status PENDING with category "" gives false.
     */
    public boolean isCategorized() {
        return mCategorizationStatus == CategorizationStatus.NOT_FOUND || !mCategory.isEmpty();
    }

    public String getPackage() {
        return mPackage;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getSubcategory() {
        return mSubcategory;
    }

    public CategorizationStatus getCategorizationStatus() {
        return mCategorizationStatus;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public void setCategorizationStatus(CategorizationStatus categorizationStatus) {
        this.mCategorizationStatus = categorizationStatus;
    }

    public void setSubcategory(String subcategory) {
        this.mSubcategory = subcategory;
    }

    /**
     * Unlike isCategorized, this is true only for the CATEGORIZED status, so a NOT_FOUND entry or
     * a null status gives false.
     */
    public boolean hasCategory() {
        return mCategorizationStatus == CategorizationStatus.CATEGORIZED;
    }

    @Override
    public String toString() {
        return "AppMetaData{" +
                "mPackage='" + mPackage + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mSubcategory='" + mSubcategory + '\'' +
                ", mCategorizationStatus=" + mCategorizationStatus +
                '}';
    }
}
