/*
 * Edits the profile's hobby labels, one LabelTitleBean for each of the six categories in TYPES,
 * and returns them as JSON. onCreate parses the chosen labels from the extra and groups them by
 * category. It builds the screen in code: a title, a list and a save button. If the "type" extra
 * names a category, its editor opens at once. edit changes a bean held in items, which the adapter
 * shares, so save sends every category, edited or not, with result code RESULT_LABELS.
 */
package com.obdario.me.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.binder.BaseInfoLabelBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Edits the hobby labels of the profile: sports, music, food, movies, books and travel. Extras:
 * "KEY_SELECTEDLABELS", JSON of the BaseInfoLabelBeans chosen so far; "type", the category tapped,
 * whose editor opens first. Tap a category to edit its labels (separated by commas or spaces);
 * "保存" ends the screen with result RESULT_LABELS and every category, as JSON of
 * LabelTitleBinder.LabelTitleBean, under "KEY_SELECTEDLABELS".
 */
public class HobbyLabelActivity extends Activity {

    /**
     * The caller has to check this result code, not RESULT_OK, to read the labels.
     */
    public static final int RESULT_LABELS = 1000;
    public static final String EXTRA_LABELS = "KEY_SELECTEDLABELS";
    /**
     * The list shows and returns categories in this order.
     */
    private static final int[] TYPES = {BaseInfoLabelBean.SPORTS, BaseInfoLabelBean.MUSIC, BaseInfoLabelBean.FOOD,
            BaseInfoLabelBean.MOVIE, BaseInfoLabelBean.BOOK, BaseInfoLabelBean.TOUR};

    /**
     * The same list object is given to the adapter, so changes made in edit show after
     * notifyDataSetChanged.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<BaseInfoLabelBean> chosen = null;
        // Bad JSON and a missing extra (Gson gives null for null input) both leave chosen null, so
        // every category starts empty.
        try {
            chosen = new Gson().fromJson(getIntent().getStringExtra(EXTRA_LABELS),
                    new TypeToken<List<BaseInfoLabelBean>>() {
                    }.getType());
        } catch (JsonParseException e) {
            chosen = null;
        }
        // Every category gets a bean even with no labels; several chosen beans of one type are
        // merged into one list, in order.
        for (int type : TYPES) {
            ArrayList<String> labels = new ArrayList<>();
            if (chosen != null) {
                for (BaseInfoLabelBean bean : chosen) {
                    if (bean != null && bean.getType() == type && bean.getLabels() != null) {
                        for (Object o : bean.getLabels()) {
                            // Non-null labels are turned into strings; ones whose text is empty
                            // are skipped.
                            if (o != null && !TextUtils.isEmpty(String.valueOf(o))) {
                                labels.add(String.valueOf(o));
                            }
                        }
                    }
                }
            }
            items.add(new LabelTitleBinder.LabelTitleBean(type, BaseInfoLabelBinder.nameOf(type), labels));
        }

        // Converts 16 dp into pixels for the padding on all four sides.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("兴趣爱好");
        title.setTextSize(18);
        root.addView(title);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(items);
        LabelTitleBinder binder = new LabelTitleBinder();
        binder.setOnItemClickListener(new ItemBinder.OnItemClickListener<LabelTitleBinder.LabelTitleBean>() {
            @Override
            public void OnItemClick(View view, LabelTitleBinder.LabelTitleBean entity) {
                edit(entity);
            }
        });
        adapter.register(LabelTitleBinder.LabelTitleBean.class, binder);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take the space left between the title and the save
        // button.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);

        // Without the extra, -1 is used, and the editor opens only if a category's type equals
        // that value.
        int type = getIntent().getIntExtra("type", -1);
        for (Object o : items) {
            if (((LabelTitleBinder.LabelTitleBean) o).getType() == type) {
                edit((LabelTitleBinder.LabelTitleBean) o);
                break;
            }
        }
    }

    private void edit(final LabelTitleBinder.LabelTitleBean bean) {
        final EditText input = new EditText(this);
        input.setHint("用逗号或空格分隔");
        if (bean.getItemDatas() != null) {
            // Current labels are shown joined by commas, which the split below reads back the same
            // way.
            input.setText(TextUtils.join(",", bean.getItemDatas()));
        }
        new AlertDialog.Builder(this)
                .setTitle(bean.getName())
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    ArrayList<String> labels = new ArrayList<>();
                    String text = input.getText() == null ? "" : input.getText().toString();
                    // Splits on runs of ASCII commas, full-width commas and whitespace; for
                    // example "a, b，a  c" gives a, b, a, c and the check below keeps a, b, c. A
                    // leading separator gives an empty first part, which is skipped.
                    for (String s : Arrays.asList(text.split("[,，\\s]+"))) {
                        String label = s.trim();
                        if (!label.isEmpty() && !labels.contains(label)) {
                            labels.add(label);
                        }
                    }
                    // The bean in items is changed in place, so save sends the new labels without
                    // a copy step.
                    bean.setItemDatas(labels);
                    adapter.notifyDataSetChanged();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void save() {
        // Every category is returned, including ones with no labels, so the caller gets all six.
        List<LabelTitleBinder.LabelTitleBean> result = new ArrayList<>();
        for (Object o : items) {
            result.add((LabelTitleBinder.LabelTitleBean) o);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_LABELS, new Gson().toJson(result));
        setResult(RESULT_LABELS, data);
        finish();
    }
}
