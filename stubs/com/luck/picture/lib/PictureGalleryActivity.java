/*
 * Stands in for the phone's gallery app that the app's own pickers call (Intent.ACTION_PICK for image/*): it lists the
 * pictures a tester put on the phone (see ChatLocalMediaLoader's picker.pictures), one row each, and answers the row
 * tapped as a file Uri with RESULT_OK; back answers RESULT_CANCELED, as a gallery closed without a pick.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.luck.picture.lib.model.ChatLocalMediaLoader;

import java.io.File;
import java.util.List;

public class PictureGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> pictures = ChatLocalMediaLoader.testerPictures();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pictures));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(pictures.get(position)))));
            finish();
        });
        setContentView(list);
    }
}
