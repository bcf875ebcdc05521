package com.obdario.dynamic.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J148: a post row of the feed shows the post's text and reports a tap on its second photo. */
@RunWith(RobolectricTestRunner.class)
public class BlogListNewAdapterTest {

    @Test
    public void rowShowsTheTextAndReportsThePhotoTapped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the feed's screen (not in the files) has the image loader set up, as the app's screens do
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(host));
        BlogEntity post = new BlogEntity();
        post.setId("7");
        post.setUserid("100001");
        post.setDescription("Picnic on the hill");
        post.setPictures(new ArrayList<>(Arrays.asList(new BlogImageEntity("http://img.example/1.jpg", "http://img.example/1.jpg", ""),
                new BlogImageEntity("http://img.example/2.jpg", "http://img.example/2.jpg", ""))));
        final List<Object[]> reported = new ArrayList<>();
        BlogListNewAdapter adapter = new BlogListNewAdapter(new ArrayList<>(Arrays.asList(post)), new ActionCallback() {
            @Override
            public void onAction(int action, Object data, Object data2, Object data3) {
                reported.add(new Object[]{action, data, data2});
            }
        }, 0, "0");
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list, new FrameLayout.LayoutParams(720, 1280));
        list.setAdapter(adapter);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("Picnic on the hill", ((TextView) row.findViewById(R.id.tv_dynamic_des)).getText().toString());
        MultiImageView photos = row.findViewById(R.id.dynamic_multiImagView);
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();

        assertEquals(1, reported.size());
        assertEquals(108, reported.get(0)[0]);
        assertSame(post, reported.get(0)[1]);
        assertEquals(1, reported.get(0)[2]);
    }
}
