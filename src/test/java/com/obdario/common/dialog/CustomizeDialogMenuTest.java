package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J45: the menu dialog reports the id of the row picked, skips disabled rows, and closes after a pick. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeDialogMenuTest {

    @Test
    public void reportsThePickedRowAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomizeDialogMenu menu = new CustomizeDialogMenu(activity);
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(1, "Local picture"));
        items.add(new MenuItem(2, "Take a photo"));
        MenuItem off = new MenuItem(3, "Not now");
        off.clickable = false;
        items.add(off);
        menu.setItemsWithOption(items, false);
        final List<Integer> picked = new ArrayList<>();
        menu.setMenuListener((id, sender, item, data) -> picked.add(id));
        menu.show();

        ListView list = menu.findViewById(com.obdario.R.id.control_dialogmenu_list);
        list.performItemClick(null, 2, 2);
        assertTrue(picked.isEmpty());
        assertTrue(menu.isShowing());

        list.performItemClick(null, 1, 1);
        assertEquals(List.of(2), picked);
        assertFalse(menu.isShowing());
    }
}
