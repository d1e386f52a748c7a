package app.core;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public final class SurveyAdapter extends RecyclerView.Adapter {

    private Context context;
    List<SurveyData> items;
    SparseBooleanArray selectedItems;
    private Typeface regularFont;
    private Typeface boldFont;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.survey_item, parent, false);
        return new SurveyViewHolder(view);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SurveyViewHolder viewHolder = (SurveyViewHolder) holder;
        SurveyData survey = items.get(position);

        // Selection is keyed by position, so the activated state follows the position, not the
        // survey.
        viewHolder.itemView.setActivated(selectedItems.get(position, false));

        viewHolder.messageText.setText(survey.message.text);

        viewHolder.messageText.setTypeface(regularFont);

        // An empty date shows "..."; otherwise the number is followed by characters 11 to 15 of
        // the date. A non-empty date shorter than 16 characters throws.
        String dateString = "...";
        if (!survey.date.equals(""))
            dateString = survey.number + " - " + survey.date.substring(11, 16);

        viewHolder.dateText.setText(dateString);

        viewHolder.dateText.setTypeface(boldFont);

        viewHolder.surveyId.setText(survey.id);
        viewHolder.statusText.setText(survey.status);

        // Status "0" is unread (closed envelope); any other status is drawn as read.
        if (survey.status.equals("0")) {
            viewHolder.iconView.setImageResource(R.drawable.mail_closed);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.list_unreaded_bg_selector);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.mail_open);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.list_readed_bg_selector);
        }
    }

    public SurveyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

        // Both fonts are loaded from assets once per adapter, not per row.
        regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
        boldFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");

        selectedItems = new SparseBooleanArray();
    }

    /**
     * The array holds only true entries: deselecting deletes the key, so size() is the selected
     * count. The row is rebound so its activated state updates.
     */
    public final void toggleSelection(int pos) {

        if (selectedItems.get(pos, false))
            selectedItems.delete(pos);
        else
            selectedItems.put(pos, true);

        notifyItemChanged(pos);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class SurveyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView messageText;
        public TextView dateText;
        public TextView surveyId;
        public TextView statusText;
        public ImageView iconView;
        public RelativeLayout itemLayout;

        public SurveyViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_date);
            messageText = view.findViewById(R.id.tv_message);
            surveyId = view.findViewById(R.id.tv_surveyId);
            statusText = view.findViewById(R.id.tv_status);
            iconView = view.findViewById(R.id.icon);
            itemLayout = view.findViewById(R.id.itemLayout);
            itemView = view;
        }
    }
}
