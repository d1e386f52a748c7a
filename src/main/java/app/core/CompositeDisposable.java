/*
 * Holds a set of Disposables that are all disposed together, at most once. The volatile flag gives
 * a lock-free fast path, and the monitor guards the set and re-checks the flag, so a disposal and
 * an add can't both win.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;
import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
  private OpenHashSet<Disposable> disposables;
  private volatile boolean disposed;

  @Override
  public final void dispose() {
    // Unsynchronized early exit; the re-check under the lock ensures only one caller takes the
    // set.
    if (!disposed) {
      OpenHashSet set;
      synchronized (this) {
        if (this.disposed) {
          return;
        }

        this.disposed = true;
        set = disposables;
        // The set is detached under the lock, and its members are disposed after the lock is
        // released.
        disposables = null;
      }

      List errors = null;
      if (set != null) {
        Object[] items = set.keys();
        for (Object item : items) {
          // instanceof also skips null entries in the keys array.
          if (item instanceof Disposable) {
            try {
              ((Disposable) item).dispose();
            } catch (Throwable ex) {
              // Fatal errors propagate at once; other failures are collected so every remaining
              // member is still disposed.
              Exceptions.throwIfFatal(ex);
              if (errors == null) {
                errors = new ArrayList();
              }

              errors.add(ex);
            }
          }
        }

        if (errors != null) {
          // A single failure is rethrown alone; two or more are bundled into one
          // CompositeException.
          if (errors.size() == 1) {
            throw ExceptionHelper.wrapOrThrow((Throwable) errors.get(0));
          } else {
            throw new CompositeException(errors);
          }
        }
      }
    }
  }

  @Override
  public final boolean isDisposed() {
    return disposed;
  }

  @Override
  public final boolean add(Disposable d) {
    if (d == null) {
      throw new NullPointerException("disposable is null");
    } else {
      if (!disposed) {
        synchronized (this) {
          if (!disposed) {
            OpenHashSet<Disposable> set = disposables;
            if (set == null) {
              // The set is created lazily on the first successful add.
              disposables = new OpenHashSet();
            }

            disposables.add(d);
            return true;
          }
        }
      }

      // The container is already disposed, so the late arrival is disposed immediately and false
      // is returned.
      d.dispose();
      return false;
    }
  }

  @Override
  public final boolean remove(Disposable d) {
    // Unlike delete, this also disposes d, but only when it was actually a member.
    if (delete(d)) {
      d.dispose();
      return true;
    }
    return false;
  }

  @Override
  public final boolean delete(Disposable d) {
    if (d == null) {
      throw new NullPointerException("disposables is null");
    } else if (disposed) {
      return false;
    } else {
      synchronized (this) {
        // A null set means nothing was ever added, so there is nothing to remove.
        return !disposed && disposables != null && disposables.remove(d);
      }
    }
  }

  public final int size() {
    if (disposed) {
      return 0;
    } else {
      synchronized (this) {
        return disposed ? 0 : (disposables != null ? disposables.size() : 0);
      }
    }
  }
}
