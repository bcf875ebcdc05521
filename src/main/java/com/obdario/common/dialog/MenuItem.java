package com.obdario.common.dialog;

/** One row or button of a {@link CustomizeDialogMenu}: the id reported on click and the text shown. */
public class MenuItem {

    /** Id of the cancel row that {@link #createCancelItem()} makes. */
    public static final int ID_CANCEL = -1;

    public int id;
    public String title;
    /** A row that isn't clickable ignores taps. */
    public boolean clickable = true;
    /** Whether the menu closes after this item is tapped. */
    public boolean dismissOnClick = true;
    /** The "new" mark this row shows until it is tapped once. */
    public CustomzieHelp.AppNewTipType newTipType = CustomzieHelp.AppNewTipType.NONE;

    public MenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /** The "取消" row added at the end of a menu. */
    public static MenuItem createCancelItem() {
        return new MenuItem(ID_CANCEL, "取消");
    }
}
