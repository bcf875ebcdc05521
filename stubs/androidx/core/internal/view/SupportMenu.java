// Stands in for AndroidX core (androidx.core.internal.view.SupportMenu): the menu constants.
package androidx.core.internal.view;

import android.view.Menu;

public interface SupportMenu extends Menu {
    int USER_MASK = 0x0000ffff;
    int USER_SHIFT = 0;
    int CATEGORY_MASK = 0xffff0000;
    int CATEGORY_SHIFT = 16;
    int SUPPORTED_MODIFIERS_MASK = 0x1100f;
    int FLAG_KEEP_OPEN_ON_SUBMENU_OPENED = 4;
}
