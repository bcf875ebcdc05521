/*
 * Runs the match-degree page between the current user and the user from KEY_CHAT_USER_ID. onCreate
 * builds the avatar view, the two result lists and the best-match card, registers
 * FitDegreePresenterImpl, and asks for the index page. It then shows a measurement, either one
 * passed as JSON in KEY_DATA or one loaded when KEY_DO_COUNT is not "0". Each measurement answer
 * goes through bindMeasure, and a best-match card through bindBest. bindBest uses the style from
 * the loaded index, or the white style while no index has arrived. showPoster draws the
 * ll_fit_degree layout into FitDegreeDialog, while savePoster writes the whole window as a JPEG
 * file.
 */
package com.obdario.me.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.PathConfig;
import com.obdario.me.model.bean.FitDegreeIndexBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;
import com.obdario.me.view.adapter.FitDegreeResultInfoAdapter;
import com.obdario.me.view.adapter.FitDegreeResultScoreAdapter;
import com.obdario.me.view.view.FitDegreeAvatarView;
import com.obdario.me.view.view.FitDegreeBestResultView;
import com.obdario.me.view.view.FitDegreeDialog;
import com.obdario.mvp.FitDegreeContract;
import com.obdario.mvp.FitDegreePresenterImpl;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The match-degree page with a user (KEY_CHAT_USER_ID, key_fit_degree_type) through
 * FitDegreePresenterImpl: the page (index), a measurement given (key_fit_degree_data) or, once measured
 * (key_fit_degree_do_count), the last one, the measure button (submit), and the best match opened
 * (a tap on its card or lockBestExtend: open-best). Links of its page save the screen as a poster (savePoster); the poster
 * button shows it (FitDegreeDialog).
 */
public class FitDegreeActivity extends BaseActivity implements FitDegreeContract.FitDegreeView {

    public static final String KEY_CHAT_USER_ID = "KEY_CHAT_USER_ID";
    public static final String KEY_TYPE = "key_fit_degree_type";
    public static final String KEY_DATA = "key_fit_degree_data";
    public static final String KEY_DO_COUNT = "key_fit_degree_do_count";

    /**
     * Missing extras become empty strings, so the presenter calls never get a null user id.
     */
    private String userId = "";
    private String type = "";
    private FitDegreeContract.FitDegreePresenter presenter;
    /**
     * Null until showIndex gets data; the submit button and bindBest both read it, so they fall
     * back to an empty birthday or the white style before that.
     */
    private FitDegreeIndexBean index;
    private FitDegreeAvatarView avatarView;
    private FitDegreeBestResultView bestView;
    private FitDegreeResultInfoAdapter infoAdapter;
    private FitDegreeResultScoreAdapter scoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String u = getIntent().getStringExtra(KEY_CHAT_USER_ID);
        String t = getIntent().getStringExtra(KEY_TYPE);
        userId = u == null ? "" : u;
        type = t == null ? "" : t;
        setContentView(R.layout.activity_fit_degree);
        avatarView = findViewById(R.id.avatar_view);
        bestView = findViewById(R.id.best_view);
        FaceGifHelper faceGifHelper = new FaceGifHelper(this);
        infoAdapter = new FitDegreeResultInfoAdapter(new ArrayList<FitDegreeMeasureBean.ShowListBean>(), faceGifHelper);
        scoreAdapter = new FitDegreeResultScoreAdapter(R.layout.adapter_fit_degree_score, new ArrayList<FitDegreeMeasureBean.ScoreBean>(), faceGifHelper);
        RecyclerView info = findViewById(R.id.rv_info);
        info.setLayoutManager(new LinearLayoutManager(this));
        info.setAdapter(infoAdapter);
        RecyclerView score = findViewById(R.id.rv_score);
        score.setLayoutManager(new LinearLayoutManager(this));
        score.setAdapter(scoreAdapter);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit sends the birthday in its original form as the index gave it, and
                // empty values for the other three strings.
                presenter.submitMeasure(userId, index == null ? "" : index.getMy_birthday_orignal(), "", true, "", "");
            }
        });
        bestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadOpenBest(userId);
            }
        });
        findViewById(R.id.tv_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPoster();
            }
        });
        // The constructor has to call setPresenter, because presenter is used on the next line and
        // setPresenter is the only place that sets it.
        new FitDegreePresenterImpl(this);
        presenter.loadIndex(UserManager.getInstance().getUserId(), userId);
        String data = getIntent().getStringExtra(KEY_DATA);
        String doCount = getIntent().getStringExtra(KEY_DO_COUNT);
        // A passed measurement wins; only without one does a non-empty KEY_DO_COUNT other than "0"
        // fetch the last measurement. For example "0" or a missing count loads nothing.
        if (data != null && !data.isEmpty()) {
            bindMeasure(new Gson().fromJson(data, FitDegreeMeasureBean.class));
        } else if (doCount != null && !doCount.isEmpty() && !"0".equals(doCount)) {
            presenter.loadMeasure(userId);
        }
    }

    @Override
    public void setPresenter(FitDegreeContract.FitDegreePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showIndex(FitDegreeIndexResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        index = result.getData();
        ((TextView) findViewById(R.id.tv_birthday)).setText(index.getMy_birthday());
        ((TextView) findViewById(R.id.tv_submit)).setText(index.getButton_text());
        // Posting the work delays it until the view's current layout pass is done, so the avatar
        // view has its size when the images are set; it reads index when it runs.
        avatarView.post(new Runnable() {
            @Override
            public void run() {
                if (index.getMyinfo() != null) {
                    avatarView.setCenterImage(index.getMyinfo().getAvatar());
                }
                if (index.getUserinfo() != null) {
                    avatarView.setAvatars(Collections.singletonList(index.getUserinfo().getAvatar()));
                }
            }
        });
        // A best result inside the index is shown like any measurement, replacing what an earlier
        // bind showed.
        if (index.getBest_result_data() != null) {
            bindMeasure(index.getBest_result_data());
        }
    }

    @Override
    public void showOpenBest(FitDegreeOpenBestResult result) {
        if (result != null && result.getData() != null) {
            // Only the best-match card is updated here; the info and score lists keep their rows.
            bindBest(result.getData().getBest_match());
        }
    }

    @Override
    public void showMeasure(FitDegreeMeasureResult result) {
        if (result != null) {
            bindMeasure(result.getData());
        }
    }

    @Override
    public void showMeasureResult(FitDegreeMeasureResult result) {
        if (result != null) {
            bindMeasure(result.getData());
        }
    }

    @Override
    public void showOpenBestError(ErrorItem errorItem) {
        showError(errorItem);
    }

    @Override
    public void showError(ErrorItem errorItem) {
        // Errors with no message show nothing.
        if (errorItem != null && errorItem.getMessage() != null && !errorItem.getMessage().isEmpty()) {
            ToastUtil.show(errorItem.getMessage());
        }
    }

    /** Shows a measurement: its text rows, its score rows and the best-match card. */
    private void bindMeasure(FitDegreeMeasureBean measure) {
        if (measure == null) {
            return;
        }
        // Any measurement that arrives stops the avatar animation before the rows change.
        avatarView.stopAnimation();
        // A null list clears the adapter, so rows from an earlier measurement never stay.
        infoAdapter.setNewData(measure.getShow_list() == null ? new ArrayList<FitDegreeMeasureBean.ShowListBean>() : measure.getShow_list());
        scoreAdapter.setNewData(measure.getScore_list() == null ? new ArrayList<FitDegreeMeasureBean.ScoreBean>() : measure.getScore_list());
        bindBest(measure.getBest_match());
    }

    private void bindBest(FitDegreeMeasureBean.BestMatchBean best) {
        if (best == null) {
            return;
        }
        // The style comes from the index's best_match_style, parsed as a number and cut to an int;
        // before the index loads, STYLE_WHITE is used.
        int style = index == null ? FitDegreeBestResultView.STYLE_WHITE
                : (int) com.obdario.common.util.StringUtils2.parseNumber(index.getBest_match_style());
        bestView.bindResult(best, style);
        // The card stays hidden until the first non-null best match is bound.
        bestView.setVisibility(View.VISIBLE);
    }

    /** Shows what the screen shows as a poster in FitDegreeDialog. */
    private void showPoster() {
        View root = findViewById(R.id.ll_fit_degree);
        // Before the first layout the size is zero and a bitmap cannot be made, so the tap does
        // nothing.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        // The bitmap is the exact pixel size of the ll_fit_degree layout and is handed to the
        // dialog without being recycled here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FitDegreeDialog dialog = new FitDegreeDialog(this);
        dialog.setBitmap(bitmap);
        dialog.show();
    }

    /** Saves what the screen shows as a JPEG poster in the app's picture folder. */
    public void savePoster() {
        // Unlike showPoster, this draws the whole window, including anything outside
        // ll_fit_degree.
        View root = getWindow().getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        if (w <= 0 || h <= 0) {
            ToastUtil.show("保存失败");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Without a configured image folder the file goes to the app's cache directory.
        String dir = PathConfig.imageDir != null ? PathConfig.imageDir : getCacheDir().getPath();
        // The millisecond time in the name keeps files from different saves apart.
        File file = new File(dir, "fit_degree_" + System.currentTimeMillis() + ".jpg");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the stream on both paths; a failed write or open shows the
        // failure toast instead.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            ToastUtil.show("已保存到 " + file.getPath());
        } catch (IOException e) {
            ToastUtil.show("保存失败");
        } finally {
            // The bitmap is recycled in all cases because it lives only for this save.
            bitmap.recycle();
        }
    }

    /** Opens the best extension (open-best) and shows the best match it answers. */
    public void lockBestExtend(final String bestExtendId) {
        // Unlike the card tap, which passes userId, this passes the extension id the page gives.
        presenter.loadOpenBest(bestExtendId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released on destroy so late answers do not reach this activity.
        presenter.destroy();
    }
}
