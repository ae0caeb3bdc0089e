package com.allalin.articlelibrary.ui.collection;

/**
 * Runnable that hands the view and collection name to one of two completion handlers, picked by
 * mode.
 */
public final class ConfigureCollectionTask implements Runnable {
    // 0 = downloaded collections, anything else = free collections
    public final int mode;
    public final TWXCollectionView collectionView;
    public final String collectionName;

    public ConfigureCollectionTask(TWXCollectionView collectionView, String collectionName, int toInt) {
        mode = toInt;
        this.collectionView = collectionView;
        this.collectionName = collectionName;
    }

    @Override
    public final void run() {
        // Only 0 selects the downloaded-collections handler. Every other value, negatives
        // included, goes to the free-collections handler.
        switch (mode) {
            case 0:
                TWXCollectionView$configureWithDownloadedCollections$1.handleCompletion(collectionView, collectionName);
                return;
            default:
                TWXCollectionView$configureWithFreeCollections$1.handleCompletion(collectionView, collectionName);
                return;
        }
    }
}
