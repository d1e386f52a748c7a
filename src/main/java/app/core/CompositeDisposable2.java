/*
 * Holds Disposables in a lazily created LinkedList and disposes all of them exactly once. The list
 * and the volatile disposed flag are guarded by the instance lock, and the flag is read unlocked
 * first so calls after disposal return quickly. Once disposed, add disposes the incoming item and
 * returns false, and remove and delete return false.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other disposables, backed by a LinkedList.
 */

public final class CompositeDisposable2 implements Disposable, DisposableContainer {


    /** Holds the current resources. */
    private List<Disposable> resources;

    /** Indicates this container is disposed and resources cannot be added. */
    private volatile boolean disposed;

    @Override
    public final void dispose() {
        // Unlocked fast path; the flag is checked again under the lock because another thread may
        // dispose in between.
        if (disposed) {
            return;
        }
        List<Disposable> list;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The list is detached under the lock but disposed outside it, so member dispose calls
            // never run while this lock is held; resources stays null from here on.
            disposed = true;
            list = resources;
            resources = null;
        }


        if (list != null) {
            List<Throwable> errors = null;
            for (Disposable resource : list) {
                try {
                    resource.dispose();
                } catch (Throwable ex) {
                    // Fatal errors are rethrown at once and skip the remaining members; other
                    // failures are collected so every member still gets disposed.
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
            if (errors != null) {
                if (errors.size() == 1) {
                    // A single error is rethrown as is if unchecked, otherwise wrapped; two or
                    // more become one CompositeException.
                    throw ExceptionHelper.wrapOrThrow(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final boolean add(Disposable disposable) {
        if (disposable == null) {
            throw new NullPointerException("d is null");
        }
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {

                    List<Disposable> list = resources;
                    if (list == null) {
                        list = new LinkedList<>();
                        resources = list;
                    }
                    // Duplicates are allowed, so an item added twice needs two delete calls to
                    // leave the list.
                    list.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when already disposed, so the item is released instead of being held by a
        // dead container.
        disposable.dispose();
        return false;
    }

    /**
     * Disposes only items that were present; delete never disposes.
     */
    @Override
    public final boolean remove(Disposable disposable) {
        // Dispose runs only when delete found and removed the item.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final boolean delete(Disposable disposable) {
        if (disposable == null) {
            throw new NullPointerException("Disposable item is null");
        }
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> list = resources;
            // LinkedList.remove drops the first equal entry; a null list means nothing was ever
            // added.
            if (list == null || !list.remove(disposable)) {
                return false;
            }
        }
        return true;
    }
}
