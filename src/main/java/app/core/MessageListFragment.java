/*
 * Shows a message list narrowed by a map of filter values. onActivityCreated copies those values
 * into fields, and loadMessages fetches messages through the view model, attaches each message's
 * tags and hands the lists to the adapter, whose text filter then runs. A long press starts an
 * action mode for multi-selection, and later taps toggle rows. The action items delete, mark read,
 * copy or share the selected messages. A comment dialog reads and writes one message's comment on
 * the io scheduler and updates the row on the ui scheduler. Detector, adapter selection and
 * actionMode form the shared selection state.
 */
package app.core;

import androidx.fragment.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

import org.reactivestreams.Publisher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.disposables.CompositeDisposable;

public final class MessageListFragment extends Fragment implements MessageEventListener, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {
    /**
     * Non-null only while selection mode is active. onLongPress sets it, onDestroyActionMode
     * clears it, and onClick and onLongPress test it to choose between toggling rows and starting
     * a new mode.
     */
    ActionMode actionMode;
    MessageAdapter2 adapter;
    /**
     * These defaults are replaced in onActivityCreated by params.get, which returns null for an
     * absent key. The later replace and equals calls therefore need every key present in the map.
     */
    String comment = "";
    String sDate = "";
    String eDate = "";
    String fromPrice = "";
    String toPrice = "";
    String message = "";
    String time = "";
    String hesab = "";
    String tagItemsId = "";
    /**
     * Rebuilt by applyMessages from message, time and hesab, then passed as the constraint to the
     * adapter's filter.
     */
    String filterText = "";
    /**
     * Supplied by the constructor and read only in onActivityCreated.
     */
    private Map<String, String> params = new HashMap<>();
    private View rootView;
    private Toolbar toolbar;
    /**
     * Turns raw list touches, received through onInterceptTouchEvent, into confirmed single taps
     * and long presses handled by GestureListener.
     */
    private GestureDetectorCompat gestureDispatcher;
    private RecyclerView recyclerView;
    MessageViewModel2 viewModel;

    /**
     * The map reference is kept, not copied. Keys read later are comment, Sdate, Edate,
     * from_price, to_price, message, time, hesab and tagItemsId.
     */
    public MessageListFragment(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_messages, container, false);
        // The view model is scoped to this fragment, so its disposables and schedulers are shared
        // by every flow started here.
        this.viewModel = new ViewModelProvider(this).get(MessageViewModel2.class);
        // Forces right-to-left layout on the whole activity window, not just this fragment's view.
        getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        Window window = getActivity().getWindow();
        // Colouring the status bar needs API 21 or later, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        }
        // The toolbar becomes the activity's action bar, and the casts below require the host
        // activity to be a MainActivity.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(this.toolbar);
        Toolbar toolbar = this.toolbar;
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        // The title TextView has no id, so a known placeholder title is set first. The loop finds
        // the child showing that text and gives it the asset font, and the real title is then
        // restored.
        CharSequence originalTitle = toolbar.getTitle();
        String placeholderTitle = "title";
        toolbar.setTitle(placeholderTitle);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (textView.getText().equals(placeholderTitle)) {
                    textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf"));
                }
            }
        }
        toolbar.setTitle(originalTitle);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        // The adapter receives this fragment, which implements MessageEventListener and so handles
        // the adapter's comment and detail callbacks.
        adapter = new MessageAdapter2(requireContext(), this);
        requireContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView = rootView.findViewById(R.id.rvmessages);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Row content changes do not resize the RecyclerView, which lets it skip a full relayout
        // when the adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Registers this fragment as a touch listener of the list, so onInterceptTouchEvent and onTouchEvent receive its motion
        // events.
        recyclerView.addOnItemTouchListener(this);
        // Must exist before any touch arrives, because onInterceptTouchEvent forwards every event
        // to it.
        gestureDispatcher = new GestureDetectorCompat(requireContext(), new GestureListener());
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies each filter value into its own field. loadMessages and applyMessages read these
        // fields rather than the map.
        this.comment = this.params.get("comment");
        this.sDate = this.params.get("Sdate");
        this.eDate = this.params.get("Edate");
        this.fromPrice = this.params.get("from_price");
        this.toPrice = this.params.get("to_price");
        this.message = this.params.get("message");
        this.time = this.params.get("time");
        this.hesab = this.params.get("hesab");
        this.tagItemsId = this.params.get("tagItemsId");
        // Reset here, and rebuilt by applyMessages once data arrives.
        this.filterText = "";
        loadMessages();
    }

    /**
     * Each MessageModel from createMessagesObservable is observed on the ui scheduler and expanded
     * by MessageMapper before reaching MessageConsumer. The subscription is added to the view
     * model's disposables.
     */
    private void loadMessages() {
        Flowable<MessageModel> observable = createMessagesObservable();
        Scheduler scheduler = viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        // Same null check and buffer-size check that Flowable.observeOn performs before building
        // FlowableObserveOn.
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        } else {
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            // flatMap merges every message's tag flow, none of which completes, so each row's tags
            // arrive as they load.
            observable = new FlowableObserveOn<>(observable, scheduler, false, bufferSize).flatMap(new MessageMapper(this), false, Flowable.bufferSize(), Flowable.bufferSize());
            MessageConsumer messageConsumer = new MessageConsumer(this);
            Consumer<Throwable> onErrorAction = Functions.ERROR_CONSUMER;
            Action onCompleteAction = Functions.EMPTY_ACTION;
            // RequestMax requests an unbounded number of items, so the upstream is never throttled
            // by this subscriber.
            viewModel.disposables.add(observable.subscribe(messageConsumer, onErrorAction, onCompleteAction, FlowableInternalHelper.RequestMax.INSTANCE));
        }
    }

    /**
     * Removes slashes from dates and commas from prices before the query. For example, a price
     * "1,250,000" becomes "1250000", and a slash-separated date becomes digits only.
     */
    private Flowable<MessageModel> createMessagesObservable() {
        Flowable messagesFlowable = viewModel.fetchMessages(sDate.replace("/", ""), eDate.replace("/", ""), fromPrice.replace(",", ""), toPrice.replace(",", ""), comment, tagItemsId);
        // ListAcceptor sees each whole list before it is split into items.
        messagesFlowable = messagesFlowable.doOnNext(new ListAcceptor(this));
        // ListTransformer2 turns each list into a publisher. concatMapEager subscribes to those
        // publishers at once but still emits their items in the order of the lists.
        return messagesFlowable.concatMapEager(new ListTransformer2(this), Flowable.bufferSize(), Flowable.bufferSize());
    }

    @Override
    public final void showCommentDialog(String id, int position) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment);
        TextView commentText = dialog.findViewById(R.id.txt_comment);
        View cancelButton = dialog.findViewById(R.id.cancel_cmmnt);
        final Button confirm = dialog.findViewById(R.id.accept_cmmnt);
        // Confirm starts disabled, so a comment cannot be saved before the stored one is read. The
        // result and error consumers built below both receive this button.
        confirm.setEnabled(false);
        CompositeDisposable disposables = this.viewModel.disposables;
        UserViewModel viewModel = this.viewModel;
        PushDao repository = viewModel.appComponent.database.pushDao();
        // Integer.valueOf throws NumberFormatException if id is not numeric, and that exception
        // escapes this method.
        Flowable<String> flowable = repository.getCommentById(Integer.valueOf(id));
        Scheduler scheduler = this.viewModel.schedulerProvider.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        } else {
            // request on the scheduler unless the source is a created flow
            boolean requestOn = !(flowable instanceof FlowableCreate);
            FlowableSubscribeOn<String> messageObservable = new FlowableSubscribeOn<>(flowable, scheduler, requestOn);
            Scheduler uiScheduler = this.viewModel.schedulerProvider.ui();
            int bufferSize = Flowable.bufferSize();
            if (uiScheduler == null) {
                throw new NullPointerException("scheduler is null");
            } else {
                ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                // The read runs on io, but its result is delivered on the ui thread, because the
                // consumers touch views.
                FlowableObserveOn<String> bufferedFlow = new FlowableObserveOn<>(messageObservable, uiScheduler, false, bufferSize);
                ResultConsumer resultConsumer = new ResultConsumer(commentText, confirm);
                EnableButtonErrorConsumer errorConsumer = new EnableButtonErrorConsumer(confirm);
                Action onCompleteCallback = Functions.EMPTY_ACTION;
                disposables.add(bufferedFlow.subscribe(resultConsumer, errorConsumer, onCompleteCallback, FlowableInternalHelper.RequestMax.INSTANCE));
                // Saving happens only on click, through submitComment's path, and that path
                // dismisses the dialog after the save.
                confirm.setOnClickListener(new CommentClickListener(this, id, commentText, position, dialog));
                cancelButton.setOnClickListener(new DismissClickListener(dialog));
                dialog.show();
            }
        }
    }

    /**
     * Returns 1 once updateComment returns, or 0 if parsing the id or the update throws. The text
     * is trimmed, so "  hi " is stored as "hi". It reads the TextView, and it performs a database
     * write on the calling thread.
     */
    final Integer saveComment(String id, TextView textView) {
        int result = 0;
        int returnValue;
        try {
            UserViewModel viewModel = this.viewModel;
            Number messageId = Integer.valueOf(id);
            String newComment = textView.getText().toString().trim();
            PushDao repository = viewModel.appComponent.database.pushDao();
            repository.updateComment(messageId.intValue(), newComment);
            result = 1;
            returnValue = result;
        } catch (Exception e) {
            returnValue = result;
        }

        return Integer.valueOf(returnValue);
    }

    @Override
    public final void openMessageDetail(String pushId) {
        // Starts the detail screen with request code 111 and the push id as the "pushId" extra.
        Intent intent = new Intent(this.getActivity(), SettingsActivity2.class);
        intent.putExtra("pushId", pushId);
        this.startActivityForResult(intent, 111);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result code is 111 and the returned intent has extra "message"
        // equal to 1. For that result code, data must be non-null.
        if (resultCode == 111) {
            if (data.getIntExtra("message", 0) == 1) {
                loadMessages();
            }
        }

    }

    /**
     * Toggles the row, then shows the selected-items count in the action mode title. For example,
     * with two rows selected, tapping a third shows 3. This needs actionMode to be non-null.
     */
    private void updateSelectionTitle(int position) {
        adapter.toggleSelection(position);
        String selectedText = getString(R.string.selected);
        int selectedCount = adapter.selectedItems.size();
        String title = selectedText + " " + selectedCount;
        actionMode.setTitle(title);
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        // Every event goes to the detector, and returning false leaves scrolling and child clicks
        // to the RecyclerView.
        gestureDispatcher.onTouchEvent(event);
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final void onClick(View view) {
        // Taps only change the selection while an action mode is open. Deselecting the last row
        // finishes the mode, and onDestroyActionMode then clears the selection state.
        int position = recyclerView.getChildLayoutPosition(view);
        if (actionMode != null) {
            updateSelectionTitle(position);
            if (adapter.selectedItems.size() == 0) {
                actionMode.finish();
            }
        }

    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater menuInflater = actionMode.getMenuInflater();
        // Returning true lets the action mode start with this menu.
        menuInflater.inflate(R.menu.menu_message_selected, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Delete, send, select-all and copy are always shown in the bar, and the mark-read item is
        // hidden.
        MenuItem item = menu.findItem(R.id.action_delete);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.findItem(R.id.action_send);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.findItem(R.id.action_selectall);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.findItem(R.id.action_copy);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.findItem(R.id.action_readSel);
        item.setVisible(false);
        return false;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
        try {
            // Each case finishes the action mode on its normal path and when it catches an
            // exception, so the selection is cleared either way.
            switch (menuItem.getItemId()) {
                case R.id.action_delete: {
                    // This is the adapter's live selection array, so it must be read before
                    // actionMode.finish(), which clears it.
                    final SparseBooleanArray itemsToDelete = adapter.selectedItems;
                    SweetAlertDialog alertDialog = new SweetAlertDialog(this.getActivity(), SweetAlertDialog.WARNING_TYPE);
                    SweetAlertDialog deleteDialog = alertDialog.setTitleText(this.getString(R.string.msg_confirm));
                    String dialogText = this.getString(R.string.delete_confirm);
                    deleteDialog = deleteDialog.setContentText(dialogText);
                    dialogText = this.getString(R.string.agree);
                    deleteDialog = deleteDialog.setConfirmText(dialogText);
                    dialogText = this.getString(R.string.No);
                    deleteDialog = deleteDialog.setCancelText(dialogText);
                    deleteDialog = deleteDialog.showCancelButton(true);
                    deleteDialog = deleteDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public final void onClick(SweetAlertDialog cancelDialog) {
                            actionMode.finish();
                            cancelDialog.cancel();
                        }
                    });
                    deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public final void onClick(SweetAlertDialog sDialog) {
                            int n;
                            // Walks from the highest selected key downwards. Removing higher
                            // positions first keeps the lower keys pointing at the right rows in
                            // displayedMessages.
                            for (n = itemsToDelete.size() - 1; n >= 0; --n) {
                                if (itemsToDelete.valueAt(n)) {
                                    MessageAdapter2 adapter = MessageListFragment.this.adapter;
                                    int keyIndex = itemsToDelete.keyAt(n);
                                    MessageModel messageToDelete = adapter.displayedMessages.get(keyIndex);
                                    MessageViewModel2 viewModel = MessageListFragment.this.viewModel;
                                    String messageId = messageToDelete.getId();
                                    // The database delete runs on the io scheduler and is not
                                    // waited for. The row is removed from the list right away.
                                    DeleteSearchedPushCallable loadCallable = new DeleteSearchedPushCallable(viewModel, messageId);
                                    Flowable callableFlow = Flowable.fromCallable(loadCallable);
                                    Scheduler scheduler = viewModel.schedulerProvider.io();
                                    if (scheduler == null) {
                                        throw new NullPointerException("scheduler is null");
                                    }
                                    new FlowableSubscribeOn<>(callableFlow, scheduler, true).subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                                    adapter.displayedMessages.remove(messageToDelete);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            // Finishing the mode runs onDestroyActionMode, which clears the
                            // selection and redraws the list.
                            actionMode.finish();
                            final String finishedMsg = MessageListFragment.this.getString(R.string.msg_confirm);
                            String deletingMsg = MessageListFragment.this.getString(R.string.delete_ended);
                            final String okText = MessageListFragment.this.getString(R.string.ok);
                            // The same dialog is changed into a success message, with its confirm
                            // listener removed and no cancel button.
                            sDialog.setTitleText(finishedMsg).setContentText(deletingMsg).setConfirmText(okText).setConfirmClickListener(null).showCancelButton(false).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    });
                    deleteDialog.show();
                    return true;
                }
                case R.id.action_selectall: {
                    // Clearing first makes each toggleSelection select a row instead of flipping
                    // it. For example, if row 1 of rows 0 to 4 were already selected, toggling
                    // without a clear would deselect it.
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter.displayedMessages.size(); ++i) {
                        adapter.toggleSelection(i);
                    }

                    // The title changes only when the list is non-empty. With no rows, nothing is
                    // selected.
                    if (adapter.selectedItems.size() != 0) {
                        StringBuilder title = new StringBuilder();
                        title.append(getString(R.string.selected));
                        title.append(" ");
                        title.append(String.valueOf(adapter.selectedItems.size()));
                        this.actionMode.setTitle(title.toString());
                    }

                    return true;
                }
                case R.id.action_readSel: {
                    SparseBooleanArray selectedItems = adapter.selectedItems;
                    try {
                        SweetAlertDialog tagDialog = new SweetAlertDialog(this.getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        tagDialog.setCancelable(true);
                        this.getActivity();
                        tagDialog.setTitleText("لطفاً شکیبا باشید...");
                        tagDialog.show();

                        // For each selected row, it writes the read state on io, decrements the
                        // unread badge once, and sets was_read to "1" on the in-memory model.
                        for (int i = selectedItems.size() - 1; i >= 0; --i) {
                            if (selectedItems.valueAt(i)) {
                                MessageAdapter2 adapter = MessageListFragment.this.adapter;
                                int keyIndex = selectedItems.keyAt(i);
                                MessageModel messageToTag = adapter.displayedMessages.get(keyIndex);
                                MessageViewModel2 viewModel = MessageListFragment.this.viewModel;
                                String messageId = messageToTag.getId();
                                CompositeDisposable disposables = viewModel.disposables;
                                Flowable readFlow = Flowable.fromCallable(new MarkReadCallable(viewModel, messageId));
                                Scheduler scheduler = viewModel.schedulerProvider.io();
                                if (scheduler == null) {
                                    throw new NullPointerException("scheduler is null");
                                }
                                disposables.add(new FlowableSubscribeOn<>(readFlow, scheduler, true).subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
                                viewModel.appComponent.preferences.decrementUnreadBadge();
                                messageToTag.setwas_read("1");
                            }
                        }
                        // The progress dialog is dismissed only on the normal path. The catch
                        // block finishes the mode but leaves the dialog open.
                        actionMode.finish();
                        tagDialog.dismiss();
                    } catch (Exception e) {
                        actionMode.finish();
                    }
                    return true;
                }
                case R.id.action_copy: {
                    try {
                        SparseBooleanArray copyItems = adapter.selectedItems;
                        // Builds the text by prefixing each selected message with a newline,
                        // starting from the highest position. With positions 2 and 5 selected, the
                        // result is "\n" + message 5 + "\n" + message 2.
                        int m = copyItems.size() - 1;
                        String selectedMessages = "";
                        for (; m >= 0; --m) {
                            if (copyItems.valueAt(m)) {
                                MessageAdapter2 adapter = MessageListFragment.this.adapter;
                                int keyIndex = copyItems.keyAt(m);
                                MessageModel message = adapter.displayedMessages.get(keyIndex);
                                StringBuilder sb = new StringBuilder();
                                sb = sb.append(selectedMessages).append("\n").append(message.getpush_message());
                                selectedMessages = sb.toString();
                            }
                        }
                        // An empty string means no selected row was found, so nothing is copied.
                        if (!selectedMessages.equals("")) {
                            MainActivity activity = (MainActivity) MessageListFragment.this.getActivity();
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("push text", selectedMessages);
                            clipboard.setPrimaryClip(clip);
                            String copiedText = MessageListFragment.this.getString(R.string.msg_coppied);
                            // Confirms the copy in a dialog.
                            ErrorReporter.Dialogs.show(MessageListFragment.this.getActivity(), copiedText);
                        }

                        actionMode.finish();
                        return true;
                    } catch (Exception e) {
                        actionMode.finish();
                    }
                    return true;
                }
                case R.id.action_send: {
                    try {
                        SparseBooleanArray shareItems = adapter.selectedItems;
                        int m = shareItems.size() - 1;
                        String selectedMessages = "";
                        // Builds the same reversed, newline-prefixed text as the copy action.
                        for (; m >= 0; --m) {
                            if (shareItems.valueAt(m)) {
                                MessageAdapter2 adapter = MessageListFragment.this.adapter;
                                int keyIndex = shareItems.keyAt(m);
                                MessageModel message = adapter.displayedMessages.get(keyIndex);
                                StringBuilder sb = new StringBuilder();
                                sb = sb.append(selectedMessages).append("\n").append(message.getpush_message());
                                selectedMessages = sb.toString();
                            }
                        }
                        if (!selectedMessages.equals("")) {
                            Intent intent = new Intent();
                            intent = intent.setAction(Intent.ACTION_SEND);
                            // Trimming removes the leading newline added before the first message.
                            String trimmedMsg = selectedMessages.toString().trim();
                            intent = intent.putExtra(Intent.EXTRA_TEXT, trimmedMsg);
                            String typeText = "text/plain";
                            intent = intent.setType(typeText);
                            MessageListFragment fragment = MessageListFragment.this;
                            fragment.requireContext();
                            // The chooser lets the user pick any app that accepts ACTION_SEND with
                            // plain text.
                            Intent chooser = Intent.createChooser(intent, "اشتراک گذاری");
                            MessageListFragment.this.startActivity(chooser);
                        }
                        actionMode.finish();
                        return true;
                    } catch (Exception e) {
                        actionMode.finish();
                    }
                    // After an exception, this case returns false, whereas the other cases return
                    // true.
                    return false;
                }
                default:
                    return false;
            }
        } catch (Exception e) {
            // Exceptions not caught inside a case still close the action mode.
            actionMode.finish();
        }

        return false;
    }

    @Override
    public final void onDestroyActionMode(android.view.ActionMode actionMode) {
        // Runs whenever the mode ends, by finish() or by the user. Resetting the field lets the
        // next long press start a new mode, and the redraw removes selection highlights.
        this.actionMode = null;
        MessageAdapter2 currentAdapter = this.adapter;
        currentAdapter.selectedItems.clear();
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the activity title to the messages title followed by " [ ", the count and a fixed
     * suffix. For example, count 12 gives "... [ 12 ...".
     */
    static void showMessageCount(MessageListFragment fragment, int count) {
        String countText = String.valueOf(count);
        ((MainActivity) fragment.getActivity())
                .setTitle(new StringBuilder().append(fragment.getString(R.string.title_messages)).append(" [ ").append(countText)
                .append(" پیام ]").toString());
    }

    /**
     * combineLatest recomputes the pair whenever either the tag table or the link table emits, and
     * TagFilterFunction receives the message id. Each result is moved to the ui scheduler and
     * mapped by MessageTagMapper, which holds this model.
     */
    static Publisher loadTags(MessageListFragment fragment, MessageModel model) {
        UserViewModel viewModel = fragment.viewModel;
        // A non-numeric id throws NumberFormatException here, before any flow is built.
        Integer messageId = Integer.valueOf(model.getId());
        Flowable combined = Flowable.combineLatest(viewModel.appComponent.database.tagDao().getAllTags(), viewModel.appComponent.database.pushTagDao().getAll(), new TagFilterFunction(messageId));
        Scheduler scheduler = fragment.viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        FlowableObserveOn observed = new FlowableObserveOn<>(combined, scheduler, false, bufferSize);
        MessageTagMapper mapper = new MessageTagMapper(model);
        return new FlowableMap<>(observed, mapper);
    }

    static void refreshMessage(MessageListFragment fragment, Object item) {
        // The cast requires item to be a MessageModel.
        fragment.adapter.updateMessage((MessageModel) item);
    }

    static MessageModel withTags(MessageModel model, List tags) {
        // Mutates the given model and returns the same instance, with no copy made.
        model.setTagList(tags);
        return model;
    }

    static void displayMessages(MessageListFragment fragment, List messages) {
        // With subscribeOn on the ui scheduler, ShowMessagesCallable itself runs on the ui thread,
        // so it may touch the adapter.
        Flowable source = Flowable.fromCallable(new ShowMessagesCallable(fragment, messages));
        Scheduler scheduler = fragment.viewModel.schedulerProvider.ui();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        new FlowableSubscribeOn<>(source, scheduler, true).subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
    }

    /**
     * Emits the list's items one at a time, with subscription on the io scheduler.
     */
    static Publisher emitEach(MessageListFragment fragment, List messages) {
        Flowable source = Flowable.fromIterable(messages);
        Scheduler scheduler = fragment.viewModel.schedulerProvider.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // requestOn is true, so downstream requests are also issued on the io scheduler.
        return new FlowableSubscribeOn<>(source, scheduler, true);
    }

    static void goBack(MessageListFragment fragment) {
        ((MainActivity) fragment.getActivity()).onBackPressed();
    }

    static void showComment(TextView textView, Button button, String text) {
        // Shows the stored comment and only then allows confirming.
        textView.setText(text);
        button.setEnabled(true);
    }

    static void enableButton(Button button) {
        // Enables confirm without changing the text field.
        button.setEnabled(true);
    }

    /**
     * The save callable runs on io, and CommentSavedConsumer receives the result on the ui thread
     * with the row position, text view and dialog.
     */
    static void submitComment(MessageListFragment fragment, String id, TextView textView, int position, AppCompatDialog dialog) {
        CompositeDisposable disposables = fragment.viewModel.disposables;
        Flowable source = Flowable.fromCallable(new SaveCommentCallable(fragment, id, textView));
        Scheduler scheduler = fragment.viewModel.schedulerProvider.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        FlowableSubscribeOn subscribed = new FlowableSubscribeOn<>(source, scheduler, true);
        Scheduler observeScheduler = fragment.viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        disposables.add(new FlowableObserveOn(subscribed, observeScheduler, false, bufferSize)
                .subscribe(new CommentSavedConsumer(fragment, position, textView, dialog), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
    }

    static void dismissDialog(AppCompatDialog dialog) {
        dialog.dismiss();
    }

    static void applyComment(MessageListFragment fragment, int position, TextView textView, AppCompatDialog dialog) {
        // The position recorded when the dialog opened must still index displayedMessages. The
        // model gets the same trimmed text that saveComment stores.
        MessageModel model = fragment.adapter.displayedMessages.get(position);
        model.setComment(textView.getText().toString().trim());
        fragment.adapter.updateMessage(model);
        dialog.dismiss();
    }

    static Integer applyMessages(MessageListFragment fragment, List messages) {
        MessageAdapter2 messageAdapter = fragment.adapter;
        // Both lists refer to the same List instance, so the filter starts from exactly the loaded
        // data.
        messageAdapter.displayedMessages = messages;
        messageAdapter.allMessages = messages;
        messageAdapter.notifyDataSetChanged();
        fragment.filterText = "";
        // Non-empty message and time values are each followed by ';', and hesab is appended last
        // behind the account label. For example, message "abc", time "10" and hesab "7" give
        // "abc;10;" plus the label, a space and "7".
        if (!fragment.message.equals("")) {
            fragment.filterText = new StringBuilder().append(fragment.filterText).append(fragment.message).append(";").toString();
        }
        if (!fragment.time.equals("")) {
            fragment.filterText = new StringBuilder().append(fragment.filterText).append(fragment.time).append(";").toString();
        }
        if (!fragment.hesab.equals("")) {
            fragment.filterText = new StringBuilder().append(fragment.filterText).append(fragment.getString(R.string.account)).append(" ").append(fragment.hesab)
                    .toString();
        }
        // The filter runs when any filter value is non-empty. FilterCountListener receives the
        // filtered result.
        if (!fragment.filterText.equals("") || !fragment.sDate.equals("") || !fragment.eDate.equals("") || !fragment.fromPrice.equals("")
                || !fragment.toPrice.equals("") || !fragment.comment.equals("") || !fragment.tagItemsId.equals("")) {
            fragment.adapter.getFilter().filter(fragment.filterText, new FilterCountListener(fragment));
        }
        // Always returns 1. Failures surface as exceptions instead.
        return 1;
    }

    /**
     * Turns detector callbacks into row actions on the enclosing fragment.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private MessageListFragment owner;

        private GestureListener() {
            super();
            // owner is always the enclosing fragment instance.
            this.owner = MessageListFragment.this;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            RecyclerView ownerList = owner.recyclerView;
            View touchedView = ownerList.findChildViewUnder(event.getX(), event.getY());
            owner.onClick(touchedView);
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            RecyclerView ownerList = owner.recyclerView;
            View touchedView = ownerList.findChildViewUnder(event.getX(), event.getY());
            ActionMode currentMode = owner.actionMode;
            if (currentMode != null) {
                return;
            }

            MessageListFragment fragment = owner;
            fragment.actionMode = ((MainActivity) fragment.getActivity())
                .startActionMode(owner);

            // Reads the enclosing fragment's list, which is the same list as owner.recyclerView.
            int position = recyclerView.getChildLayoutPosition(touchedView);
            owner.updateSelectionTitle(position);
            super.onLongPress(event);
        }
    }
}
