package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

/** The member list of a family or chat room (opened from the room with its ids). The code only names it; it is an activity with nothing more yet. */
public class FamilyMemberActivity extends BaseActivity {
}
