package com.obdario.chat.view.dialog;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class CrystalFlowerDetailsDialog {
}
