/*
 * Implemented by the list's owner; a row passes its message id, and for comments also its adapter
 * position.
 */
package app.core;

/**
 * What a message row reports to its list: its comment icon and its menu (tag screen) icon.
 */
public interface MessageEventListener {
    void showCommentDialog(String id, int position);

    void openMessageDetail(String id);
}
