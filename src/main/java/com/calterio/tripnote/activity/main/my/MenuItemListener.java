/*
 * Maps the index picked in the row menu to one NoteActionListener call on the holder's note as
 * bound at selection time.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.tripnote.util.ChoiceCallback;

class MenuItemListener implements ChoiceCallback {
    final MenuClickListener menuListener;

    MenuItemListener(MenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onItemSelected(int id, CharSequence[] list, int which) {
        // The indexes follow menuItems. For a selected note, bindItem relabels items 0 and 2, so
        // those items lead to onEdit and onPublish instead of onView and onShare. Any index above
        // 3 matches no case and is ignored.
        switch(which) {
            case 0:
                if(menuListener.holder.note.selected) {
                    menuListener.holder.actionListener.onEdit(menuListener.holder.note);
                } else {
                    menuListener.holder.actionListener.onView(menuListener.holder.note);
                }
                break;
            case 1:
                menuListener.holder.actionListener.onCover(menuListener.holder.note);
                break;
            case 2:
                if(menuListener.holder.note.selected) {
                    menuListener.holder.actionListener.onPublish(menuListener.holder.note);
                } else {
                    menuListener.holder.actionListener.onShare(menuListener.holder.note);
                }
                break;
            case 3:
                menuListener.holder.actionListener.onDelete(menuListener.holder.note);
                break;
        }
    }

    /**
     * Dismissing the dialog triggers no action.
     */
    @Override
    public void onCancelled(int id, CharSequence[] list) {

    }
}
