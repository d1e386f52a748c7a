/*
 * Single-method callback that receives the tapped file's URL and producer string.
 */
package app.core;

/**
 * Told by MediaListAdapter when the play button of a file with no local copy is tapped.
 */
interface FileActionListener {
    void downloadFile(String mediaUrl, String producer);
}
