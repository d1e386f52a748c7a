/*
 * Base host for fragments that holds the activity, context, handler and a new FragmentManagerImpl
 * for its subclasses, and gives default answers to the fragment framework. Subclasses only have to
 * implement onGetHost. The menu, dump and attach hooks do nothing, and the view and
 * window-animation queries return fixed values. Layout inflation and activity starts both go
 * through the stored context, and a new inflater is built from it on each call.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainer;
import androidx.fragment.app.FragmentManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import java.io.PrintWriter;

/**
 * Integration points with the Fragment host.
 *
 * @param <E> the type of the host returned by {@link #onGetHost()}.
 */
public abstract class FragmentHostCallback<E> extends FragmentContainer {
    final Activity activity;
    final Context context;
    final FragmentManager fragmentManager;
    final Handler handler;
    private final int windowAnimations;

    /**
     * Passes the activity as both activity and context. new Handler() binds to the calling
     * thread's Looper, so this constructor has to run on a thread that has one, such as the main
     * thread.
     */
    FragmentHostCallback(FragmentActivity activity) {
        this(activity, activity, new Handler());
    }

    private FragmentHostCallback(Activity activity, Context context, Handler handler) {
        this.fragmentManager = new FragmentManagerImpl();
        this.activity = activity;
        // The fragment manager already exists at this point, but a null context still makes
        // construction fail with a NullPointerException.
        if (context == null) {
            throw new NullPointerException("context == null");
        } else {
            this.context = context;
            this.handler = handler;
            this.windowAnimations = 0;
        }
    }

    /**
     * Returns the host.
     */
    public abstract E onGetHost();

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this.context);
    }

    public void startActivityFromFragment(Fragment fragment, @SuppressLint("UnknownNullness") Intent intent, int requestCode, Bundle options) {
        // Only -1, meaning no result is wanted, is accepted. The options bundle is not passed on
        // to startActivity.
        if (requestCode != -1) {
            throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
        } else {
            this.context.startActivity(intent);
        }
    }

    public void onInvalidateOptionsMenu() {
    }

    public void dump(String prefix, PrintWriter writer, String[] args) {
    }

    public boolean onHasWindowAnimations() {
        return true;
    }

    void onAttachFragment(Fragment fragment) {
    }

    @Override
    public boolean onHasView() {
        return true;
    }

    /**
     * This default host reports that it has content, yet onFindViewById returns null for every id.
     */
    @Override
    public View onFindViewById(int id) {
        return null;
    }
}
