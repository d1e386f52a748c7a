/*
 * Binds a list of ViewCache.DateItem to rows inflated from media_list_view_item. Selection is kept
 * in a SparseBooleanArray keyed by position and flipped by toggleSelection, which rebinds that row
 * so its activated state follows. Thumbnail taps report the bound position to itemListener. For
 * audio and video rows, the play button calls fileOpener.downloadFile with the item's url and id,
 * and it is shown only when the local file path is empty or missing on disk.
 */
package app.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class MediaListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Callers fill and change this list directly; selected entries are tied to positions, not
     * items, so they no longer line up after the list is reordered.
     */
    List<ViewCache.DateItem> items;
    SparseBooleanArray selected;

    private Typeface boldFont;
    private Typeface regularFont;

    FileActionListener fileOpener = null;
    ItemSelectListener itemListener = null;

    MediaListAdapter(Context context, FileActionListener fileOpener, ItemSelectListener itemListener) {
        this.context = context;
        items = new ArrayList<>();
        selected = new SparseBooleanArray();
        this.fileOpener = fileOpener;
        this.itemListener = itemListener;
        // Both fonts are loaded once per adapter and shared by every row.
        regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
        boldFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_list_view_item, parent, false);
        return new MediaViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MediaViewHolder viewHolder = (MediaViewHolder) holder;

        final ViewCache.DateItem item = items.get(position);

        switch (items.size()) {
            case 0:
                viewHolder.titleView.setText("");
                break;
            default:
                // Reads the selection for this position on each bind; toggleSelection relies on
                // this to update the row.
                viewHolder.itemView.setActivated(selected.get(position, false));

                viewHolder.titleView.setText(item.toString());
                viewHolder.titleView.setTypeface(regularFont);

                // Shows the persian date plus characters 11 to 15 of datetime; an empty datetime
                // shows "...", and a non-empty one shorter than 16 characters throws
                // StringIndexOutOfBoundsException.
                viewHolder.dateView.setText(!item.datetime.equals("") ? item.persianDate + " - " + item.datetime.substring(11, 16) : "...");
                viewHolder.dateView.setTypeface(boldFont);

                viewHolder.infoView.setText(item.id);
                viewHolder.subtitleView.setText(item.wasRead);

                viewHolder.typeView.setText(item.extension);
                // Extensions that are not recognised map to Image, so their path is decoded as a
                // bitmap; decodeFile returns null when decoding fails, which leaves the thumbnail
                // empty.
                switch (MediaViewHolder.typeFromExtension(item.extension)) {
                    case Image:
                        viewHolder.playButton.setVisibility(View.GONE);
                        viewHolder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(item.path));
                        break;
                    case Audio:
                        viewHolder.thumbnailView.setImageResource(R.drawable.audio_gray);
                        // The button is hidden first so a recycled row doesn't keep it visible,
                        // then shown only when there is no local copy to play.
                        viewHolder.playButton.setVisibility(View.GONE);
                        if (item.path.equals("")) {
                            viewHolder.playButton.setVisibility(View.VISIBLE);
                        } else {
                            if (!new File(item.path).exists()) {
                                viewHolder.playButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // The listener captures this bind's item and is replaced on the next bind
                        // of the holder.
                        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fileOpener.downloadFile(item.url, item.id);
                            }
                        });
                        break;
                    case Video:
                        viewHolder.thumbnailView.setImageResource(R.drawable.video);
                        viewHolder.playButton.setVisibility(View.GONE);
                        if (item.path.equals("")) {
                            viewHolder.playButton.setVisibility(View.VISIBLE);
                        } else {
                            if (!new File(item.path).exists()) {
                                viewHolder.playButton.setVisibility(View.VISIBLE);
                            }
                        }
                        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fileOpener.downloadFile(item.url, item.id);
                            }
                        });
                        break;
                }

                // Only the exact string "0" counts as unread; any other value, including an empty
                // one, gets the green accepted style.
                if (item.wasRead.equals("0")) {
                    viewHolder.statusIcon.setImageResource(R.drawable.remove_gray);
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.red_background);
                } else {
                    viewHolder.statusIcon.setImageResource(R.drawable.accept_green);
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.green_background);
                }

                viewHolder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
                // Passes the position captured when this row was bound.
                viewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemClicked(position);
                    }
                });
                break;
        }
    }

    /**
     * Unselecting deletes the key rather than storing false, so selected only ever holds true
     * entries, and notifyItemChanged makes onBindViewHolder refresh the activated state.
     */
    final void toggleSelection(int position) {
        if (selected.get(position, false))
            selected.delete(position);
        else
            selected.put(position, true);

        notifyItemChanged(position);
    }

    /**
     * Looks up each child view once when the row is created, so binds don't repeat findViewById.
     */
    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon;
        public View itemView;
        FloatingActionButton playButton;
        ImageView thumbnailView;

        TextView titleView;
        TextView backgroundView;
        TextView typeView;
        TextView dateView;
        TextView subtitleView;
        TextView infoView;

        RelativeLayout itemLayout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.main_title);
            backgroundView = itemView.findViewById(R.id.mark_background);
            thumbnailView = itemView.findViewById(R.id.thumbnail_image);
            dateView = itemView.findViewById(R.id.place_box);
            infoView = itemView.findViewById(R.id.extra_box);
            subtitleView = itemView.findViewById(R.id.sub_title);
            statusIcon = itemView.findViewById(R.id.status_icon);
            typeView = itemView.findViewById(R.id.tags_box);
            playButton = itemView.findViewById(R.id.play_fab);
            itemView.findViewById(R.id.link_prev_fab);
            itemLayout = itemView.findViewById(R.id.header_background);
            this.itemView = itemView;
        }

        /**
         * Matching is case-insensitive, so "MP4" gives Video, while unlisted names such as "jpeg"
         * fall to Image; a null extension throws NullPointerException.
         */
        public static MediaType2 typeFromExtension(String extension) {
            MediaType2 result;
            switch (extension.toLowerCase()) {
                case "mp4":
                case "3gp":
                case "avi":
                case "mkv":
                    result = MediaType2.Video;
                    break;
                case "jpg":
                case "png":
                case "bmp":
                    result = MediaType2.Image;
                    break;
                case "mp3":
                    result = MediaType2.Audio;
                    break;
                default:
                    result = MediaType2.Image;
                    break;
            }
            return result;
        }
    }
}
