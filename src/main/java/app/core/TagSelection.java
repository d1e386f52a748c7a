/*
 * Both fields point to TransactionFragment's own lists, so a change made through either name shows
 * in the other.
 */
package app.core;

import java.util.ArrayList;

/**
 * The tags picked on the tag screen without a message (pushId "0"): ids in selectedTags and titles
 * in tags, in the same order. They are the search form's lists.
 */
final class TagSelection {
    static final ArrayList selectedTags = TransactionFragment.selectedTags;
    static final ArrayList tags = TransactionFragment.tags;
}
