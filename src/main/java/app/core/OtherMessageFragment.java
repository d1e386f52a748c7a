/*
 * Shows the other-messages list from the view model's message stream in a RecyclerView, keeps the
 * tab badge in step with the database's unread count, and lets the user copy, share, delete,
 * select all or mark read the chosen messages through an action mode. A broadcast,
 * onActivityCreated and a detail-screen result call loadMessages, which swaps the adapter list on
 * the ui scheduler and then feeds each message, joined with its tags, back into the adapter. Each
 * list swap also calls refreshUnreadCount. Touches on the list pass through a gesture detector: a
 * tap goes to onClick, a long press opens the action mode, and while that mode is open taps toggle
 * selection instead of marking a message read. Subscriptions live in the view model's
 * CompositeDisposable, and the load and count subscriptions are swapped on each call so only the
 * newest of each is held.
 */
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
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.Enum.PayamresanTabIndex;
import com.gallaren.messenger.data.remote.restApi.model.MessageModel;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

import java.util.List;

public final class OtherMessageFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback, MessageEventListener {

    /**
     * Runs on each broadcast of the fragment's display action: it creates the view model if none
     * is set, takes a wake lock through it, may show a toast, drops the view model's player and
     * then reloads both the list and the unread count.
     */
    public final BroadcastReceiver displayReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(viewModel==null)
            {
                viewModel  = new ViewModelProvider(OtherMessageFragment.this).get(PushViewModel.class);
            }
            // An intent without a "message" string reads as "null", which shows no toast.
            String message=  String.valueOf(intent.getStringExtra("message"));
            viewModel.acquireWakeLock(getActivity());

            // Only these three fixed texts produce a toast; any other text goes straight on to the
            // player release and reload.
            if(message.equals("مشخصات شما ثبت شد"))
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
            }
            else if(message.equals("به پیام رسان نمونه خوش آمدید"))
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
            }
            else if(message.equals("در برقراری ارتباط با سرور پیام رسان مشکلی بوجود آمده است ، لطفاً تنظیمات اینترنت خود را بررسی کنید"))
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
            }
            // Any player the view model holds is released before the field is cleared, so the
            // reload starts with no player.
            if (viewModel.player != null) {
                viewModel.player.release();
            }
            viewModel.player = null;
            loadMessages();
            refreshUnreadCount();
        }
    };

    private View rootView;
    public RecyclerView recyclerView;
    private TabLayout tabLayout;
    /**
     * Badge view inside the activity's tab at the OtherMessage index; showUnreadCount shows it for
     * any count other than "0".
     */
    TextView badgeText;
    /**
     * Holds the shown list in messages and the chosen rows in selectedItems, read through keyAt
     * and valueAt as adapter positions.
     */
    MessageAdapter adapter;
    /**
     * Set when a long press opens the selection mode and cleared in onDestroyActionMode; onClick
     * and onLongPress branch on whether it is null.
     */
    ActionMode actionMode;
    /**
     * Fed every touch from onInterceptTouchEvent; its GestureListener turns taps and long presses
     * into onClick and the action mode.
     */
    private GestureDetectorCompat touchHelper;
    TabLayout.Tab selectedTab;
    private PushViewModel viewModel;
    /**
     * Last SweetAlertDialog shown by the delete or set-read action; deleteSelectedMessages
     * switches the delete dialog into its finished state.
     */
    SweetAlertDialog dialog;
    /**
     * Both start as already-disposed placeholders, so the first remove in loadMessages or
     * refreshUnreadCount has a non-null value to pass.
     */
    private Disposable messageLoad = Disposables.disposed();
    private Disposable unreadCount = Disposables.disposed();

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The first load happens here, after onCreateView has set the view model and adapter that
        // loadMessages reads.
        loadMessages();
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle)
    {
        rootView = layoutInflater.inflate(R.layout.fragment_other_messages, container, false);
        // Scoped to this fragment, so the same PushViewModel, its schedulers and its disposables
        // are reused across view rebuilds.
        this.viewModel = new ViewModelProvider(this).get(PushViewModel.class);

        recyclerView    = rootView.findViewById(R.id.rvOtherMessages);
        // The tab layout is looked up in the activity, not in this fragment's view, so the
        // activity must already hold it.
        tabLayout=getActivity().findViewById(R.id.tabLayout);

        int tabIndex = PayamresanTabIndex.OtherMessage.getNumVal();
        selectedTab= tabLayout.getTabAt(tabIndex);
        badgeText= selectedTab.view.findViewById(R.id.badgeText);
        // The badge stays hidden until the first count reaches showUnreadCount.
        badgeText.setVisibility(View.GONE);

        // A failed registration is only printed, so the list is still built.
        try{
            getActivity().registerReceiver(displayReceiver, new IntentFilter("com.gallaren.messenger.DISPLAY_OTHERMESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        adapter=new MessageAdapter( getActivity(),this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Adds this fragment as an item touch listener so touches reach onInterceptTouchEvent,
        // which hands them to touchHelper.
        recyclerView.addOnItemTouchListener(this);
        touchHelper = new GestureDetectorCompat( getActivity(), new GestureListener());
        return  rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The registration made with the view is replaced, so each broadcast is handled once.
        getActivity().unregisterReceiver(displayReceiver);
        getActivity().registerReceiver(displayReceiver, new IntentFilter("com.gallaren.messenger.DISPLAY_OTHERMESSAGE"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroyView() {
        // The receiver registered with the view goes with it.
        getActivity().unregisterReceiver(displayReceiver);
        super.onDestroyView();
    }

    /**
     * Each list from getMessages first replaces the adapter list. Its messages are then emitted
     * one by one on the io scheduler, joined with their tags, and put into the adapter on the ui
     * scheduler. Each call starts another subscription; calls come from onActivityCreated, every
     * broadcast and the detail-screen result.
     * The subscription replaces the one of the previous call and is kept in the view model's
     * disposables, so it ends with the fragment.
     */
    @SuppressLint("CheckResult")
    private void loadMessages() {
        Flowable<MessageModel> messageStream = buildMessageStream();

        Scheduler scheduler   = this.viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        } else {
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            // Each message is flatMapped into its tag stream, so every emission of that stream
            // passes the message to updateMessage again; items are requested without limit and
            // errors go to ON_ERROR_MISSING.
            Disposable load = new FlowableObserveOn<MessageModel>(messageStream, scheduler, false, bufferSize). flatMap(message -> loadTags(message), false, Flowable.bufferSize(), Flowable.bufferSize()).subscribe(message -> adapter.updateMessage(message), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
            // CompositeDisposable.remove also disposes the earlier load, so lists from the
            // previous call stop arriving.
            this.viewModel.disposables.remove(messageLoad);
            this.viewModel.disposables.add(load);
            messageLoad = load;
        }
    }

    private Flowable<MessageModel> buildMessageStream() {
        // getMessages emits whole lists; each list is first swapped into the adapter and then
        // split by observeMessages into single messages on the io scheduler.
        Flowable messageLists = this.viewModel.getMessages();
        Consumer listConsumer = messages -> updateMessageList((List) messages);
        // doOnNext replaces the whole list before the same list is split into single messages, so
        // updateMessage always works on the new list.
        return  messageLists.doOnNext(listConsumer).flatMap(messages -> observeMessages((List) messages), false, Flowable.bufferSize(), Flowable.bufferSize());
    }

    /**
     * Queries the unread count on the io scheduler and hands each result, as a String, to
     * showUnreadCount on the ui scheduler; it is called after each list swap, read mark, deletion
     * and broadcast.
     */
    @SuppressLint("CheckResult")
    final void refreshUnreadCount() {
        CompositeDisposable disposables = this.viewModel.disposables;
        Flowable unreadCounts = this.viewModel.appComponent.database.pushDao().countUnreadUntyped();
        Scheduler io = this.viewModel.schedulerProvider.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        } else {
            // The last argument is false only for a FlowableCreate source, the same choice
            // Flowable.subscribeOn makes about requesting on the scheduler's thread.
            FlowableSubscribeOn newCount = new FlowableSubscribeOn<String>(unreadCounts, io, !(unreadCounts instanceof FlowableCreate));
            Scheduler ui   = this.viewModel.schedulerProvider.ui();
            int bufferSize = Flowable.bufferSize();
            if (ui == null) {
                throw new NullPointerException("scheduler is null");
            } else {
                ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                // the count subscription of the previous call is replaced
                disposables.remove(unreadCount);
                disposables.add(unreadCount = new FlowableObserveOn<String>(newCount, ui, false, bufferSize).subscribe(count -> showUnreadCount(count), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
            }
        }
    }

    // Loads the tags of a message in the background and attaches them to it
    private Flowable<MessageModel> loadTags(MessageModel message) {
        // The id is parsed from its string, so a non-numeric id throws NumberFormatException here.
        Integer id = Integer.valueOf(message.getId());
        // Emits again whenever either the tag stream or the message-tag stream emits, combined by
        // a MessageTagsCombiner built with this message's id.
        Flowable tags = Flowable.combineLatest(this.viewModel.appComponent.database.tagDao().getAllTags(), this.viewModel.appComponent.database.pushTagDao().getAll(), new MessageTagsCombiner(id));
        Scheduler io = this.viewModel.schedulerProvider.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        }
        FlowableSubscribeOn tagStream = new FlowableSubscribeOn<>(tags, io, !(tags instanceof FlowableCreate));
        Scheduler ui = this.viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (ui == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        FlowableObserveOn observedTags = new FlowableObserveOn<>(tagStream, ui, false, bufferSize);
        // The same message instance receives each new tag list and is returned, so every emission
        // carries that one object.
        return new FlowableMap(observedTags, tagList -> {
            message.setTagList((List) tagList);
            return message;
        });
    }

    /**
     * Runs replaceMessages through fromCallable subscribed on the ui scheduler, so the list swap
     * and notify happen on that thread; the subscription is not stored and ends after its single
     * item.
     */
    private void updateMessageList(List messages) {
        Flowable update = Flowable.fromCallable(() -> replaceMessages(messages));
        Scheduler ui = this.viewModel.schedulerProvider.ui();
        if (ui == null) {
            throw new NullPointerException("scheduler is null");
        }
        new FlowableSubscribeOn<>(update, ui, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
    }

    /**
     * Emits each element of the list on the io scheduler; an empty list completes at once, so only
     * the list swap and count refresh take place.
     */
    private Flowable<MessageModel> observeMessages(List messages) {
        Flowable items = Flowable.fromIterable(messages);
        Scheduler io = this.viewModel.schedulerProvider.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        }
        return new FlowableSubscribeOn(items, io, true);
    }

    /**
     * The adapter keeps the list reference itself; the returned 1 exists because fromCallable
     * needs a non-null value to emit.
     */
    private Integer replaceMessages(List messages) {
        this.adapter.messages = messages;
        this.adapter.notifyDataSetChanged();
        refreshUnreadCount();
        return 1;
    }

    /**
     * The count is compared as text: any string other than "0" shows the badge, while "0" hides it
     * and cancels the tagged notification with id 0.
     */
    private void showUnreadCount(String count) {
        badgeText.setText(count);
        if (!count.equals("0")) {
            badgeText.setVisibility(View.VISIBLE);
            return;
        }
        badgeText.setVisibility(View.GONE);
        // A failure while cancelling the notification is only printed and leaves the badge hidden.
        try {
            ((NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel("payamresan_othermessage", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the action mode start with this menu.
        actionMode.getMenuInflater().inflate(R.menu.menu_other_message, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps all five actions in the bar.
        menu.findItem(R.id.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.set_read).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return false;
    }

    /**
     * Every action reads adapter.selectedItems. The method returns true for a handled action and
     * false for an unknown id or when copy or share throws; an exception in any action closes the
     * mode.
     */
    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        String content;
        try {
            switch(menuItem.getItemId()) {
                case R.id.copy:
                    try{
                        content = "";

                        // Walks selectedItems from its last index down and adds only entries whose
                        // value is true, each prefixed with a newline; two chosen entries at
                        // indices 0 and 1 give "\n" + text of index 1 + "\n" + text of index 0.
                        for(int i = adapter.selectedItems.size() - 1; i >= 0; --i) {
                            if (adapter.selectedItems.valueAt(i)) {
                                MessageModel selectedItem          = adapter.messages.get(adapter.selectedItems.keyAt(i));
                                content=content+"\n"+selectedItem.getpush_message();
                            }
                        }
                        // Nothing reaches the clipboard when no entry is chosen, but the mode
                        // still closes.
                        if(!content.equals(""))
                        {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("push text",content);
                            clipboard.setPrimaryClip(clip);
                            ErrorReporter.Dialogs.showMessage(getActivity(),getString(R.string.copyMessageText));
                        }
                        // Finishing the mode runs onDestroyActionMode, which clears the selection.
                        this.actionMode.finish();
                        break;
                    }
                    catch (Exception ex1)
                    {
                        this.actionMode.finish();
                        return false;
                    }
                case R.id.share:
                    try{

                        content = "";

                        for(int i = adapter.selectedItems.size() - 1; i >= 0; --i) {
                            if (adapter.selectedItems.valueAt(i)) {
                                MessageModel selectedItem  =adapter.messages.get(adapter.selectedItems.keyAt(i));
                                content=content+"\n"+selectedItem.getpush_message();
                            }
                        }

                        if (!content.equals("")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // Share trims the leading newline that the loop adds; copy keeps it.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, content.trim());
                            sendIntent.setType("text/plain");
                            // requireContext throws IllegalStateException when the fragment is
                            // detached; the catch below then closes the mode and returns false.
                            requireContext();
                            startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری"));
                        }
                        this.actionMode.finish();
                    }
                    catch (Exception ex2)
                    {
                        this.actionMode.finish();
                        return false;
                    }
                    break;
                case R.id.delete:
                    // The mode stays open while this dialog is shown, so the selection is still
                    // there when the confirm button calls deleteSelectedMessages; cancel closes
                    // both the mode and the dialog.
                    dialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.removeMessage));
                    dialog.setContentText(getString(R.string.removeMessageText));
                    dialog.setConfirmText(getString(R.string.ok));
                    dialog.setCancelText(getString(R.string.cancel));
                    dialog.showCancelButton(true);
                    dialog.setCancelClickListener(sDialog -> {
                        this.actionMode.finish();
                        sDialog.cancel();
                    });
                    dialog.setConfirmClickListener(sDialog -> deleteSelectedMessages(sDialog)).show();
                    break;
                case R.id.select_all:
                    // The selection is cleared first so that toggling each position once from 0
                    // leaves every row chosen.
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();

                    for(int i = 0; i < adapter.messages.size(); ++i) {
                        adapter.toggleSelection(i);
                    }

                    // An empty list sets no title; otherwise four messages give a title of "4 "
                    // followed by the items_selected text.
                    if (adapter.selectedItems.size() != 0) {
                        StringBuilder message = new StringBuilder();
                        message.append(adapter.selectedItems.size());
                        message.append(" ");
                        message.append(getString(R.string.items_selected));
                        this.actionMode.setTitle(message.toString());
                    }
                    break;
                case R.id.set_read:
                    try{
                        // Each chosen message is marked read in the view model, set to "1" in
                        // memory and redrawn through updateMessage; the finally block refreshes
                        // the count, closes the mode and dismisses the progress dialog even when a
                        // lookup throws.
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(true);
                        dialog.  setTitleText("لطفاً شکیبا باشید...");
                        dialog.show();
                        try {
                            for(int i = adapter.selectedItems.size() - 1; i >= 0; --i) {
                                if (adapter.selectedItems.valueAt(i)) {
                                    MessageModel selectedItem = adapter.messages.get(adapter.selectedItems.keyAt(i));
                                    viewModel.markAsRead(selectedItem.getId());
                                    selectedItem.setwas_read("1");
                                    adapter.updateMessage(selectedItem);
                                }
                            }
                        } finally {
                            refreshUnreadCount();
                            this.actionMode.finish();
                            dialog.dismiss();
                        }
                    }
                    catch (Exception ex)
                    {
                        this.actionMode.finish();
                    }
                    break;
                default:
                    return false;
            }

            return true;
        } catch (Exception ex) {
            this.actionMode.finish();
        }
        return false;
    }

    /**
     * Turns the confirm dialog into a progress dialog, then for each chosen message starts its row
     * and tag deletions on the io scheduler, lowers the stored badge counter for an unread one,
     * and removes it from the adapter list.
     */
    private void deleteSelectedMessages(SweetAlertDialog sDialog) {
        sDialog.setTitleText(getString(R.string.removeMessage)).setContentText(getString(R.string.deleting)).showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        try {
            for (int i = adapter.selectedItems.size() - 1; i >= 0; --i) {
                if (adapter.selectedItems.valueAt(i)) {
                    MessageModel selectedItem = adapter.messages.get(adapter.selectedItems.keyAt(i));
                    String id = selectedItem.getId();
                    String wasRead = selectedItem.getwas_read();
                    // The message row and its tags are deleted by two separate io subscriptions
                    // that are not stored; each runs its callable once.
                    Flowable deleteMessage = Flowable.fromCallable(new DeletePushCallable(viewModel, id));
                    Scheduler io = viewModel.schedulerProvider.io();
                    if (io == null) {
                        throw new NullPointerException("scheduler is null");
                    }
                    new FlowableSubscribeOn<>(deleteMessage, io, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                    Flowable deleteTags = Flowable.fromCallable(new DeleteMessageTagsCallable(viewModel, id));
                    Scheduler tagsIo = viewModel.schedulerProvider.io();
                    if (tagsIo == null) {
                        throw new NullPointerException("scheduler is null");
                    }
                    new FlowableSubscribeOn<>(deleteTags, tagsIo, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                    // Only a message whose was_read is the string "0" lowers the stored badge
                    // counter.
                    if (wasRead.equals("0")) {
                        viewModel.appComponent.preferences.decrementUnreadBadge();
                    }
                    // The position is looked up from the message object just before removal, so
                    // notifyItemRemoved gets the item's current place in the list.
                    int index = adapter.messages.indexOf(selectedItem);
                    adapter.messages.remove(selectedItem);
                    adapter.notifyItemRemoved(index);
                }
            }
        } finally {
            // Runs even when a removal throws, so the count is refreshed, the mode closed and the
            // delete dialog switched to its success state.
            refreshUnreadCount();
            this.actionMode.finish();
            this.dialog.setTitleText(getString(R.string.removeMessage)).setContentText(getString(R.string.delete_done))
                    .setConfirmText(getString(R.string.OK)).setConfirmClickListener(null).showCancelButton(false)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        // Clearing actionMode lets the next long press open a new mode and sends taps back to the
        // read branch of onClick.
        this.actionMode = null;
        this. adapter.selectedItems.clear();
        this. adapter.notifyDataSetChanged();
    }

    /**
     * In action mode a tap toggles the row and the mode closes once no entry is chosen. Otherwise
     * an unread message, was_read "0" after trimming, is marked read, its row icon and background
     * are changed directly on the view and the count is refreshed; any exception in that branch is
     * ignored.
     */
    @Override
    public final void onClick(View view) {
        int position = recyclerView.getChildLayoutPosition(view);
        if (this.actionMode != null) {
            this.toggleItemSelection(position);
            if (this.adapter.selectedItems.size() == 0) {
                this.actionMode.finish();
            }
        }
        else
        {
            try {

                MessageModel model=    adapter.messages.get(position);
                if(model.getwas_read().trim().equals("0"))
                {

                    viewModel.markAsRead(model.getId());
                    ImageView readIcon = view.findViewById(R.id.imgIsRead);

                    RelativeLayout  messageRowLayout= view.findViewById(R.id.rlMessageTop);
                    readIcon.setImageResource(R.drawable.ic_envelope_open_24dp);

                    model.setwas_read("1");
                    messageRowLayout.setBackgroundResource(R.drawable.ic_message_top_card_bg_read);
                    refreshUnreadCount();
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Toggles the row and sets the title to the selection size, a space and the selected text,
     * such as "3 " plus that text.
     */
    private void toggleItemSelection(int position) {
        this. adapter.toggleSelection(position);
        String title  = this. adapter.selectedItems.size() + " " + getString(R.string.selected);
        actionMode.setTitle(title);
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.touchHelper.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Shows a dialog with the message's stored comment; saving goes to saveComment and closing
     * just dismisses the dialog.
     */
    @Override
    public void showCommentDialog(String pushId,int pos) {
        AppCompatDialog dialog = new AppCompatDialog(getActivity());
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment);
        TextView etComment=dialog.findViewById(R.id.txt_comment);
        Button btnClose = dialog.findViewById(R.id.cancel_cmmnt);
        Button btnSave = dialog.findViewById(R.id.accept_cmmnt);

        // The id is parsed to Integer for the query, so a non-numeric id throws here.
        Flowable commentStream = viewModel.appComponent.database.pushDao().getCommentById(Integer.valueOf(pushId));
        Scheduler io = viewModel.schedulerProvider.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        }
        // blockingFirst waits on the calling thread for the first value of the io query, so the
        // text is in place before the dialog is shown.
        etComment.setText((String) new FlowableSubscribeOn(commentStream, io, !(commentStream instanceof FlowableCreate)).blockingFirst());
        btnSave.setOnClickListener(v -> saveComment(pushId, etComment, pos, dialog));
        btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Saves the trimmed text through SaveCommentAction on the io scheduler, holding the
     * subscription in the view model's disposables, and updates the message at pos in memory at
     * once without waiting for the save.
     */
    private void saveComment(String pushId, TextView etComment, int pos, AppCompatDialog commentDialog) {
        Integer id = Integer.valueOf(pushId);
        String comment = etComment.getText().toString().trim();
        CompositeDisposable disposables = viewModel.disposables;
        Flowable save = Flowable.fromCallable(new SaveCommentAction(viewModel, id, comment));
        Scheduler io = viewModel.schedulerProvider.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        }
        disposables.add(new FlowableSubscribeOn(save, io, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
        adapter.messages.get(pos).setComment(etComment.getText().toString().trim());
        adapter.notifyDataSetChanged();
        commentDialog.dismiss();
    }

    @Override
    public void openMessageDetail(String pushId) {
        // The detail screen gets the message id and answers under request code 111.
        Intent intent = new Intent(getActivity(), SettingsActivity2.class);
        intent.putExtra("pushId",pushId);
        startActivityForResult(intent,111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads only for a result code of 111 whose "message" extra is 1; a missing
        // extra reads as 0 and reloads nothing.
        if (resultCode == 111) {
            int value = data.getIntExtra("message", 0);
            if (value == 1) {
                loadMessages();
            }
        }
    }

    /**
     * Maps each detected gesture to the row view under the touch point.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder returns the row under the tap, or null when the tap misses every
            // row.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A long press while a mode is already open is ignored, so later selection changes
            // come only from taps.
            if (actionMode != null) {
                return;
            }
            // Opening the mode with this fragment as callback runs onCreateActionMode and
            // onPrepareActionMode; the pressed row then becomes the first selection.
            actionMode = getActivity().startActionMode(OtherMessageFragment.this);
            int position = recyclerView.getChildLayoutPosition(view);

            OtherMessageFragment.this.toggleItemSelection(position);
            super.onLongPress(e);
        }
    }
}
