/*
 * A CursorAdapter that inflates its rows and drop-down rows from one layout resource; subclasses
 * supply the binding. It starts with no cursor, so it shows no rows until one is swapped in.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class InflatingCursorAdapter extends CursorAdapter {

    private int layoutResource;
    private int dropDownLayoutResource;
    private LayoutInflater inflater;

    @Deprecated
    public InflatingCursorAdapter(Context context, int layoutId) {
        super(context, null);
        this.layoutResource = layoutId;
        this.dropDownLayoutResource = layoutId;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with attachToRoot false so the parent's layout params apply, while the adapter
        // view attaches the row itself.
        return this.inflater.inflate(this.dropDownLayoutResource, parent, false);
    }
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutResource, parent, false);
    }
}
