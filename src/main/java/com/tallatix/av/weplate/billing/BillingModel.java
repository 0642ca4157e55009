/*
 * Holds the two subscription products, month and year, as SkuBean entries. Each pairs a fixed
 * product id and title with SkuDetails loaded later from Play. Besides toString, SkuBean exposes
 * only getId and the SkuDetails getter and setter. The price and activity fields appear only in
 * toString output.
 */
package com.tallatix.av.weplate.billing;

import com.android.billingclient.api.SkuDetails;

public class BillingModel {
    private SkuBean month;
    private SkuBean year;
    private SkuBean member;

    public BillingModel(SkuBean month, SkuBean year) {
        this.month = month;
        this.year = year;
        this.member = member;

    }

    public SkuBean getMonth() {
        return month;
    }

    public SkuBean getYear() {
        return year;
    }

    @Override
    public String toString() {
        return "BillingModel{" +
                "month=" + month +
                ", year=" + year +
                ", member=" + member +
                '}';
    }

    /**
     * id is the Play product id sent in the SKU query. skuDetails starts null and is set by
     * BillingManager.querySkuDetails when the query returns at least one result.
     */
    public static class SkuBean {
        private String id;
        private String title;
        private boolean isActivity;
        private String price;
        private String discountPrice;
        private boolean activity;
        private SkuDetails skuDetails;

        public SkuBean(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }

        public void setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
        }

        @Override
        public String toString() {
            return "SkuBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", isActivity=" + isActivity +
                    ", price='" + price + '\'' +
                    ", discountPrice='" + discountPrice + '\'' +
                    ", activity=" + activity +
                    ", skuDetails=" + skuDetails +
                    '}';
        }
    }
}
