package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

/** Editing a family's announcement, introduction or name (opened with familyId, str_input and role). The code only names it; it is an activity with nothing more yet. */
public class SetFamilyInfoActivity extends BaseActivity {
}
