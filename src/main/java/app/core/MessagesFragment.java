package app.core;

import androidx.fragment.app.Fragment;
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
import android.view.MenuInflater;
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

import java.util.List;

public final class MessagesFragment extends Fragment  implements  RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback, MessageEventListener
{
    ActionMode actionMode;
    public RecyclerView recyclerView;
    private View rootView;
    MessageAdapter adapter;
    MessageViewModel viewModel;
    SweetAlertDialog dialog;
    private TabLayout tabLayout;
    private TabLayout.Tab  selectedTab;
    TextView badgeView;
    private GestureDetectorCompat gestureHelper;
    private Disposable messageLoad = Disposables.disposed();
    private Disposable unreadCount = Disposables.disposed();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_messages, container, false);
        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        recyclerView = rootView.findViewById(R.id.rvMessages);
        tabLayout = getActivity().findViewById(R.id.tabLayout);
        int numVal = PayamresanTabIndex.Message.getNumVal();
        selectedTab = tabLayout.getTabAt(numVal);
        badgeView = selectedTab.view.findViewById(R.id.tvCount);
        badgeView.setVisibility(View.GONE);

        try
        {
            getActivity().registerReceiver(receiver, new IntentFilter("com.gallaren.messenger.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        adapter = new MessageAdapter(getActivity(),this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(this);
        gestureHelper = new GestureDetectorCompat(getActivity(),new GestureListener());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        loadMessages();
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void loadMessages()
    {
        CompositeDisposable disposables = viewModel.disposables;
        Flowable<MessageModel> stream = buildMessageStream();
        Scheduler scheduler = viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (scheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");

        // observe on the UI thread, attach the tags to each message and update it in the list
        Disposable messageDisposable = new FlowableObserveOn<>(stream, scheduler, false, bufferSize)
                .flatMap(message -> loadMessageTags(message), false, Flowable.bufferSize(), Flowable.bufferSize())
                .subscribe(message -> adapter.updateMessage(message), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);

        disposables.add(messageDisposable);
        // the load of the previous call is replaced
        disposables.remove(messageLoad);
        messageLoad = messageDisposable;
    }
    private Flowable<MessageModel> buildMessageStream() {
        Flowable<List<MessageModel>> stream = viewModel.getMessages();
        Consumer<List<MessageModel>> onNext = messages -> postMessages(messages);
        Consumer onError  = Functions.emptyConsumer();
        Action onComplete = Functions.EMPTY_ACTION;
        return stream.doOnNext(onNext)
                .flatMap(messages -> toMessageFlow(messages), false, Flowable.bufferSize(), Flowable.bufferSize());
    }

    private Publisher<MessageModel> loadMessageTags(MessageModel message)
    {
        Integer id = Integer.valueOf(message.getId());
        Flowable<List> tags = Flowable.zip(viewModel.appComponent.database.tagDao().getAllTags(),
                viewModel.appComponent.database.pushTagDao().getAll(), new MessageTagsCombiner(id));
        Scheduler ioScheduler = viewModel.schedulerProvider.io();
        if (ioScheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        boolean nonScheduledRequests = !(tags instanceof FlowableCreate);
        FlowableSubscribeOn<List> subscribed = new FlowableSubscribeOn<>(tags, ioScheduler, nonScheduledRequests);
        Scheduler uiScheduler = viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (uiScheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        FlowableObserveOn<List> observed = new FlowableObserveOn<>(subscribed, uiScheduler, false, bufferSize);
        return new FlowableMap<>(observed, tagList -> {
            message.setTagList(tagList);
            return message;
        });
    }

    private void postMessages(List<MessageModel> messages)
    {
        Flowable<Integer> task = Flowable.fromCallable(() -> applyMessages(messages));
        Scheduler scheduler = viewModel.schedulerProvider.ui();
        if (scheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        new FlowableSubscribeOn<>(task, scheduler, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
    }

    private Publisher<MessageModel> toMessageFlow(List<MessageModel> messages)
    {
        Flowable<MessageModel> items = Flowable.fromIterable(messages);
        Scheduler scheduler = viewModel.schedulerProvider.io();
        if (scheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        return new FlowableSubscribeOn<>(items, scheduler, true);
    }

    private Integer applyMessages(List<MessageModel> messages)
    {
        adapter.messages = messages;
        adapter.notifyDataSetChanged();
        refreshMessages();
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The registration made with the view is replaced, so each broadcast is handled once.
        getActivity().unregisterReceiver(receiver);
        getActivity().registerReceiver(receiver, new IntentFilter("com.gallaren.messenger.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        // The receiver registered with the view goes with it.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(viewModel==null) viewModel = new ViewModelProvider(MessagesFragment.this).get(MessageViewModel.class);
            String newMessage = String.valueOf(intent.getStringExtra("message"));
            viewModel.acquireWakeLock(getActivity());

            if (newMessage.equals("مشخصات شما ثبت شد"))
                Toast.makeText(getActivity(), newMessage, Toast.LENGTH_LONG).show();

            else if(newMessage.equals("به پیام رسان نمونه خوش آمدید"))
                Toast.makeText(getActivity(), newMessage, Toast.LENGTH_LONG).show();

            else if(newMessage.equals("در برقراری ارتباط با سرور پیام رسان مشکلی بوجود آمده است ، لطفاً تنظیمات اینترنت خود را بررسی کنید"))
                Toast.makeText(getActivity(), newMessage, Toast.LENGTH_LONG).show();

            if (viewModel.wakeLock != null)
                viewModel.wakeLock.release();
            viewModel.wakeLock = null;
            loadMessages();
            refreshMessages();
        }



    };




    void refreshMessages() {
        final CompositeDisposable disposables = viewModel.disposables;
        final Flowable<String> unreadCounts = viewModel.appComponent.database.pushDao().countUnreadTyped();
        Scheduler ioScheduler = viewModel.schedulerProvider.io();
        if (ioScheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        boolean nonScheduledRequests = !(unreadCounts instanceof FlowableCreate);
        FlowableSubscribeOn<String> subscribed = new FlowableSubscribeOn<>(unreadCounts, ioScheduler, nonScheduledRequests);
        Scheduler uiScheduler = viewModel.schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (uiScheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        // the count subscription of the previous call is replaced
        disposables.remove(unreadCount);
        disposables.add
                (unreadCount = new FlowableObserveOn<>(subscribed, uiScheduler, false, bufferSize)
                        .subscribe(count -> updateBadge(count),
                                Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION,
                                FlowableInternalHelper.RequestMax.INSTANCE));
    }

    private void updateBadge(String count)
    {
        badgeView.setText(count);
        if (!count.equals("0"))
        {
            badgeView.setVisibility(View.VISIBLE);
            return;
        }
        badgeView.setVisibility(View.GONE);
        try
        {
            ((NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel("payamresan_message", 0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.message_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        menu.findItem(R.id.action_del).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_thumb_up).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_final).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        try{
            switch (item.getItemId()) {
                case R.id.action_final:
                    try {
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(true);
                        dialog.setTitleText("لطفاً شکیبا باشید...");
                        dialog.show();

                        try {
                            for(int i = adapter.selectedItems.size() - 1; i >= 0; i--) {
                                if (adapter.selectedItems.valueAt(i))
                                {
                                    MessageModel message = adapter.messages.get(adapter.selectedItems.keyAt(i));
                                    viewModel.markAsRead(message.getId());
                                    message.setwas_read("1");
                                    adapter.updateMessage(message);
                                }
                            }

                        }
                        finally {
                            refreshMessages();
                            actionMode.finish();
                            dialog.dismiss();
                        }
                    }
                    catch (Exception ex) {
                        actionMode.finish();
                    }
                    return true;

                case R.id.action_del:

                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);

                    dialog.setTitleText(getString(R.string.caption_delete));
                    dialog.setContentText(getString(R.string.delete_message_warning));
                    dialog.setConfirmText(getString(R.string.yes));
                    dialog.setCancelText(getString(R.string.no));
                    dialog.showCancelButton(true);

                    dialog.setCancelClickListener(sweetAlertDialog -> {
                        actionMode.finish();
                        sweetAlertDialog.cancel();
                    });

                    dialog.setConfirmClickListener(sweetAlertDialog -> confirmDelete(sweetAlertDialog)).show();
                    return true;

                case R.id.action_thumb_up:
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    for(int i = 0; i < adapter.messages.size(); i++) {
                        adapter.toggleSelection(i);
                    }
                    if(adapter.selectedItems.size()!=0){
                        String title = adapter.selectedItems.size() + " " + getString(R.string.message_selected);
                        actionMode.setTitle(title);
                    }
                    return true;

                case R.id.action_copy: {
                    try {

                        String sharedString = "";
                        int itemCount = adapter.selectedItems.size();
                        for (int i = itemCount - 1; i >= 0; i--) {
                            if (adapter.selectedItems.valueAt(i)) {
                                int id = adapter.selectedItems.keyAt(i);
                                MessageModel message = adapter.messages.get(id);
                                sharedString += "\n" + message.getpush_message();
                            }
                        }

                        if (!sharedString.equals("")) {
                            ClipboardManager clipboard=(ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip=ClipData.newPlainText("push text",sharedString);
                            clipboard.setPrimaryClip(clip);
                            ErrorReporter.Dialogs.showDialog(getActivity(),getString(R.string.copied_clip));
                        }
                        actionMode.finish();
                        return true;
                    } catch (Exception ex) {
                        actionMode.finish();
                        return false;
                    }
                }
                case R.id.action_share: {
                    try {
                        int itemCount = adapter.selectedItems.size();
                        String sharedString="";
                        for (int i = itemCount - 1; i >= 0; i--) {
                            if (adapter.selectedItems.valueAt(i)) {
                                int id = adapter.selectedItems.keyAt(i);
                                MessageModel message = adapter.messages.get(id);
                                sharedString+="\n"+message.getpush_message();
                            }
                        }
                        if(!sharedString.equals("")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, sharedString.trim());
                            sendIntent.setType("text/plain");
                            requireContext();
                            startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری"));
                        }
                        actionMode.finish();
                        return true;
                    } catch (Exception ex) {
                        actionMode.finish();
                    }
                }
                default:
                    return false;
            }
        }
        catch (Exception ex) {
            actionMode.finish();
            return false;
        }
    }

    private void confirmDelete(SweetAlertDialog sweetAlertDialog)
    {
        sweetAlertDialog.setTitleText(getString(R.string.caption_delete)).setContentText(getString(R.string.deleting))
                .showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        try {
            for (int i = adapter.selectedItems.size() - 1; i >= 0; i--) {
                if (adapter.selectedItems.valueAt(i)) {
                    MessageModel message = adapter.messages.get(adapter.selectedItems.keyAt(i));
                    String id = message.getId();
                    String wasRead = message.getwas_read();
                    Flowable deleteMessage = Flowable.fromCallable(new DeletePushCallable(viewModel, id));
                    Scheduler messageScheduler = viewModel.schedulerProvider.io();
                    if (messageScheduler == null) {
                        throw new NullPointerException("scheduler is null");
                    }
                    new FlowableSubscribeOn<>(deleteMessage, messageScheduler, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                    Flowable deleteTags = Flowable.fromCallable(new DeleteMessageTagsCallable(viewModel, id));
                    Scheduler tagsScheduler = viewModel.schedulerProvider.io();
                    if (tagsScheduler == null) {
                        throw new NullPointerException("scheduler is null");
                    }
                    new FlowableSubscribeOn<>(deleteTags, tagsScheduler, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                    if (wasRead.equals("0")) {
                        viewModel.appComponent.preferences.decrementUnreadBadge();
                    }
                    int index = adapter.messages.indexOf(message);
                    adapter.messages.remove(message);
                    adapter.notifyItemRemoved(index);
                }
            }
        } finally {
            refreshMessages();
            actionMode.finish();
            dialog.setTitleText(getString(R.string.caption_delete)).setContentText(getString(R.string.delete_done))
                    .setConfirmText(getString(R.string.ok)).setConfirmClickListener(null).showCancelButton(false)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildLayoutPosition(v);
        if (actionMode != null)
        {
            toggleSelection(position);
            boolean hasCheckedItems = adapter.selectedItems.size() != 0;
            if (!hasCheckedItems)
                actionMode.finish();
        }
        else
        {
            try {
                MessageModel message = adapter.messages.get(position);
                String wasRead = message.getwas_read().trim();
                if (wasRead.equals("0")) {

                    viewModel.markAsRead(message.getId());


                    ImageView img = v.findViewById(R.id.imgIsRead);
                    RelativeLayout rlTopper = v.findViewById(R.id.rlMessageTop);
                    img.setImageResource(R.drawable.ic_envelope_open_24dp);
                    message.setwas_read("1");
                    rlTopper.setBackgroundResource(R.drawable.ic_message_top_card_bg_read);
                    refreshMessages();
                }
            }
            catch (Exception ex)
            {
            }
        }
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        String title = adapter.selectedItems.size() + " " + getString(R.string.message_selected);
        actionMode.setTitle(title);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e)
    {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e)
    {
        gestureHelper.onTouchEvent(e);
        return false;
    }

    @Override
    public void showCommentDialog(String id, int position)
    {
        AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.message_dialog);
        TextView text = dialog.findViewById(R.id.tvText);
        Button cancelButton = dialog.findViewById(R.id.Cancel);
        Button btnReply = dialog.findViewById(R.id.btnReply);
        Integer pushId = Integer.valueOf(id);
        Flowable<String> commentStream = viewModel.appComponent.database.pushDao().getCommentById(pushId);
        Scheduler scheduler = viewModel.schedulerProvider.io();
        if (scheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        boolean nonScheduledRequests = !(commentStream instanceof FlowableCreate);
        String comment = new FlowableSubscribeOn<>(commentStream, scheduler, nonScheduledRequests).blockingFirst();

       text.setText(comment);




        btnReply.setOnClickListener(view -> saveComment(id, text, position, dialog));
        cancelButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void saveComment(String id, TextView text, int position, AppCompatDialog commentDialog)
    {
        Integer pushId = Integer.valueOf(id);
        String comment = text.getText().toString().trim();
        CompositeDisposable disposables = viewModel.disposables;
        Flowable task = Flowable.fromCallable(new SaveCommentAction(viewModel, pushId, comment));
        Scheduler scheduler = viewModel.schedulerProvider.io();
        if (scheduler == null)
        {
            throw new NullPointerException("scheduler is null");
        }
        disposables.add(new FlowableSubscribeOn(task, scheduler, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
        adapter.messages.get(position).setComment(text.getText().toString().trim());
        adapter.notifyDataSetChanged();
        commentDialog.dismiss();
    }

    @Override
    public void openMessageDetail(String id)
    {

        Intent intent = new Intent(getActivity(), SettingsActivity2.class);
        intent.putExtra("pushId", id);
        startActivityForResult(intent, 111);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==111)
        {
            int reload = data.getIntExtra("message",0);
            if (reload==1)
            {
                loadMessages();
            }
        }
    }

    final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private MessagesFragment owner;
        private GestureListener()
        {
            super();
            this.owner=MessagesFragment.this;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event)
        {

            View  view = owner.recyclerView.findChildViewUnder(event.getX(), event.getY());
            owner.onClick(view);
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public void onLongPress(MotionEvent event)
        {
            View view = owner.recyclerView.findChildViewUnder(event.getX(), event.getY());
            boolean inActionMode= owner.actionMode != null;
            if (inActionMode)
            {
                return;
            }
                owner.actionMode =  owner.getActivity().startActionMode(owner);
                int pos = owner.recyclerView.getChildLayoutPosition(view);
                owner.toggleSelection(pos);
            super.onLongPress(event);
        }

    }

}
