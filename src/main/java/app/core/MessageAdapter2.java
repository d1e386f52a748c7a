/*
 * Shows MessageModel rows in a RecyclerView and supports semicolon-separated keyword search. Two
 * lists are kept: allMessages holds every message and displayedMessages holds what the rows show.
 * The filter scans allMessages off the UI thread, and publishResults swaps displayedMessages
 * before a full refresh. Row selection lives in a SparseBooleanArray keyed by adapter position and
 * shows through each row's activated state. Each bind attaches new click listeners that pass the
 * message id, plus the position for comments, to the MessageEventListener given at construction.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.R;

import com.gallaren.messenger.data.local.database.model.Tag;
import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public final class MessageAdapter2 extends RecyclerView.Adapter implements Filterable
{
    /**
     * getItemCount and onBindViewHolder read the rows from this list. publishResults replaces it,
     * and after an empty query it is the allMessages object itself.
     */
    public List<MessageModel> displayedMessages;

    /**
     * Full data set that the filter searches. publishResults casts filter results to ArrayList, so
     * this must stay an ArrayList.
     */
    public List<MessageModel> allMessages;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private MessageFilter filter;
    private MessageEventListener listener = null;
    /**
     * Holds only selected positions, because toggleSelection deletes entries instead of storing
     * false.
     */
    final SparseBooleanArray selectedItems;

    final class MessageFilter
            extends Filter
    {
        private MessageAdapter2 adapter;

        /**
         * Splits the trimmed query on ';' and keeps messages whose push text contains every term,
         * ignoring case through toUpperCase. Up to five terms are handled, and six or more match
         * nothing. Split drops trailing empty strings, so "red;urgent;" gives two terms and both
         * must appear. A query of only spaces has length above zero but trims to one empty term,
         * which every message contains, so every message is copied.
         */
        protected final FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();
            String[] queriesArray = constraint.toString().trim().split(";");
            if (constraint.length() > 0)
            {
                ArrayList filterList = new ArrayList();

                for (int i = 0; i < this.adapter.allMessages.size(); ++i)
                {
                    // Exactly one of these length checks can be true for a given query. Each match
                    // adds the stored instance itself.
                    if (queriesArray.length == 1 && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[0].toUpperCase()))
                    {
                        filterList.add(this.adapter.allMessages.get(i));
                    }

                    if (queriesArray.length == 2)
                    {
                        if (this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[0].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[1].toUpperCase()))
                        {
                            filterList.add(this.adapter.allMessages.get(i));
                        }
                    }

                    if (queriesArray.length == 3)
                    {
                        if (this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[0].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[1].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[2].toUpperCase()))
                        {
                            filterList.add(this.adapter.allMessages.get(i));
                        }
                    }

                    if (queriesArray.length == 4)
                    {
                        if (this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[0].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[1].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[2].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[3].toUpperCase()))
                        {
                            filterList.add(this.adapter.allMessages.get(i));
                        }
                    }

                    if (queriesArray.length == 5)
                    {
                        if (this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[0].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[1].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[2].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[3].toUpperCase()) && this.adapter.allMessages.get(i).getpush_message().toUpperCase().contains(queriesArray[4].toUpperCase()))
                        {
                            filterList.add(this.adapter.allMessages.get(i));
                        }
                    }
                }

                int filteredCount = filterList.size();
                results.count = filteredCount;
                results.values = filterList;
            }
            else
            {
                // An empty query returns the allMessages list itself, not a copy, so the two
                // fields then share one object.
                results.count = this.adapter.allMessages.size();
                results.values = this.adapter.allMessages;
            }

            return results;
        }

        /**
         * Runs on the UI thread after filtering. The cast needs results.values to be an ArrayList,
         * which holds for both branches as long as allMessages is one. notifyDataSetChanged is
         * used because the whole list may change.
         */
        protected final void publishResults(CharSequence constraint, FilterResults results)
        {
            adapter.displayedMessages = ((ArrayList) results.values);
            adapter.notifyDataSetChanged();
        }

        /**
         * Binds the filter to the enclosing adapter so performFiltering can reach its lists.
         */
        private MessageFilter()
        {
            super();
            adapter = MessageAdapter2.this;
        }
    }


    private final Typeface iranSansTypeface;

    private final Typeface iranSansBoldTypeface;

    /**
     * Finds the row through indexOf, so matching rests on MessageModel.equals. If the message is
     * not in displayedMessages, both lists are left untouched; otherwise it is replaced in both
     * lists and the rows are redrawn.
     */
    public final void updateMessage(MessageModel message)
    {
        if (displayedMessages.indexOf(message) != -1)
        {

            displayedMessages.set(displayedMessages.indexOf(message), message);

            notifyItemChanged(displayedMessages.indexOf(message));
            allMessages.set(allMessages.indexOf(message), message);
            notifyItemChanged(allMessages.indexOf(message));
        }
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        return new MessageAdapter2.MessageViewHolder(v);
    }


    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        MessageModel messageItem = this.displayedMessages.get(position);

        // Set on every bind so a recycled row never keeps the activated state of the position it
        // showed before.
        messageViewHolder.itemView.setActivated(selectedItems.get(position, false));
        messageViewHolder.messageText.setText(messageItem.getpush_message());
        messageViewHolder.messageText.setTypeface(this.iranSansTypeface);
        messageViewHolder.dateText.setText(messageItem.getdatetime());
        messageViewHolder.dateText.setTypeface(this.iranSansBoldTypeface);
        messageViewHolder.idText.setText(messageItem.getId());
        messageViewHolder.readText.setText(messageItem.getwas_read());

        messageViewHolder.hiddenIcon.setVisibility(View.GONE);


        // The icon shows whether a comment exists; getComment must be non-null here.
        if (!messageItem.getComment().equals(""))
        {
            messageViewHolder.commentIcon.setImageResource(R.drawable.ic_description);
        } else
        {
            messageViewHolder.commentIcon.setImageResource(R.drawable.ic_comment);
        }
        // Tags
        int size_one = messageItem.getTagList().size();
        // Clears views left over from the message this recycled row last showed.
        messageViewHolder.tagContainer.removeAllViews();
        if (messageItem.getTagList().size() != 0)
        {


            // Every tag paints the same tagColorView, so the last tag's color is the one that
            // remains. Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            for (int i = 0; i <= messageItem.getTagList().size() - 1; i++)
            {

                Tag tagItem = messageItem.getTagList().get(i);

                messageViewHolder.tagColorView.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));

            }

        } else
        {

            messageViewHolder.tagColorView.setBackgroundColor(Color.TRANSPARENT);
            messageViewHolder.tagContainer.setVisibility(View.GONE);
        }

        // The container ends up hidden in both branches, so only tagColorView shows the tag color.
        messageViewHolder.tagContainer.setVisibility(View.GONE);



        // New listeners are made on each bind and capture the message and position as they are
        // now, so a click reports the data last bound to that row.
        messageViewHolder.actionIcon.setOnClickListener((new ActionClickListener(messageViewHolder, messageItem)));
        messageViewHolder.commentIcon.setOnClickListener((new CommentClickListener(messageViewHolder, messageItem, position)));
    }

    public final Filter getFilter()
    {
        if (this.filter == null)
        {
            this.filter = new MessageFilter();
        }
        return this.filter;
    }

    /**
     * Counts the displayed rows, so filtering changes the count.
     */
    public int getItemCount()
    {
        return this.displayedMessages.size();
    }

    final void toggleSelection(int pos)
    {
        // notifyItemChanged rebinds the row, and that rebind is how onBindViewHolder reapplies the
        // activated state.
        if (this.selectedItems.get(pos, false))
        {
            this.selectedItems.delete(pos);
        } else
        {
            this.selectedItems.put(pos, true);
        }


        notifyItemChanged(pos);
    }

    /** The row's action icon opens the message's tag screen. */
    final class ActionClickListener implements View.OnClickListener
    {
        private final MessageViewHolder holder;
        private final MessageModel message;

        ActionClickListener(MessageViewHolder holder, MessageModel message)
        {
            this.holder = holder;
            this.message = message;
        }

        @Override
        public void onClick(View view)
        {
            // Forwards only the message id to the listener passed to the adapter's constructor.
            listener.openMessageDetail(message.getId());
        }
    }

    /** The row's comment icon opens the comment dialog for the message at its bound position. */
    final class CommentClickListener implements View.OnClickListener
    {
        private final MessageViewHolder holder;
        private final MessageModel message;
        private final int position;

        CommentClickListener(MessageViewHolder holder, MessageModel message, int position)
        {
            this.holder = holder;
            this.message = message;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            // position is the value captured when the row was bound.
            listener.showCommentDialog(message.getId(), position);
        }
    }

    final class MessageViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Holds the same view as the inherited itemView field and is set at the end of the
         * constructor.
         */
        public View itemView;
        public TextView dateText;
        public TextView messageText;
        public TextView idText;
        public TextView readText;
        public ImageView hiddenIcon;
        public ImageView commentIcon;
        public ImageView actionIcon;
        public LinearLayout tagContainer;
        public TextView tagColorView;

        public MessageViewHolder(View itemView)
        {

            super(itemView);
            this.dateText = itemView.findViewById(R.id.text_message_date);
            this.messageText = itemView.findViewById(R.id.text_message_body);
            this.idText = itemView.findViewById(R.id.text_message_id);
            this.readText = itemView.findViewById(R.id.text_message_read);

            this.hiddenIcon = itemView.findViewById(R.id.icon_message_hide);
            this.commentIcon = itemView.findViewById(R.id.icon_message_comment);
            this.actionIcon = itemView.findViewById(R.id.icon_message_action);
            itemView.findViewById(R.id.icon_message_tag);
            this.tagContainer = itemView.findViewById(R.id.list_item_message_tag_container);
            this.tagColorView = itemView.findViewById(R.id.item_tag_color);

            this.itemView = itemView;
        }
    }

    public MessageAdapter2(Context context, MessageEventListener listener)
    {
        super();

        this.listener = listener;

        // Both lists start as empty ArrayLists, which the ArrayList cast in publishResults relies
        // on.
        this.displayedMessages = (List) (new ArrayList());
        this.allMessages = (List) (new ArrayList());
        new ArrayList();

        this.selectedItems = new SparseBooleanArray();





        // Typefaces are loaded from assets once per adapter instead of on every bind;
        // createFromAsset throws if the font asset is missing.
        this.iranSansTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");

        this.iranSansBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }
}
