/*
 * Shows the app's media items (images, video and audio) in a RecyclerView and keeps an
 * unseen-count badge on the Media tab current. The list comes from an RxJava flowable on the
 * DataSource view model, which is obtained in onCreateView and must exist before onActivityCreated
 * subscribes. Touches are only observed by the fragment and fed to a gesture detector: a tap opens
 * or marks an item, and a long press opens a contextual action mode where taps toggle selection
 * and menu items mark seen, delete, share, select all or copy. A broadcast receiver, registered
 * while the view exists, reloads the list and count when a message arrives or when
 * MediaDownloadTask finishes writing a downloaded file. The view model's disposables container
 * holds every subscription made here.
 */
package app.core;

import androidx.fragment.app.Fragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.Enum.PayamresanTabIndex;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.recyclerview.widget.SimpleItemAnimator;
import java.net.HttpURLConnection;

/**
 * Serves as its own touch listener, click listener, action-mode callback and adapter listener, so
 * the gesture detector, the framework and the adapter all call back into this one instance.
 */
public class MediaListFragment extends Fragment implements
        RecyclerView.OnItemTouchListener ,
        View.OnClickListener ,
        ActionMode.Callback ,
        ItemSelectListener ,
        FileActionListener
{

    private RecyclerView recyclerView;
    /**
     * Obtained through ViewModelProvider with this fragment as owner; messageReceiver creates it
     * itself if a broadcast arrives while it is still null.
     */
    DataSource viewModel;
    private GestureDetectorCompat gestures;
    private View rootView;
    /**
     * Starts as an already-disposed handle, so the first loadMediaList can remove it from the
     * container without a null check.
     */
    private Disposable mediaLoad = Disposables.disposed();


    //---------- GestureListener ----------
    final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private MediaListFragment fragment = MediaListFragment.this;

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e)
        {
            // findChildViewUnder returns null when the tap falls between or below rows.
            View child = fragment.recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A confirmed single tap, not the first half of a double tap, goes to onClick, which
            // handles both opening and selection toggling.
            onClick(child);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final void onLongPress(MotionEvent e)
        {
            View child = fragment.recyclerView.findChildViewUnder(e.getX(), e.getY());

            // Only one action mode at a time; during selection a long press does nothing and taps
            // do the toggling.
            if(fragment.actionMode != null)
                return;

            // Start the CAB using this fragment as the ActionMode.Callback
            actionMode = getHostActivity().startActionMode(MediaListFragment.this);
            // actionMode must already be assigned at this point, because updateSelection sets its
            // title.
            int idx = recyclerView.getChildAdapterPosition(child);

            // Selects the pressed row, so the bar opens with that row counted.
            updateSelection(idx);

            super.onLongPress(e);
        }
    }
    //---------- GestureListener ----------

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Runs after onCreateView, so viewModel and adapter exist when loadMediaList subscribes
        // and its results arrive.
        super.onActivityCreated(savedInstanceState);

        loadMediaList();

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.list_main_fragment, container, false);

        // With this fragment as owner, the same DataSource instance is returned across
        // configuration changes of the fragment.
        viewModel = new ViewModelProvider( this).get(DataSource.class);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The tab strip is looked up in the host activity's views, not in this fragment's layout.
        tabLayout = (TabLayout) getHostActivity().findViewById(R.id.tabLayout);

        int tabIndex = PayamresanTabIndex.Media.getNumVal();
        tab = tabLayout.getTabAt(tabIndex);
        // The badge lives in the Media tab's view and stays hidden until showUnseenCount gets a
        // count other than "0".
        countView = tab.view.findViewById(R.id.tab_count);
        countView.setVisibility(View.GONE);

        try
        {
            // Registered together with the view so broadcasts refresh the list while it exists;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. A failed registration is
            // only logged.
            getHostActivity().registerReceiver(messageReceiver, new IntentFilter("com.gallaren.messenger.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Setup the RecyclerView, attach the adapter
        adapter = new MediaListAdapter(getHostActivity(), this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Disable change animations
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Adapter changes then do not trigger a remeasure of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        // Attach the adapter to the recyclerview to populate items
        recyclerView.setAdapter(adapter);

        // Intercept touches on the list items
        recyclerView.addOnItemTouchListener(this);

        // Built after the RecyclerView is set up; onInterceptTouchEvent passes it every touch on
        // the list.
        gestures = new GestureDetectorCompat(getHostActivity(), new GestureListener());

        return rootView;
    }

    /**
     * Each call leaves one media subscription in the view model's container: the previous handle
     * is removed before the new one is added.
     */
    private void loadMediaList()
    {
        // load items; the load of the previous call is replaced
        viewModel.disposables.remove(mediaLoad);
        // Assigning inside add keeps mediaLoad pointing at the subscription the next call will
        // remove. Each emission is observed on the UI scheduler by a ListResultHandler that is
        // given this fragment.
        viewModel.disposables.add(mediaLoad =

                viewModel.mediaFlowable()
                        .observeOn(viewModel.schedulerProvider.ui())
                        .subscribe(new ListResultHandler(this))

        );

    }

    /**
     * Adds a one-shot unseen-count query: the DAO result is turned into a Flowable, run on the io
     * scheduler and delivered on the UI scheduler to a CountConsumer built with this fragment. It
     * is called after each change that can alter the total: list load, marking seen, removal and
     * every broadcast.
     */
    @SuppressLint("CheckResult")
    final void refreshItems()
    {
        viewModel.disposables.add(

                viewModel.appComponent.database.fileDao().unseenCount().toFlowable()  // unseen count from the repository
                        .subscribeOn(viewModel.schedulerProvider.io())
                        .observeOn(viewModel.schedulerProvider.ui())
                        .subscribe(new CountConsumer(this))
        );

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The registration made with the view is replaced, so each broadcast is handled once.
        getHostActivity().unregisterReceiver(messageReceiver);
        getHostActivity().registerReceiver(messageReceiver, new IntentFilter("com.gallaren.messenger.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        // MediaDownloadTask broadcasts this action when a file is saved, so a finished download
        // also reaches the receiver and reloads the list.
        getHostActivity().registerReceiver(messageReceiver, new IntentFilter("com.gallaren.messenger.DISPLAY_IMAGE"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView()
    {
        // The receiver registered with the view goes with it.
        getHostActivity().unregisterReceiver(messageReceiver);
        super.onDestroyView();
    }


    /**
     * Non-null only while the selection bar is open; set by the long press, reset by
     * onDestroyActionMode, and read by both tap handlers to choose between opening and toggling.
     */
    ActionMode actionMode;
    MediaListAdapter adapter;
    /**
     * Most recent alert built by the action menu; confirmRemoval's finally block turns this field
     * into the success message.
     */
    SweetAlertDialog dialog;

    /**
     * Toggles one row and retitles the bar from the size of adapter.selected; e.g. a size of 3
     * gives "3 " followed by the selected_count string. Requires actionMode to be non-null.
     */
    private void updateSelection(int idx)
    {
        adapter.toggleSelection(idx);

        String title = String.format("%s %s", adapter.selected.size(), getString(R.string.selected_count));
        actionMode.setTitle(title);
    }

    private TabLayout tabLayout;
    private TabLayout.Tab tab;
    TextView countView;

    private ImageView imageView;

    /**
     * Shows one image file in a full-screen dialog, decoding it at a reduced size fitted to the
     * screen instead of at full resolution.
     */
    private void showImagePreview(ViewCache.DateItem dateItem)
    {
        // custom dialog
        final Dialog dialog = new AppCompatDialog(getHostActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_fullscreen_image);
        dialog.setCancelable(true);
        // Stretches the dialog window to the whole screen, since the default dialog window wraps
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView = dialog.findViewById(R.id.fullscreen_image);

        Display display = getHostActivity().getWindowManager().getDefaultDisplay();
        imageView.setVisibility(View.VISIBLE);
        Point size = new Point();
        // The display size in pixels becomes the requested width and height for the sample-size
        // calculation.
        display.getSize(size);

        int reqWidth = size.x;
        int reqHeight = size.y;

        String imagePath = dateItem.path;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills options.outWidth and
        // outHeight; bitmap is overwritten below.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Same options object, so the sample size computed from the bounds above applies to this
        // real decode.
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        imageView.setImageBitmap(bitmap);

        dialog.show();
    }


    /**
     * Outside selection this opens an item that has been seen and has a local path, by preview or
     * by an external viewer; during selection it toggles the row like onClick does.
     */
    @Override
    @SuppressLint({"DefaultLocale", "NonConstantResourceId"})
    public final void onItemClicked(int index)
    {
        // call ActionMode Dialog
        if (actionMode == null)
        {
            try
            {
                // Construct the data source
                ViewCache.DateItem dateItem = adapter.items.get(index);

                // wasRead "0" after trimming means unseen; any other value, e.g. "1", counts as
                // seen. Unseen items stop here.
                boolean beenSeen = !dateItem.wasRead.trim().equals("0");
                if(!beenSeen)
                    return;

                // An empty path means no local file, so nothing is opened.
                boolean hasFile = !dateItem.path.equals("");
                if(!hasFile)
                    return;

                // Only the Image, Video and Audio cases act; any other type returned by typeOf
                // matches no case and nothing happens.
                switch(DataSource.typeOf(dateItem.extension)) // media type
                {
                    case Image:
                        showImagePreview(dateItem);
                        break;

                    case Video:
                        File file = new File(dateItem.path);
                        if(!file.exists())
                        {
                            Toast.makeText(getHostActivity(), getString(R.string.no_media_found_txt), Toast.LENGTH_LONG).show();
                            break;
                        }

                        Uri videoURI  = FileProvider.getUriForFile(getHostActivity(), "com.gallaren.messenger.media", file);

                        Intent videoIntent = new Intent(Intent.ACTION_VIEW, videoURI);
                        videoIntent .setDataAndType(videoURI, "video/*");
                        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(videoIntent);

                        break;

                    case Audio:
                        file = new File(dateItem.path);
                        if(!file.exists())
                        {
                            Toast.makeText(getHostActivity(), getString(R.string.no_media_found_txt), Toast.LENGTH_LONG).show();
                            break;
                        }

                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(getHostActivity(), "com.gallaren.messenger.media", file),"audio/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);

                        break;
                }

            }
            catch(Exception e)
            {
                // Any failure, such as a bad index, a path outside the provider's configured
                // roots, or no app able to handle the intent, is shown as a toast with the
                // exception text.
                Toast.makeText(getHostActivity(), e.toString(), Toast.LENGTH_LONG).show();
            }

            return;
        }

        updateSelection(index);

        // Check if selected item count is zero, if so finish the action mode
        if(adapter.selected.size() == 0)
        {
            // Toggling off the last selected row closes the bar, and onDestroyActionMode then
            // clears the selection state.
            actionMode.finish();
        }
    }

    /**
     * Reached from GestureListener with the row under the finger. Outside selection it only acts
     * on unseen items: it marks them seen in storage and on screen, refreshes the count and
     * previews images; during selection it toggles the row.
     */
    @Override
    public void onClick(View view)
    {
        int index = recyclerView.getChildAdapterPosition(view);

        // call ActionMode Dialog
        if (actionMode == null)
        {
            try
            {
                // Construct the data source
                ViewCache.DateItem dateItem = adapter.items.get(index);

                // The opposite test to onItemClicked, so outside selection a seen item does
                // nothing here.
                boolean isUnseen = dateItem.wasRead.trim().equals("0");
                if(isUnseen)
                {
                    // გავუცვალოთ სტატუსი და ვაჩვენოთ თუ სურათი...
                    viewModel.markAsSeen(dateItem.id);

                    // The row's views are updated in place, and dateItem.wasRead is changed too so
                    // the seen state holds when the row is bound again.
                    RelativeLayout container = view.findViewById(R.id.card_container);
                    ImageView seenMark = view.findViewById(R.id.mark_as);
                    seenMark.setImageResource(R.drawable.ic_seen);
                    dateItem.wasRead = "1";
                    container.setBackgroundResource(R.drawable.backround_border_transparent);
                    refreshItems();

                    // Video and audio are only marked here; opening them is left to onItemClicked,
                    // which accepts them once wasRead is no longer "0".
                    if(DataSource.typeOf(dateItem.extension) == MediaType2.Image)
                        showImagePreview(dateItem);

                    return;
                }

            }
            catch(Exception e)
            {
                Toast.makeText(getHostActivity(), e.toString(), Toast.LENGTH_LONG).show();
            }

            return;
        }

        updateSelection(index);

        // Check if selected item count is zero, if so finish the action mode
        if(adapter.selected.size() == 0)
        {
            actionMode.finish();
        }
    }

    /**
     * Returning true lets the action mode start; false would cancel it.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_main_select, menu);

        return true;
    }

    /**
     * Forces every action onto the bar instead of an overflow menu.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        menu.findItem(R.id.remove).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.multi_part_down).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return false;
    }

    /**
     * Returns true when a menu action was handled. Each handled action, except remove, finishes
     * the mode itself, which clears the selection through onDestroyActionMode; an exception
     * escaping any case also finishes it and reports the click as unhandled.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        try
        {
            switch(item.getItemId())
            {

                // Marks each selected row as seen, both through markAsSeen and in the in-memory
                // item, behind a cancellable progress dialog.
                case R.id.multi_part_down:

                    try
                    {
                        dialog = new SweetAlertDialog(getHostActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(true);

                        dialog.setTitleText("\u0644\u0637\u0641\u0627\u064b \u0634\u06a9\u06cc\u0628\u0627 \u0628\u0627\u0634\u06cc\u062f...");
                        dialog.show();

                        try
                        {
                            // mark the selected items as seen
                            for(int i = adapter.selected.size() - 1; i >= 0; i--)
                            {
                                ViewCache.DateItem marked;

                                // Entries whose value is false are skipped, so only rows currently
                                // selected are marked.
                                if(adapter.selected.valueAt(i))
                                {

                                    marked = adapter.items.get(adapter.selected.keyAt(i));

                                    viewModel.markAsSeen(marked.id);

                                    // change state
                                    marked.wasRead = "1";

                                    int idx = adapter.items.indexOf(marked);
                                    if(idx != RecyclerView.NO_POSITION)
                                    {
                                        adapter.items.set(idx, marked);
                                        // Rebinds the row so its seen state shows immediately.
                                        adapter.notifyItemChanged(idx);
                                    }
                                }
                            }
                        }
                        finally
                        {
                            // Runs even if marking fails partway, so the count is refreshed, the
                            // bar closes and the progress dialog is dismissed in every case.
                            refreshItems();
                            actionMode.finish();
                            dialog.dismiss();
                        }
                    }
                    catch(Exception e)
                    {
                        actionMode.finish();
                    }

                    return true;

                // Only asks for confirmation here; the dialog buttons call cancelRemoval or
                // confirmRemoval, and the bar stays open until one of them finishes it.
                case R.id.remove:
                    dialog = new SweetAlertDialog(getHostActivity(), SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.media_remove_title));
                    dialog.setContentText(getString(R.string.media_remove_text));
                    dialog.setConfirmText(getString(R.string.media_remove_confirm));
                    dialog.setCancelText(getString(R.string.media_remove_cancel));
                    dialog.showCancelButton(true);
                    dialog.setCancelClickListener(this::cancelRemoval);
                    dialog.setConfirmClickListener(this::confirmRemoval).show();

                    return true;

                case R.id.select_all:
                    // Selection is cleared first so that every row is toggled starting from the
                    // cleared state.
                    adapter.selected.clear();
                    adapter.notifyDataSetChanged();

                    for(int s = 0; s < adapter.items.size(); s++)
                    {
                        adapter.toggleSelection(s);
                    }

                    // With no items the selection stays empty and the title is left unchanged.
                    if(adapter.selected.size() != 0)
                    {
                        String title = String.format("%s %s", adapter.selected.size(), getString(R.string.selected_count));
                        actionMode.setTitle(title);
                    }

                    return true;

                case R.id.share:

                    ViewCache.DateItem sharedItem = null;

                    try
                    {
                        // Only the first entry of adapter.selected is shared, whatever else is
                        // selected.
                        sharedItem = adapter.items.get(adapter.selected.keyAt(0));

                        File sharedFile = new File(sharedItem.path);
                        if(!sharedFile.exists())
                        {
                            Toast.makeText(getHostActivity(), getString(R.string.no_media_found_txt), Toast.LENGTH_LONG).show();
                            actionMode.finish();
                            return true;
                        }

                        String filePath = sharedItem.path;
                        String extension = sharedItem.extension;

                        File bitmapFile = null;

                        // Shared copies are written to a folder at the root of external storage.
                        File externalStorage = Environment.getExternalStorageDirectory();

                        String path = externalStorage.getAbsolutePath() + "/Share_File_payamresan/" ;
                        File shareDir = new File(path);
                        shareDir.mkdirs();

                        Intent intentShareFile = new Intent(android.content.Intent.ACTION_SEND);

                        switch(DataSource.typeOf(extension))
                        {
                            case Image:


                                Bitmap bm = BitmapFactory.decodeFile(filePath);
                                // A fixed file name, so each image share overwrites the copy left
                                // by the previous one.
                                bitmapFile = new File(shareDir, "sample_wallpaper" + ".png");
                                try
                                {
                                    intentShareFile.setType("image/png");

                                    FileOutputStream ostream = new FileOutputStream(bitmapFile);

                                    try
                                    {
                                        // Does not actually compress the PNG, due to it being PNG (lossless)
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                        ostream.flush();
                                    }
                                    finally
                                    {
                                        ostream.close();
                                    }

                                    intentShareFile.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(bitmapFile));

                                    // requireContext throws IllegalStateException when the
                                    // fragment is detached, which the surrounding catch turns into
                                    // a toast.
                                    requireContext();
                                    startActivity(Intent.createChooser(intentShareFile, "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc"));

                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(getHostActivity(), e.toString(), Toast.LENGTH_LONG).show();
                                }

                                break;

                            case Video:
                            // Video and audio share the original file directly, with a wildcard
                            // MIME type and no copy.
                            case Audio:

                                File mediaFile = new File(filePath);

                                intentShareFile.setType("*/*");
                                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));

                                requireContext();
                                startActivity(Intent.createChooser(intentShareFile, "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc"));

                                break;

                        }

                        // Finishing the bar after starting the chooser clears the selection.
                        actionMode.finish();
                        return true;
                    }
                    catch(Exception e)
                    {
                        actionMode.finish();
                        return false;
                    }

                // Joins the text of each selected item, each prefixed by a newline, from the last
                // entry of adapter.selected to the first; e.g. entries for rows 0 and 2 with texts
                // A and C give "\nC\nA".
                case R.id.copy:
                    String copiedText = "";

                    // copies text to clipboard
                    for(int i = adapter.selected.size() - 1; i >= 0; i--)
                    {
                        if(adapter.selected.valueAt(i))
                        {
                            int key = adapter.selected.keyAt(i);

                            ViewCache.DateItem copied = adapter.items.get(key);

                            assert copied != null;

                            copiedText += "\n" + copied.text;
                        }
                    }

                    // Non-empty as soon as one entry is true, since each adds at least a newline;
                    // a null text adds the word null.
                    if(!copiedText.equals(""))
                    {
                        ClipboardManager clipboard = (ClipboardManager)getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("push text", copiedText);
                        clipboard.setPrimaryClip(clip);

                        // notify user
                        ErrorReporter.Dialogs.show(getHostActivity(), getString(R.string.text_copied_txt));
                    }

                    actionMode.finish();
                    return true;

                default:
                    // Unhandled ids return false so the framework can pass the click on.
                    return false;
            }
        }
        catch(Exception e)
        {
            actionMode.finish();
            return false;
        }
    }

    /**
     * Replaces the adapter's list wholesale, rebinds all rows and re-queries the unseen count.
     */
    void showMediaList(List items)
    {
        adapter.items = items;
        adapter.notifyDataSetChanged();
        refreshItems();
    }

    /**
     * The count arrives as text; any value other than exactly "0" shows the badge and returns
     * early.
     */
    void showUnseenCount(String count)
    {
        countView.setText(count);

        if(!count.equals("0"))
        {
            countView.setVisibility(View.VISIBLE);
            return;
        }

        // At zero the badge is hidden and any notification posted with tag payamresan_media and id
        // 0 is cancelled; failures there are only logged.
        countView.setVisibility(View.GONE);

        try
        {
            ((NotificationManager) getHostActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel("payamresan_media", 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finishing the mode also clears the selection, so a later removal starts fresh.
     */
    void cancelRemoval(SweetAlertDialog sDialog)
    {
        actionMode.finish();
        sDialog.cancel();
    }

    /**
     * Turns the confirmation into a progress dialog, then for each selected row queues deletion of
     * its stored record, lowers the unread badge for an unseen row, and removes the row from the
     * list.
     */
    void confirmRemoval(SweetAlertDialog sDialog)
    {
        sDialog.setTitleText(getString(R.string.media_remove_title))
                .setContentText(getString(R.string.deleting))
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

        try
        {
            // With keys in ascending order, walking from the last entry removes higher positions
            // first: e.g. with rows 1 and 3 selected out of five, row 3 goes first, so key 1 still
            // names the intended item, while forward order would make key 3 point at the former
            // row 4.
            for(int i = adapter.selected.size() - 1; i >= 0; i--)
            {
                if(adapter.selected.valueAt(i))
                {
                    ViewCache.DateItem removed = adapter.items.get(adapter.selected.keyAt(i));

                    String mediaId = removed.id;
                    String seenFlag = removed.wasRead;

                    // Deletion runs on the io scheduler and is not awaited; the row leaves the
                    // list at once.
                    Flowable.fromCallable(new RemoveMediaCallable(viewModel, mediaId))
                            .subscribeOn(viewModel.schedulerProvider.io())
                            .subscribe();

                    // an unseen item lowers the unseen counter
                    if(seenFlag.equals("0"))
                        viewModel.appComponent.preferences.decrementUnreadBadge();

                    // The position is taken before removal so notifyItemRemoved animates the right
                    // row.
                    int idx = adapter.items.indexOf(removed);
                    adapter.items.remove(removed);
                    adapter.notifyItemRemoved(idx);
                }
            }
        }
        finally
        {
            // Runs even if a removal throws, so the count is refreshed, the bar closes and the
            // dialog field switches to the success state with a plain OK button.
            refreshItems();
            actionMode.finish();
            dialog.setTitleText(getString(R.string.media_remove_title))
                    .setContentText(getString(R.string.delete_done))
                    .setConfirmText(getString(R.string.OK))
                    .setConfirmClickListener(null)
                    .showCancelButton(false)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }



    // When the action mode is closed, remove the selected flags
    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        actionMode = null;
        adapter.selected.clear();
        // A full rebind, since any row may still be drawn as selected.
        adapter.notifyDataSetChanged();
    }



    /**
     * Every touch goes to the gesture detector; returning false never takes the gesture from the
     * RecyclerView, so scrolling still works and the onTouchEvent below is never called.
     */
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event)
    {
        gestures.onTouchEvent(event);
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event)
    {

    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {

    }

    // The host activity (Fragment.requireActivity()) under the name this file reads it by.
    final FragmentActivity getHostActivity()
    {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // callbacks arriving after detach fail here.
        return requireActivity();
    }

    /**
     * Downloads sUrl[0] and records it under id sUrl[1] with extension sUrl[2], the order
     * downloadFile passes them in. doInBackground returns null on success or cancellation, "error"
     * after an exception, and otherwise an HTTP status message.
     */
    final class MediaDownloadTask extends AsyncTask<String, Integer, String>
    {

        private MediaListFragment fragment = MediaListFragment.this;

        private NotificationManager notificationManager;
        private NotificationCompat.Builder progressBuilder;
        /**
         * Used as the notification tag for progress and completion, so downloads with different
         * names get separate notifications.
         */
        private String fileName = "";

        private String downloadInBackground(String... sUrl)
        {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            File storagePath = null;

            try
            {
                // App-specific external storage, which needs no storage permission.
                storagePath = fragment.getHostActivity().getExternalFilesDir(null);

                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if(connection.getResponseCode() != HttpsURLConnection.HTTP_OK)
                return "Server returned HTTP "+connection.getResponseCode()+" "+connection.getResponseMessage();

                // this will be useful to display download percentage might be -1 for chunked transfer encoding
                int fileLength = connection.getContentLength();

                // Download File
                input = connection.getInputStream();

                String timeStamp = ViewCache.DateConfig.currentTimestamp();
                // e.g. extension jpg gives payamresannemune-<timestamp>.jpg.
                fileName = "payamresannemune-" + timeStamp + "." + sUrl[2];

                final String dest = storagePath + File.separator + "PayamResanNemuneMedia";
                File destPath = new File(dest);
                // mkdir creates a single level; when the folder already exists it returns false,
                // which is ignored.
                destPath.mkdir();

                File downloadFile  = new File(destPath, fileName);

                output = new FileOutputStream(downloadFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Reads in 4096-byte chunks until read returns -1 at end of stream.
                while((count = input.read(data)) != -1)
                {
                    // allow canceling with back button
                    if (isCancelled())
                    {
                        input.close();
                        // A cancelled task returns null; the output stream is still closed by the
                        // finally block.
                        return null;
                    }
                    total += count;

                    // publishing the progress....
                    if (fileLength > 0)
                    {
                        // total is a long, so total*100 does not overflow for large files; e.g.
                        // 1,024,000 of 2,048,000 bytes gives 50. Progress is skipped when the
                        // length is unknown (-1).
                        publishProgress((int)(total*100/fileLength));
                    }

                    output.write(data, 0, count);
                }

                // save info on file...

                ViewCache.DateItem item = new ViewCache.DateItem();
                item.id = sUrl[1];
                item.path = downloadFile.getAbsolutePath();
                item.extension = sUrl[2];

                // The record is saved on the io scheduler and not awaited before the broadcast
                // below.
                Flowable.fromCallable(new SaveMediaCallable(viewModel, item))
                        .subscribeOn(viewModel.schedulerProvider.io())
                        .subscribe();

                // Update image...
                Intent intent = new Intent("com.gallaren.messenger.DISPLAY_IMAGE");
                intent.putExtra("message", sUrl[0]);
                AndroidViewModel baseModel = viewModel;
                // Sent through the Application context, so it does not depend on the fragment
                // still being attached; the receiver then reloads the list.
                baseModel.getApplication().sendBroadcast(intent);

            }
            catch(Exception e)
            {
                // Any exception, including a missing array argument or a malformed URL, becomes
                // "error".
                return "error";
            }
            finally
            {
                // Streams are closed even on failure; errors while closing are ignored.
                try
                {
                    if(output != null)
                        output.close();
                    if(input != null)
                        input.close();
                }
                catch(IOException ignored){}

                if (connection != null)
                    connection.disconnect();
            }

            // end task
            return null;
        }

        @Override
        protected final String doInBackground(String... sUrl)
        {
            return downloadInBackground(sUrl);
        }

        /**
         * Runs on the UI thread before doInBackground, so the manager and builder exist before any
         * progress update arrives.
         */
        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();

            notificationManager = (NotificationManager) fragment.getHostActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            progressBuilder = new NotificationCompat.Builder(fragment.getHostActivity());
            progressBuilder
                    .setContentTitle("\u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0646\u0645\u0648\u0646\u0647");

            progressBuilder
                    .setContentText("\u062f\u0631\u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0641\u0627\u06cc\u0644 \u0627\u0632 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0646\u0645\u0648\u0646\u0647")
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        @Override
        protected final void onProgressUpdate(Integer... progress)
        {
            // Maximum 100 with a determinate bar; the value is the percentage published above.
            progressBuilder.setProgress(100, progress[0], false);
            notificationManager.notify(fileName, 0, progressBuilder.build());
        }

        @Override
        protected final void onPostExecute(String result)
        {
            // Success replaces the progress notification with a completion one under the same tag.
            if(result == null)
            {
                // Mark as succeeded

                notificationManager.cancel(fileName, 0);

                progressBuilder
                        .setContentText("\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0631\u0633\u06cc\u062f")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setProgress(0,0,false);

                notificationManager.notify(fileName, 0, progressBuilder.build());

                return;
            }

            if(!result.equals("error")) // HTTP error messages are not reported
            {
                return;
            }

            notificationManager.cancel(fileName, 0);

            //Notify failure
            progressBuilder
                    .setContentText("\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setProgress(0,0,false);

            // Failures are posted under the tag "error" rather than the file name, so a later
            // failure replaces the earlier failure notification.
            notificationManager.notify(result, 0, progressBuilder.build());
        }

    }

    /**
     * downloads media files from server
     */
    @Override
    public final void downloadFile(String mediaUrl, String producer)
    {
        // the last three characters of the file name are taken as its extension
        String fileParts[] = mediaUrl.split("/");
        // The last path segment's final three characters become the extension, e.g. .../photo.jpeg
        // gives "peg" and .../clip.mp4 gives "mp4"; a segment shorter than three characters makes
        // substring throw.
        String extension = fileParts[fileParts.length-1].substring(fileParts[fileParts.length-1].length() - 3, fileParts[fileParts.length-1].length());
        MediaDownloadTask mediaDownloadTask = new MediaDownloadTask();
        // Each call creates a new task, since an AsyncTask can be executed only once; execute runs
        // tasks one after another on the shared serial executor.
        mediaDownloadTask.execute(mediaUrl, producer, extension);
    }

    public MediaListFragment()
    {
        // Gives the anonymous receiver a name for this fragment.
        this.fragment = this;
    }

    private MediaListFragment fragment;

    /**
     * Handles both registered actions the same way: it toasts three fixed messages and always
     * reloads the list and count.
     */
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(viewModel == null)
            {
                // Creates the view model if a broadcast arrives before onCreateView has set it.
                viewModel = new ViewModelProvider(fragment).get(DataSource.class);
            }

            // String.valueOf turns a missing extra into "null" rather than null, so the
            // comparisons below cannot throw.
            String message = String.valueOf(intent.getStringExtra("message"));

            // The wake lock is held only while this broadcast is handled and is released below.
            viewModel.acquireWakeLock(fragment.getHostActivity());

            // Only these three fixed texts raise a toast; any other message, such as the URL sent
            // with DISPLAY_IMAGE, only triggers the reload.
            if(message.equals("\u0645\u0634\u062e\u0635\u0627\u062a \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f"))
            {
                // Show an alert that info has been saved
                Toast.makeText(fragment.getHostActivity(), message, Toast.LENGTH_LONG).show();
            }
            else if(message.equals("\u0628\u0647 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f"))
            {
                // Show the welcome message
                Toast.makeText(fragment.getHostActivity(), message, Toast.LENGTH_LONG).show();
            }
            else if(message.equals("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f"))
            {
                // Show the connection problem
                Toast.makeText(fragment.getHostActivity(), message, Toast.LENGTH_LONG).show();
            }

            // release the wake lock
            if(viewModel.wakeLock != null)
            {
                viewModel.wakeLock.release();
            }
            // Cleared after release so the next broadcast starts without a lock.
            viewModel.wakeLock = null;

            // Resubscribes the list, replacing the previous subscription, and then re-queries the
            // unseen count.
            loadMediaList();
            refreshItems();


        }
    };
}
