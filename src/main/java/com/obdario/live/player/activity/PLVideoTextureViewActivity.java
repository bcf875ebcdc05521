package com.obdario.live.player.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.view.BaseActivity;

/**
 * The full-screen video player of a post ("/app/PLVideoTextureViewActivity"). The code only
 * routes to it and names it as the source of a share; it is an activity with nothing more yet.
 */
@Route(path = "/app/PLVideoTextureViewActivity")
public class PLVideoTextureViewActivity extends BaseActivity {
}
