/*
 * Models one purchasable offer: product name and identifier, owning collection, display title and
 * info text, a price string and an integer type code. The static factories forward to the
 * Kotlin-style Companion, and each factory builds the option with price "Not available" and the
 * private type code 2. A real price or a public type code appears only after setPrice or setType.
 * The object is plain mutable state with no synchronization, so callers that share one option
 * across threads must coordinate their own writes.
 */
package com.allalin.articlelibrary.data.purchase.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TWXNewPurchaseOption {
    /**
     * The public type codes are 0, 1, 3 and 4; 2 is private and is the starting value, so outside
     * code cannot refer to it by this name.
     */
    public static final int TWX_PURCHASE_TYPE_SUB = 0;

    public static final int TWX_PURCHASE_TYPE_IN_APP = 1;

    public static final int TWX_PURCHASE_TYPE_NOT_IN_STORE_IN_APP = 3;

    public static final int TWX_PURCHASE_TYPE_NOT_IN_STORE_SUB = 4;

    private static final int TWX_PURCHASE_TYPE_NONE = 2;

    /**
     * collectionId and productName have no getter or setter here; only code inside this class,
     * such as the Companion factories, assigns them.
     */
    private String collectionId;

    /**
     * No factory fills this, so it stays null until setCollectionOrContentItemID is called.
     */
    private String collectionOrContentItemID;

    private int type;

    /**
     * A display string, not a number; the factories put placeholder text here.
     */
    private String price;

    private String productIdentifier;

    private String productName;

    private String purchaseTitle;

    private String purchaseInfo;

    public static final Companion Companion = new Companion(null);

    /**
     * Static forwarders let Java callers skip the Companion field; each argument goes through
     * unchanged.
     */
    public static final TWXNewPurchaseOption optionWithCollection(String productName, String productIdentifier, String collectionId, String purchaseTitle, String purchaseInfo) {
        return Companion.optionWithCollection(productName, productIdentifier, collectionId, purchaseTitle, purchaseInfo);
    }

    public static final TWXNewPurchaseOption optionWithContentItem(String productName, String productIdentifier, String collectionId, String purchaseTitle, String purchaseInfo) {
        return Companion.optionWithContentItem(productName, productIdentifier, collectionId, purchaseTitle, purchaseInfo);
    }

    public static final TWXNewPurchaseOption optionWithDuration(String productName, String productIdentifier, String collectionId, String purchaseInfo) {
        return Companion.optionWithDuration(productName, productIdentifier, collectionId, purchaseInfo);
    }

    public final String getCollectionOrContentItemID() {
        return collectionOrContentItemID;
    }

    public final String getPrice() {
        return price;
    }

    public final String getProductIdentifier() {
        return productIdentifier;
    }

    public final String getPurchaseInfo() {
        return purchaseInfo;
    }

    public final String getPurchaseTitle() {
        return purchaseTitle;
    }

    public final int getType() {
        return type;
    }

    public final void setCollectionOrContentItemID(String value) {
        collectionOrContentItemID = value;
    }

    public final void setPrice(String value) {
        price = value;
    }

    public final void setProductIdentifier(String value) {
        productIdentifier = value;
    }

    public final void setPurchaseInfo(String value) {
        purchaseInfo = value;
    }

    public final void setPurchaseTitle(String value) {
        purchaseTitle = value;
    }

    public final void setType(int value) {
        type = value;
    }

    /**
     * Stands in for a Kotlin companion object, whose single instance is the Companion field; the
     * public constructor taking a DefaultConstructorMarker only delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }

        /**
         * Stores all five arguments as given, nulls included; the body is identical to
         * optionWithContentItem, so the two produce equal options for equal arguments.
         */
        public final TWXNewPurchaseOption optionWithCollection(String productName, String productIdentifier, String collectionId, String purchaseTitle, String purchaseInfo) {
            TWXNewPurchaseOption option = new TWXNewPurchaseOption();
            option.productName             = productName;
            option.productIdentifier       = productIdentifier;
            option.collectionId            = collectionId;
            option.price                   = "Not available";
            option.type         = TWXNewPurchaseOption.TWX_PURCHASE_TYPE_NONE;
            option.purchaseTitle = purchaseTitle;
            option.purchaseInfo  = purchaseInfo;
            return option;
        }

        public final TWXNewPurchaseOption optionWithContentItem(String productName, String productIdentifier, String collectionId, String purchaseTitle, String purchaseInfo) {
            TWXNewPurchaseOption option = new TWXNewPurchaseOption();
            option.productName             = productName;
            option.productIdentifier       = productIdentifier;
            option.collectionId            = collectionId;
            option.price                   = "Not available";
            option.type         = TWXNewPurchaseOption.TWX_PURCHASE_TYPE_NONE;
            option.purchaseTitle = purchaseTitle;
            option.purchaseInfo  = purchaseInfo;
            return option;
        }

        /**
         * Takes no title: the title is the product name, and a null product name or info becomes
         * an empty string, so title and info are non-null until a setter changes them. Example:
         * (null, "p1", "c1", null) gives productName "", title "" and info "".
         */
        public final TWXNewPurchaseOption optionWithDuration(String productName, String productIdentifier, String collectionId, String purchaseInfo) {
            TWXNewPurchaseOption option = new TWXNewPurchaseOption();
            if (productName == null) {
                productName = "";
            }
            option.productName       = productName;
            option.productIdentifier = productIdentifier;
            option.collectionId      = collectionId;
            option.price             = "Not available";
            option.type         = TWXNewPurchaseOption.TWX_PURCHASE_TYPE_NONE;
            option.purchaseTitle = productName == null ? "" : productName;
            option.purchaseInfo  = purchaseInfo == null ? "" : purchaseInfo;
            return option;
        }
    }
}
