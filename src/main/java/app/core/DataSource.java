/*
 * Reads and changes the file table through the DAO. mediaFlowable streams every stored file,
 * mapped by ListMapper into DateItem rows. markAsSeen, saveMedia and removeMedia each act on one
 * row by id. The static helpers take the view model explicitly and run their DAO call on the
 * calling thread.
 */
package app.core;

import android.app.Application;

import com.gallaren.messenger.data.local.database.model.File;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Media" tab's view model: the files that messages carry (tbl_file), as ViewCache.DateItem rows.
 */
public class DataSource extends PushViewModel {

    public DataSource(Application app) {
        super(app);
    }

    public final Flowable<List<ViewCache.DateItem>> mediaFlowable() {
        // The query is subscribed on the io scheduler, so callers must move to the main thread
        // themselves before touching views.
        return appComponent.database.fileDao().getAll()
                .subscribeOn(schedulerProvider.io())
                .map(new ListMapper(this));
    }

    public final void markAsSeen(String id) {
        // The returned count is discarded, and the method returns before the row has been updated.
        Flowable.fromCallable(() -> appComponent.database.fileDao().markReadById(id))
                .subscribeOn(schedulerProvider.io())
                .subscribe();
    }

    public static MediaType2 typeOf(String extension) {
        return MediaListAdapter.MediaViewHolder.typeFromExtension(extension);
    }

    /**
     * One row per stored file: message/text the message, url the URL, id the row id, path the local
     * path ("" until downloaded), extension, wasRead the seen flag, persianDate/datetime the dates.
     */
    static List<ViewCache.DateItem> toDateItems(DataSource dataSource, List<File> files) {
        // Builds a fresh list on each call and keeps the file order; an empty file list gives an
        // empty list.
        List<ViewCache.DateItem> items = new ArrayList<>();
        for (File file : files) {
            ViewCache.DateItem item = new ViewCache.DateItem();
            // Each message is decrypted with the view model's messageKey, and text then gets the
            // same decrypted string.
            item.message = StringCipher.decrypt(file.getMessage(), dataSource.messageKey);
            item.text = item.message;
            item.url = String.valueOf(file.getUrl());
            item.id = String.valueOf(file.getId());
            item.path = file.getPath() == null ? "" : file.getPath();
            item.extension = String.valueOf(file.getExtension());
            item.wasRead = String.valueOf(file.getWas_read());
            item.smsNo = String.valueOf(file.getSmsNo());
            item.persianDate = String.valueOf(file.getPersianDate());
            item.datetime = file.getDatetime() == null ? "" : file.getDatetime();
            items.add(item);
        }
        return items;
    }

    /**
     * Both helpers run synchronously on the caller's thread and return the DAO's Integer result
     * unchanged, so callers must invoke them off the main thread.
     */
    static Integer saveMedia(DataSource dataSource, ViewCache.DateItem item) {
        return dataSource.appComponent.database.fileDao().updatePath(item.path, item.id);
    }

    static Integer removeMedia(DataSource dataSource, String id) {
        return dataSource.appComponent.database.fileDao().deleteById(id);
    }
}
