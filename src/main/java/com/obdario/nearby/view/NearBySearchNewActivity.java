/*
 * Builds a radio group of three sex choices plus reset and confirm buttons, and preselects the
 * choice whose value equals the string saved under "sex" plus the current user id. Reset clears
 * the filters through SearchSettings and reports changed false and reset true. Confirm reports
 * whether SearchSettings accepted the checked value, with reset false. Both buttons go through
 * done, which always answers RESULT_OK and finishes.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdario.R;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;

/**
 * The search page of the cards and the nearby list (opened with "isNear"): the sex to search for, kept by
 * SearchSettings. Confirming hands back KEY_SEARCH_DATA_IS_CHANGE, resetting KEY_SEARCH_IS_RESET, so that the cards
 * are asked for again with the filters saved.
 */
public class NearBySearchNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final RadioGroup sexes = new RadioGroup(this);
        // The order must match R.array.search_sex_names: button i shows names[i] and stands for
        // values[i]. The names array needs at least three entries, or the loop throws.
        final String[] values = {"0", UserInfo.MAN, UserInfo.WOMAN};
        String[] names = getResources().getStringArray(R.array.search_sex_names);
        String saved = com.weihua.tools.SharePreferenceHelp.getInstance(this)
                .getStringValue("sex" + com.rensavio.obdario.commonlibrary.constants.UserManager.getInstance().getUserId());
        for (int i = 0; i < values.length; i++) {
            RadioButton b = new RadioButton(this);
            // Ids start at 1 so that getCheckedRadioButtonId's -1 for "nothing checked" fails the
            // checked > 0 test; for example, the third button has id 3 and maps to values[2].
            b.setId(i + 1);
            b.setText(names[i]);
            sexes.addView(b);
            // When the saved string matches no value, for instance when nothing was saved, no
            // button starts checked.
            b.setChecked(values[i].equals(saved));
        }
        layout.addView(sexes);
        Button reset = new Button(this);
        reset.setText(R.string.search_reset);
        reset.setOnClickListener(v -> {
            SearchSettings.getInstance().resetSearchFilters(false);
            done(false, true);
        });
        layout.addView(reset);
        Button confirm = new Button(this);
        confirm.setText(R.string.search_confirm);
        confirm.setOnClickListener(v -> {
            int checked = sexes.getCheckedRadioButtonId();
            // With nothing checked, the && short-circuits: saveSexIfNotSearching is not called and
            // changed is false. Otherwise its return value alone decides changed.
            done(checked > 0 && SearchSettings.getInstance().saveSexIfNotSearching(values[checked - 1]), false);
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    /**
     * Both flags always travel as extras, so the caller can tell a reset (false, true) from a
     * confirm (result, false).
     */
    private void done(boolean changed, boolean reset) {
        Intent result = new Intent();
        result.putExtra("KEY_SEARCH_DATA_IS_CHANGE", changed);
        result.putExtra("KEY_SEARCH_IS_RESET", reset);
        setResult(RESULT_OK, result);
        finish();
    }
}
