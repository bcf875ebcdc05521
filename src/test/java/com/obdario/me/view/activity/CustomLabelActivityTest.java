package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.me.model.bean.CustomLabel;

import org.junit.Test;
import org.robolectric.Shadows;

/** J130: a custom label is counted in two-byte units, cut at its length limit and returned under its type. */
public class CustomLabelActivityTest extends AppTest {

    @Test
    public void countsLimitsAndReturnsTheLabel() {
        CustomLabel label = new CustomLabel();
        label.setTitle("我的标签");
        label.setType(7);
        label.setMax_custom_length(3);
        Activity a = device.start(new Intent(device.app(), CustomLabelActivity.class).putExtra("customLabel", label));

        EditText et = (EditText) device.find("et_label");
        et.getText().append("ab中");
        assertEquals("2/3", ((TextView) device.find("tv_left_count")).getText().toString());
        et.getText().append("长长"); // 4 + 4 bytes is past 3 * 2
        assertEquals("ab中", et.getText().toString());

        device.back();
        assertEquals(7, Shadows.shadowOf(a).getResultCode());
        assertEquals("ab中", Shadows.shadowOf(a).getResultIntent().getStringExtra("customLabel"));
    }

    /** A label near its limit is replaced as a whole: only the new text counts. */
    @Test
    public void replacingTheLabelCountsOnlyTheNewText() {
        CustomLabel label = new CustomLabel();
        label.setType(7);
        label.setMax_custom_length(3);
        device.start(new Intent(device.app(), CustomLabelActivity.class).putExtra("customLabel", label));

        EditText et = (EditText) device.find("et_label");
        et.getText().append("ab中");
        et.getText().replace(0, et.getText().length(), "长长"); // all selected, typed over
        assertEquals("长长", et.getText().toString());
    }
}
