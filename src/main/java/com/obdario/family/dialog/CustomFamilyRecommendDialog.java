package com.obdario.family.dialog;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class CustomFamilyRecommendDialog {
}
