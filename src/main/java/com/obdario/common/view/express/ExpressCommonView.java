package com.obdario.common.view.express;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Hosts the expression (emoji and sticker) panel of a screen: it knows the input the picked expressions go into,
 * and puts the panel fragment into the screen's container (once; later calls show it again).
 */
public class ExpressCommonView extends FrameLayout {

    private EditText etInput;
    private Fragment panel;

    public ExpressCommonView(Context context) {
        super(context);
    }

    /** The input the picked expressions are typed into. */
    public void setEtInput(EditText etInput) {
        this.etInput = etInput;
    }

    public EditText getEtInput() {
        return etInput;
    }

    /** Shows the panel (a fragment of the given class) in the container. */
    public void showPanel(int containerId, FragmentManager manager, Class<? extends Fragment> panelClass) {
        if (manager == null || panelClass == null) {
            return;
        }
        String tag = panelClass.getName();
        Fragment existing = manager.findFragmentByTag(tag);
        if (existing != null) {
            panel = existing;
            manager.beginTransaction().show(existing).commitAllowingStateLoss();
            return;
        }
        try {
            panel = panelClass.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        manager.beginTransaction().add(containerId, panel, tag).commitAllowingStateLoss();
    }

    public void hidePanel(FragmentManager manager) {
        if (manager != null && panel != null && panel.isAdded()) {
            manager.beginTransaction().hide(panel).commitAllowingStateLoss();
        }
    }
}
