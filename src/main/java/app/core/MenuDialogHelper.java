/*
 * Shows a MenuBuilder's items as a list in an AlertDialog and keeps the dialog and the menu in
 * step. A menu or back key press that goes down and comes up without being cancelled closes the
 * menu and dismisses the dialog; any other key is tried as a menu shortcut. Dismissing the dialog
 * reports the menu as closed to the presenter, and a menu close reported back here dismisses the
 * dialog. Clicking a row runs that item's action. The constructor only stores the menu, so
 * presenter and dialog must be assigned before any of these callbacks fire.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

final class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback
{
    /**
     * Supplies the list adapter whose rows match the dialog's rows and is told when the dialog
     * goes away; read by onDismiss and onClick.
     */
    ListMenuPresenter presenter;
    MenuBuilder menu;
    /**
     * Read by onKey to reach the key dispatcher state and by onCloseMenu to dismiss; a null dialog
     * makes onKey throw but is skipped by onCloseMenu.
     */
    AlertDialog dialog;
    
    public MenuDialogHelper(final MenuBuilder menu) {
        this.menu = menu;
    }
    
    @Override
    public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        // Only the first ACTION_DOWN of the menu or back key, with no repeat,
        // starts tracking, so the matching ACTION_UP can be recognised.
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
            final Window window = this.dialog.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    final KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
                    if (keyDispatcherState != null) {
                        // Consuming the down event here keeps the dialog from acting on the key
                        // before the matching up event arrives.
                        keyDispatcherState.startTracking(keyEvent, this);
                        return true;
                    }
                }
            }
        }
        else if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
            final Window window = this.dialog.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    final KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
                    // An up event whose down was not tracked above is not treated as a close and
                    // falls through to the shortcut lookup.
                    if (keyDispatcherState != null && keyDispatcherState.isTracking(keyEvent)) {
                        this.menu.close(true);
                        dialogInterface.dismiss();
                        return true;
                    }
                }
            }
        }
        // Reached for other keys, for a repeat or cancelled press, or when the window, decor view
        // or dispatcher state is missing; the flags value 0 asks for no extra shortcut behaviour.
        return this.menu.performShortcut(keyCode, keyEvent, 0);
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        this.presenter.onCloseMenu(this.menu, true);
    }
    
    @Override
    public void onCloseMenu(final MenuBuilder menuBuilder, final boolean allMenusAreClosing) {
        // Closing a submenu that is not this menu leaves the dialog open unless the whole menu
        // tree is closing.
        if (allMenusAreClosing || menuBuilder == this.menu) {
            final Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
    
    @Override
    public boolean onOpenSubMenu(final MenuBuilder menuBuilder) {
        // Returning false leaves submenu opening to other handlers.
        return false;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // The presenter's list adapter is created on first use
        // which is the clicked row, resolved through the same presenter adapter that backs the list.
        this.menu.performItemAction((MenuItemImpl)this.presenter.getAdapter().getItem(which), 0);
    }
}
