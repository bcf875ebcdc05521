package com.obdario.more.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import java.util.ArrayList;

/** J138: another user's photos open at the chosen one and swiping moves the page count. */
public class PhotosActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void opensAtThePhotoAndSwipes() {
        UserManager.getInstance().setUserId("100555");
        UserManager.getInstance().setToken("token-555");
        ArrayList<PhotoBean> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PhotoBean p = new PhotoBean();
            p.setThumb("t" + i + ".jpg");
            p.setLarge("l" + i + ".jpg");
            photos.add(p);
        }
        device.start(new Intent(device.app(), PhotosActivity.class).putExtra("previewSelectList", photos)
                .putExtra("fromUserId", "100556").putExtra("curretPage", 1));
        TextView title = (TextView) device.find("look_img_back_title");
        assertEquals("2/3", title.getText().toString());

        ((ViewPager) device.find("pager")).setCurrentItem(2);
        device.settle();
        assertEquals("3/3", title.getText().toString());
    }
}
