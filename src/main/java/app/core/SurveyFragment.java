package app.core;

import androidx.fragment.app.Fragment;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.Enum.PayamresanTabIndex;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Survey list tab. Single taps open a survey and long presses start multi-select through an
 * ActionMode. Selection lives in the adapter, keyed by adapter position.
 */
public final class SurveyFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    public RecyclerView recyclerView;
    SurveyAdapter adapter;
    TextView badgeText;
    private View rootView;
    private TabLayout tabLayout;
    private TabLayout.Tab selectedTab;
    private GestureDetectorCompat gestureHelper;
    ActionMode actionMode;
    SurveyViewModel viewModel;
    SweetAlertDialog dialog;
    public final BroadcastReceiver surveyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // A broadcast can arrive before onCreateView has set the view model, so it is fetched
            // here on demand.
            if (viewModel == null)
                viewModel = new ViewModelProvider(SurveyFragment.this).get(SurveyViewModel.class);

            Bundle extras = intent.getExtras();
            String message = extras.getString("message");
            // The wake lock is held only while the message is handled and released below. Clearing
            // the field lets the next broadcast acquire a fresh one.
            viewModel.acquireWakeLock(getHostActivity());
            if(message.equals("\u0645\u0634\u062e\u0635\u0627\u062a \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f")) {
                Toast.makeText(getHostActivity(), message, Toast.LENGTH_LONG).show();
            }
            else if(message.equals("\u0628\u0647 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f")) {
                Toast.makeText(getHostActivity(), message, Toast.LENGTH_LONG).show();
            }
            else if(message.equals("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f")) {
                Toast.makeText(getHostActivity(), message, Toast.LENGTH_LONG).show();
            }
            if (viewModel.wakeLock != null)
                viewModel.wakeLock.release();
            viewModel.wakeLock = null;

            // After any survey broadcast the list and the unread badge are reloaded.
            subscribeMessages();
            refreshMessages();
        }
    };

    public SurveyFragment() {
    }

    // The host activity.
    final FragmentActivity getHostActivity() {
        return requireActivity();
    }

    // Checks that the fragment is attached before a share chooser is started.
    final void beforeShare() {
        requireContext();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Needs viewModel, which onCreateView sets before this callback runs.
        subscribeMessages();
        setHasOptionsMenu(true);

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_survey, container, false);
        viewModel = new ViewModelProvider(this).get(SurveyViewModel.class);

        recyclerView = rootView.findViewById(R.id.survey_recycler_view);
        // The badge belongs to the host activity's tab bar. That activity must contain R.id.tabLayout,
        // and the Survey tab's custom view must hold R.id.badgeText.
        tabLayout = getHostActivity().findViewById(R.id.tabLayout);
        selectedTab = tabLayout.getTabAt(PayamresanTabIndex.Survey.getNumVal());
        badgeText = selectedTab.getCustomView().findViewById(R.id.badgeText);
        // Hidden until refreshMessages reports a non-zero unread count.
        badgeText.setVisibility(View.GONE);

        try {
            //get surveys message
            getHostActivity().registerReceiver(surveyReceiver, new IntentFilter("com.gallaren.messenger.DISPLAY_SURVEYMESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new SurveyAdapter(getHostActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The layout must give this RecyclerView a SimpleItemAnimator, or the cast throws. With
        // change animations off, notifyItemChanged rebinds in place without a crossfade.
        SimpleItemAnimator surveyItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        surveyItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(this);
        gestureHelper = new GestureDetectorCompat(getHostActivity(), new SurveyGestureListener());

        return rootView;
    }

    private Disposable surveyLoad = Disposables.disposed();
    private Disposable unreadCount = Disposables.disposed();

    private void subscribeMessages() {
        // the list subscription of the previous call is replaced
        viewModel.getDisposables().remove(surveyLoad);
        viewModel.getDisposables().add(surveyLoad = viewModel.getMessages()
                .observeOn(viewModel.getSchedulerProvider().ui())
                .subscribe(surveys -> {
                            // Each emission replaces the whole list, so positions held in the
                            // selection refer to the new list.
                            adapter.items = surveys;
                            adapter.notifyDataSetChanged();
                            refreshMessages();
                        }
                ));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The registration made with the view is replaced, so each broadcast is handled once.
        getHostActivity().unregisterReceiver(surveyReceiver);
        getHostActivity().registerReceiver(surveyReceiver, new IntentFilter("com.gallaren.messenger.DISPLAY_SURVEYMESSAGE"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroyView() {
        // The receiver registered with the view goes with it.
        getHostActivity().unregisterReceiver(surveyReceiver);
        super.onDestroyView();
    }

    /**
     * Flips the selection at position and shows the new selected count in the action mode title.
     * Only valid while actionMode is non-null.
     */
    private void updateTitle(int position) {
        adapter.toggleSelection(position);

        String title = adapter.selectedItems.size() + " " + getString(R.string.phone_select);
        actionMode.setTitle(title);
    }

    // Updates the unread badge of the survey tab
    @SuppressLint("CheckResult")
    final void refreshMessages() {
        // the count subscription of the previous call is replaced
        viewModel.getDisposables().remove(unreadCount);
        viewModel.getDisposables().add(unreadCount = viewModel.getDataManager().getDatabase().pushSurveyDao().getUnreadCount()
                .subscribeOn(viewModel.getSchedulerProvider().io())
                .observeOn(viewModel.getSchedulerProvider().ui())
                .subscribe(count -> {
                            // The count arrives as a string and is compared with "0" as text.
                            badgeText.setText(count);
                            if (!count.equals("0")) {
                                badgeText.setVisibility(View.VISIBLE);
                                return;
                            }
                            badgeText.setVisibility(View.GONE);
                            // With no unread surveys left, the survey notification (tag
                            // "payamresan_survey", id 0) is cancelled too.
                            try {
                                ((NotificationManager) getHostActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                                        .cancel("payamresan_survey", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                ));
    }

    @Override
    public void onClick(View view) {

        int position = recyclerView.getChildAdapterPosition(view);
        // A tap below the rows or on a row being rebound has no position.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        if (actionMode != null) {
            updateTitle(position);

            // Deselecting the last selected row ends selection mode.
            if (adapter.selectedItems.size() == 0)
                actionMode.finish();
        } else {
            try {
                SurveyData surveyData = adapter.items.get(position);

                String status = surveyData.status.trim();

                // Status "0" is unread. The row's icon, background and status are updated
                // directly, so the view matches without waiting for the list to reload.
                if (status.equals("0")) {
                    //mark item as readed.
                    viewModel.markSurveyRead(surveyData.id);

                    ImageView icon = view.findViewById(R.id.icon);
                    RelativeLayout itemLayout = view.findViewById(R.id.itemLayout);

                    icon.setImageResource(R.drawable.mail_open);
                    surveyData.status = "1";
                    itemLayout.setBackgroundResource(R.drawable.list_readed_bg_selector);

                    refreshMessages();
                }

                Bundle bundle = new Bundle();
                // SurveyActivity receives the tapped survey as a Serializable under the key
                // "data".
                bundle.putSerializable("data", surveyData);

                Intent surveyIntent = new Intent(getHostActivity(), SurveyActivity.class);
                surveyIntent.putExtras(bundle);
                startActivity(surveyIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final class SurveyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private SurveyFragment owner = SurveyFragment.this;

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {

            View touchedChild = recyclerView.findChildViewUnder(e.getX(), e.getY());
            owner.onClick(touchedChild);

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {

            View touchedChild = recyclerView.findChildViewUnder(e.getX(), e.getY());

            // Only one action mode at a time. Long presses during selection are ignored, and taps
            // toggle rows instead.
            if (owner.actionMode != null) {
                return;
            }
            if (recyclerView.getChildAdapterPosition(touchedChild) == RecyclerView.NO_POSITION) {
                return;
            }

            owner.actionMode = getHostActivity().startActionMode(owner);

            int idx = recyclerView.getChildAdapterPosition(touchedChild);
            owner.updateTitle(idx);

            super.onLongPress(e);
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflate a menu resource providing context menu items
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.survey_action_mode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem item = menu.findItem(R.id.action_delete);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.findItem(R.id.action_share);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item = menu.findItem(R.id.action_select_all);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item = menu.findItem(R.id.action_clipboard);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item = menu.findItem(R.id.action_mark_read);

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // All five actions are forced into the action bar on each prepare.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.action_delete: {

                    dialog = new SweetAlertDialog(getHostActivity(), SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.caution));
                    dialog.setContentText(getString(R.string.alt_msg_delete_surveys));
                    dialog.setConfirmText(getString(R.string.yes));
                    dialog.setCancelText(getString(R.string.no));
                    dialog.showCancelButton(true);

                    // Cancelling the delete prompt also leaves selection mode, which clears the
                    // selection.
                    SweetAlertDialog.OnSweetClickListener cancelListener = sDialog -> {
                        actionMode.finish();
                        sDialog.cancel();
                    };

                    dialog.setCancelClickListener(cancelListener);

                    dialog.setConfirmClickListener(sDialog -> {
                        // The same dialog becomes a progress spinner while rows are removed.
                        sDialog.setTitleText(getString(R.string.caution))
                                .setContentText(getString(R.string.alt_msg_deleting))
                                .showCancelButton(false)
                                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

                        try {
                            // Walks the selection from the highest position down. Removing a later
                            // row first leaves the positions of earlier selected rows valid for
                            // the next items.get(keyAt(i)).
                            for (int i = adapter.selectedItems.size() - 1; i >= 0; i--) {
                                if (adapter.selectedItems.valueAt(i)) {
                                    SurveyData selectedItem = adapter.items.get(adapter.selectedItems.keyAt(i));
                                    String surveyId = selectedItem.id;
                                    String status = selectedItem.status;
                                    // Each delete runs on the io scheduler and is not awaited. The
                                    // row leaves the list before the database delete finishes.
                                    Completable.fromAction(() -> viewModel.getDataManager().getDatabase().pushSurveyDao().deleteById(surveyId))
                                            .subscribeOn(viewModel.getSchedulerProvider().io())
                                            .subscribe();
                                    // Status "0" marks an unread survey, so only unread deletions
                                    // lower the stored unread counter.
                                    if (status.equals("0"))
                                        viewModel.getDataManager().preferences.decrementUnreadBadge();

                                    int index = adapter.items.indexOf(selectedItem);
                                    adapter.items.remove(selectedItem);
                                    adapter.notifyItemRemoved(index);
                                }
                            }
                        } finally {
                            refreshMessages();
                            actionMode.finish();
                            dialog.setTitleText(getString(R.string.caution))
                                    .setContentText(getString(R.string.alt_msg_deleted))
                                    .setConfirmText(getString(R.string.action_done))
                                    .setConfirmClickListener(null)
                                    .showCancelButton(false)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }).show();

                    return true;
                }
                case R.id.action_select_all: {
                    // Clearing first makes every toggle below a select. With an empty list nothing
                    // is selected and the title is left unchanged.
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter.items.size(); i++) {
                        adapter.toggleSelection(i);
                    }

                    if (adapter.selectedItems.size() != 0) {
                        String title = adapter.selectedItems.size() + " " + getString(R.string.phone_select);
                        actionMode.setTitle(title);
                    }

                    return true;
                }
                case R.id.action_mark_read: {
                    try {
                        dialog = new SweetAlertDialog(getHostActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(true);

                        dialog.setTitleText("\u0644\u0637\u0641\u0627\u064b \u0634\u06a9\u06cc\u0628\u0627 \u0628\u0627\u0634\u06cc\u062f...");

                        dialog.show();

                        try {
                            for (int i = adapter.selectedItems.size() - 1; i >= 0; i--) {
                                if (adapter.selectedItems.valueAt(i)) {
                                    SurveyData selectedItem = adapter.items.get(adapter.selectedItems.keyAt(i));
                                    viewModel.markSurveyRead(selectedItem.id);
                                    selectedItem.status = "1";
                                    int index = adapter.items.indexOf(selectedItem);
                                    if (index != -1) {
                                        adapter.items.set(index, selectedItem);
                                        adapter.notifyItemChanged(index);
                                    }
                                }
                            }
                        } finally {
                            refreshMessages();
                            actionMode.finish();
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        // finally has already ended selection mode when the loop threw
                        if (actionMode != null)
                            actionMode.finish();
                    }
                    return true;
                }
                case R.id.action_clipboard: {
                    try {
                        String text = "";
                        SparseBooleanArray selected = adapter.selectedItems;
                        // Goes from the highest selected position down, so texts appear in reverse
                        // list order, each preceded by a newline. The copied text keeps the
                        // leading newline; share trims it.
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {

                                SurveyData selectedItem = adapter.items.get(selected.keyAt(i));
                                text += "\n" + selectedItem.message.text;
                            }
                        }
                        // With no selected text nothing is copied, but selection mode still ends.
                        if (!text.equals("")) {
                            ClipboardManager clipboard = (ClipboardManager) getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("push text", text);
                            clipboard.setPrimaryClip(clip);

                            ErrorReporter.Dialogs.show(getHostActivity(), getString(R.string.alt_msg_copied_to_clipboard));
                        }
                        actionMode.finish();
                        return true;
                    } catch (Exception e) {
                        actionMode.finish();
                    }
                    return true;
                }

                case R.id.action_share: {
                    try {
                        String text = "";
                        SparseBooleanArray selected = adapter.selectedItems;
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {

                                SurveyData selectedItem = adapter.items.get(selected.keyAt(i));
                                text += "\n" + selectedItem.message.text;
                            }
                        }

                        if (!text.equals("")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, text.trim());
                            sendIntent.setType("text/plain");
                            beforeShare();
                            startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری"));
                        }

                        actionMode.finish();
                        return true;
                    } catch (Exception e) {
                        actionMode.finish();
                    }
                    // no break: a failure falls through to the default case
                }

                default:
                    return false;
            }
        } catch (Exception ex) {
            actionMode.finish();
        }

        return false;
    }

    /**
     * Ending selection mode, however it ends, drops the selection and rebinds every row so none
     * stays activated.
     */
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Gestures are only observed here. Returning false leaves scrolling and child touches to the
     * RecyclerView.
     */
    @Override
    public final boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        gestureHelper.onTouchEvent(e);
        return false;
    }

    @Override
    public final void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
