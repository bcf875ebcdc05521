/*
 * Lets the user type a number search and opens SuperNumSearchResultActivity with the keyword. On
 * create the views are bound first. Then the last hot-term response, cached as JSON, is shown at
 * once, and the presenter is asked for fresh data. A fresh response overwrites the cache and
 * redraws the list, the input hint and the input's maximum length. The keyboard search action, the
 * search button and a tap on a hot term all start a search through startSearch.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.core.base.SdkGlobal;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.me.view.adapter.SuperNumSearchHotAdapter;
import com.obdario.mvp.SuperNumberContract;
import com.obdario.mvp.SuperNumberSearchPresenter;

import java.util.ArrayList;

public class SuperNumberSearchActivity extends SuperNumberBaseActivity implements SuperNumberContract.HotInitView, View.OnClickListener {

    private SuperNumberContract.SuperNumberPresenter presenter;

    private RecyclerView hotRecycler;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView searchButton;

    private SuperNumSearchHotAdapter hotAdapter;
    private GsonParse jsonParser;

    /**
     * Reads the same cache key that showHotInit writes, so the screen can fill in before the
     * network answers. An empty entry, or a parse that gives null or no data, leaves the defaults
     * in place.
     */
    private void loadCachedHotTerms() {
        String cached = CacheSetup.getInstance().getString("KEY_SUPER_NUM_SEARCH");
        if (StringUtil.isNotEmpty(cached)) {
            SuperNumHotInitResult result = jsonParser.fromJson(cached, SuperNumHotInitResult.class);
            if (result != null && result.getData() != null) {
                showHotTerms(result);
            }
        }
    }

    /**
     * Empty input only shows a toast. Otherwise the text is passed as-is, untrimmed, to the result
     * screen as the me_SUPER_NUM_SEARCH_CONTENT extra.
     */
    private void startSearch() {
        String keyword = searchInput.getText().toString();
        if (StringUtil.isEmpty(keyword)) {
            ToastUtil.showToast("请输入搜索内容");
            return;
        }
        Intent intent = new Intent(this, SuperNumSearchResultActivity.class);
        intent.putExtra("me_SUPER_NUM_SEARCH_CONTENT", keyword);
        startActivity(intent);
    }

    /**
     * jsonParser must exist before loadCachedHotTerms parses the cache. The constructed presenter
     * is not kept here; the field is filled only through setPresenter, and loadSuperNumIndex below
     * dereferences it without a null check.
     */
    private void initData() {
        new SuperNumberSearchPresenter(this);
        jsonParser = new GsonParse();
        loadCachedHotTerms();
        presenter.loadSuperNumIndex();
    }

    private void initView() {
        hotRecycler = findViewById(R.id.hot_rv);
        searchInput = findViewById(com.rensavio.im.R.id.et_search);
        clearButton = findViewById(com.rensavio.im.R.id.iv_clear);
        searchButton = findViewById(R.id.tv_search);
        findViewById(R.id.iv_left).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while there is text. Tapping it sets the field to
                // "", which lands here again and hides it.
                if (editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the keyboard search action; any other action falls
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(this);

        // Starts empty; showHotTerms fills it from the cache or the presenter.
        hotAdapter = new SuperNumSearchHotAdapter(R.layout.adapter_super_number_search_hot, new ArrayList());
        hotAdapter.bindToRecyclerView(hotRecycler);
        hotAdapter.setActionCallback(new ActionCallback() {
            @Override
            public void onAction(int action, Object data) {
                // Action 0 with a hot-term item copies its value into the input, moves the cursor
                // to the end and searches at once; items with an empty value are ignored. setText
                // passes through the length filter, so a value longer than the limit is cut before
                // the search.
                if (action == 0 && data instanceof SuperNumHotInitResult.ListBean) {
                    SuperNumHotInitResult.ListBean item = (SuperNumHotInitResult.ListBean) data;
                    if (StringUtil.isNotEmpty(item.getValue())) {
                        searchInput.setText(item.getValue());
                        searchInput.setSelection(searchInput.getText().length());
                        startSearch();
                    }
                }
            }

            @Override
            public void onAction(int action, Object data, Object data2, Object data3) {

            }
        });
    }

    @Override
    public void handleErrorAction(ErrorItem errorItem) {
        // Turns the error code and message into display text through ErrorMessages and shows it as
        // a toast.
        ToastUtil.showToast(ErrorMessages.resolveErrorMessage(SdkGlobal.appContext, String.valueOf(errorItem.getCode()), errorItem.getMessage(), true));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            // Hides the keyboard before the screen closes.
            hideInputMethod(this, searchInput);
            finish();
        } else if (id == com.rensavio.im.R.id.iv_clear) {
            searchInput.setText("");
        } else if (id == R.id.tv_search) {
            startSearch();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_num_search);
        // initView must run first, because initData can call showHotTerms synchronously from the
        // cache, and that needs hotAdapter and searchInput.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setPresenter(SuperNumberContract.SuperNumberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    /**
     * Expects result.getData() to be non-null; both callers check it first. A null hot_term keeps
     * the previous list but still updates the hint and the length limit.
     */
    private void showHotTerms(SuperNumHotInitResult result) {
        if (result.getData().getHot_term() != null) {
            hotAdapter.setNewData(result.getData().getHot_term());
        }
        searchInput.setHint(result.getData().getDefault_text());
        // When toIntSafe yields 0, the limit falls back to 9; a max_length of "12" gives a
        // 12-character limit. setFilters replaces any filters the input already had.
        int maxLength = StringUtil.toIntSafe(result.getData().getMax_length());
        if (maxLength == 0) {
            maxLength = 9;
        }
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        searchInput.setFilters(filters);
    }

    @Override
    public void showHotInit(SuperNumHotInitResult result) {
        if (result != null && result.getData() != null) {
            // Only responses with data are cached, so an empty response never overwrites the last
            // good cache.
            CacheSetup.getInstance().putString("KEY_SUPER_NUM_SEARCH", jsonParser.toJson(result));
            showHotTerms(result);
        }
    }
}
