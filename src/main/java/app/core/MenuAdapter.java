/*
 * A list adapter for an AppCompat menu popup. It shows either the non-action items or every
 * visible item, depending on useCachedItems. updateSelectedIndex finds the menu's expanded item
 * among the non-action items and stores its position. getCount and getItemAt then leave that item
 * out, and notifyDataSetChanged recomputes the position before the list refreshes.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {

  boolean forceShowIcon;
  public MenuBuilder menu;
  /**
   * -1 means no item is hidden; otherwise it is the hidden item's index in the underlying list.
   */
  private int selectedIndex = -1;

  private final int itemLayoutRes;
  private final LayoutInflater inflater;
  private final boolean useCachedItems;

  @Override
  public final Object getItem(int position) {
    return this.getItemAt(position);
  }

  public MenuAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useCachedItems, int itemLayoutRes) {
    this.useCachedItems = useCachedItems;
    this.inflater = inflater;
    this.menu = menu;
    this.itemLayoutRes = itemLayoutRes;
    this.updateSelectedIndex();
  }

  @Override
  public final int getCount() {
    AbstractCollection items;
    if (this.useCachedItems) {
      // Action items are flagged first, so the non-action list reflects the current split.
      this.menu.flagActionItems();
      items = this.menu.getNonActionItems();
    } else {
      items = this.menu.getVisibleItems();
    }
    // Example: 5 items with one hidden gives a count of 4.
    return this.selectedIndex >= 0 ? items.size() - 1 : items.size();
  }

  /**
   * Example: with selectedIndex 2, position 1 returns item 1 and position 2 returns item 3.
   */
  public final MenuItemImpl getItemAt(int position) {
    AbstractList items;
    if (this.useCachedItems) {
      this.menu.flagActionItems();
      items = this.menu.getNonActionItems();
    } else {
      items = this.menu.getVisibleItems();
    }
    // The selected item is hidden from the list, so later positions shift by one
    return (MenuItemImpl) items.get(this.selectedIndex >= 0 && position >= this.selectedIndex
            ? position + 1 : position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      view = this.inflater.inflate(this.itemLayoutRes, parent, false);
    }
    int currentGroupId = this.getItemAt(position).getGroupId();
    // The first row compares against its own group, so it never gets a divider.
    int previousGroupId = position - 1 >= 0
            ? this.getItemAt(position - 1).getGroupId() : currentGroupId;
    // A divider appears only when group dividers are enabled and this row starts a different group
    // than the row above.
    boolean needsDivider = this.menu.isGroupDividerEnabled() && currentGroupId != previousGroupId;
    ((ListMenuItemView) view).setGroupDividerEnabled(needsDivider);
    MenuView.ItemView itemView = (MenuView.ItemView) view;
    if (this.forceShowIcon) {
      ((ListMenuItemView) view).setForceShowIcon(true);
    }
    itemView.initialize(this.getItemAt(position), 0);
    return view;
  }

  private void updateSelectedIndex() {
    // If no item is expanded, or it is not among the non-action items, selectedIndex falls back to
    // -1.
    if (this.menu.getExpandedItem() != null) {
      this.menu.flagActionItems();
      ArrayList<MenuItemImpl> items = this.menu.getNonActionItems();
      int position = 0;

      for (int size = items.size(); position < size; ++position) {
        // Items are matched by identity, not by equals.
        if (items.get(position) == this.menu.getExpandedItem()) {
          this.selectedIndex = position;
          return;
        }
      }
    }
    this.selectedIndex = -1;
  }

  @Override
  public final void notifyDataSetChanged() {
    // The index is refreshed before observers are notified, so the counts they read match the
    // current menu.
    this.updateSelectedIndex();
    super.notifyDataSetChanged();
  }
}
