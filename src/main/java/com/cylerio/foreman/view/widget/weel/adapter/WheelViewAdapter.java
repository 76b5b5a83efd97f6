package com.cylerio.foreman.view.widget.weel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies views for wheel items. Implementations should refill cachedView when it is non-null
 * rather than inflating a new view. getEmptyItem supplies a view for positions that hold no item.
 * Registered observers must be notified when the item count or contents change.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     *
     * @param index The index of the item
     * @param cachedView a old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     *
     * @return the wheel item view
     *
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel item.
     *
     * @param cachedView a old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     *
     * @return the empty item view
     *
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this
     * adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * with this adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
