/*
 * Binds a list of messages to RecyclerView rows and reports row taps to a MessageEventListener.
 * The owner fills the public messages list; getItemCount and onBindViewHolder read it by position,
 * and updateMessage swaps one entry in place. Each bind sets text, fonts, the read-state icon and
 * background, the comment icon and the tag colour, then attaches new click listeners for that
 * entry. Selection lives in selectedItems, keyed by adapter position.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.Tag;
import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public final class MessageAdapter extends RecyclerView.Adapter
{

    /**
     * updateMessage is the only method here that changes this list, so callers that edit it
     * directly must also call the matching notify method.
     */
    public List<MessageModel> messages;
    /**
     * The click listeners call this without a null check, so the constructor must receive a
     * non-null one.
     */
    private MessageEventListener listener = null;
    private final Typeface fontRegular;
    private final Typeface fontBold;

    /**
     * Selected positions map to true, and deselected ones are deleted rather than stored as false,
     * so a lookup with default false covers both.
     */
    public final SparseBooleanArray selectedItems;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 var itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message , parent, false);
		return new MessageViewHolder(itemView);
	}

/* class MessageViewHolder: begin*************************************************************************************************************************************/
	 
		final class MessageViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
	     public TextView dateText;
		public TextView messageText;
		public TextView idText;
		public TextView readStatusText;
		public ImageView  readIcon;
		public ImageView  commentIcon;
		public ImageView  menuIcon;
	 public RelativeLayout itemLayout;	 
	 public TextView tagColorView;
	 public LinearLayout tagContainer;

    
	   public MessageViewHolder(View itemView) 
	   {
    	super(itemView);
    	
		dateText = itemView.findViewById(R.id.date_text);
        messageText = itemView.findViewById(R.id.message_text);
		idText = itemView.findViewById(R.id.id_text);
		readStatusText = itemView.findViewById(R.id.readStatusText);
		readIcon = itemView.findViewById(R.id.readStatus);
		commentIcon = itemView.findViewById(R.id.comment);
		menuIcon = itemView.findViewById(R.id.menu);
	    itemLayout = itemView.findViewById(R.id.message_item_layout);
	    tagColorView = itemView.findViewById(R.id.tagColorView);
	    tagContainer = itemView.findViewById(R.id.tagContainer);

		this.itemView = itemView;
	
	   }
	}
	/* class MessageViewHolder: end*******************************************************************************************************************************************/

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		 var messageViewHolder = (MessageViewHolder) holder;
		 var entity = messages.get(position);  
		 var id = entity.getId();
		 var datetime = entity.getdatetime();
		 var messageText = entity.getpush_message();
		 var wasRead = entity.getwas_read();
	     // This is set on every bind because holders are recycled; otherwise a reused row would
	     // keep the selection of the position it showed before.
	     messageViewHolder.itemView.setActivated(selectedItems.get(position, false));
 	     messageViewHolder.messageText.setText(messageText);
	     messageViewHolder.messageText.setTypeface(fontRegular);

	     messageViewHolder.dateText.setText(datetime);
	     messageViewHolder.dateText.setTypeface(fontBold);
	     messageViewHolder.idText.setText(id);
	     messageViewHolder.readStatusText.setText(wasRead);

		 // A read value of "0" picks the first icon and background pair; any other string,
		 // including an empty one, picks the second.
		 if(entity.getwas_read().equals("0"))
		 {
		     messageViewHolder.readIcon.setImageResource(R.drawable.mail_minimalistic_close_1);
			 messageViewHolder.itemLayout.setBackgroundResource(R.drawable.item_style_unselected);
		 }
		 else 
		 {
		    messageViewHolder.readIcon.setImageResource(R.drawable.mail_closed);
			messageViewHolder.itemLayout.setBackgroundResource(R.drawable.item_style_read);
		 }

           // Both branches set an image, so a recycled row never keeps the previous entry's
           // comment icon.
           if(!entity.getComment().equals(""))
		   { 
		       messageViewHolder.commentIcon.setImageResource(R.drawable.comment_1);
		   }
		   else
		   {
		        messageViewHolder.commentIcon.setImageResource(R.drawable.sticker_1);
		   }


		  int tagListCount = entity.getTagList().size();

		  messageViewHolder.tagContainer.removeAllViews();

		  if (tagListCount != 0) {
			// Each tag overwrites the same view's background, so only the last tag's colour
			// remains: for tags red then blue, the view ends blue. parseColor throws on a colour
			// string it cannot parse.
			for (int j = 0; j <= entity.getTagList().size() - 1; j++) {
				Tag singleTag = entity.getTagList().get(j);
			     messageViewHolder.tagColorView.setBackgroundColor(Color.parseColor(singleTag.getTagColor()));
			}
		   } 
		   else {
			// Without tags the colour is cleared, so a recycled row does not show an earlier
			// entry's tag.
			messageViewHolder.tagColorView.setBackgroundColor(Color.TRANSPARENT);
			messageViewHolder.tagContainer.setVisibility(View.GONE);
		   }

      // The container ends hidden for every entry, with or without tags.
      messageViewHolder.tagContainer.setVisibility(View.GONE);  

       // New listeners capture this entry on each bind, so a recycled holder never reports the
       // message it showed before.
       messageViewHolder.menuIcon.setOnClickListener(new MenuClickListener(messageViewHolder, entity));

	   // The position is fixed at bind time; if rows move without a rebind, the dialog receives
	   // the old position.
	   messageViewHolder.commentIcon.setOnClickListener(new CommentClickListener(messageViewHolder, entity, position));
	}
	@Override
    public int getItemCount() { return messages.size();  }
  
	public MessageAdapter(Context context, MessageEventListener listener) {
       this.listener = listener;
	   this.messages = new ArrayList<MessageModel>();
	   new ArrayList<>();
	   new ArrayList<>();
	   this.selectedItems = new SparseBooleanArray();

      this.fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
      this.fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");
      Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");

    }
	  
	/** The row's menu icon opens the message's tag screen. */
	final class MenuClickListener implements View.OnClickListener {
		private final MessageViewHolder holder;
		private final MessageModel message;

		MenuClickListener(MessageViewHolder holder, MessageModel message) {
			this.holder = holder;
			this.message = message;
		}

		@Override
		public void onClick(View view) {
			listener.openMessageDetail(message.getId());
		}
	}

	/** The row's comment icon opens the comment dialog for the message at its bound position. */
	final class CommentClickListener implements View.OnClickListener {
		private final MessageViewHolder holder;
		private final MessageModel message;
		private final int position;

		CommentClickListener(MessageViewHolder holder, MessageModel message, int position) {
			this.holder = holder;
			this.message = message;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			listener.showCommentDialog(message.getId(), position);
		}
	}

	 /**
	  * The old entry is found through MessageModel's equals, so the new object must compare equal
	  * to it. When none matches, nothing changes and no row is refreshed.
	  */
	 public void updateMessage(MessageModel message)
		{
			int index = messages.indexOf(message);
			if(index!=-1)
			{
				messages.set(index, message);
				notifyItemChanged(index);//refresh item in the RecyclerView
			}
		}
	/**
	 * Selecting an already selected position removes it; for example, toggling 3 twice leaves
	 * selectedItems empty. The row is then rebound so onBindViewHolder updates its activated
	 * state.
	 */
	public void toggleSelection(int pos) 
	{
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

}
