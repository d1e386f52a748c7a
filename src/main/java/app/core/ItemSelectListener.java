/*
 * Single-method callback that takes the tapped row's index.
 */
package app.core;

/**
 * Told by MediaListAdapter when a row's thumbnail is tapped.
 */
interface ItemSelectListener {
    void onItemClicked(int index);
}
