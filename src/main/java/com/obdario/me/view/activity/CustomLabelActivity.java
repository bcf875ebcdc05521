/*
 * Edits one custom label received as a CustomLabel intent extra and hands the trimmed text back as
 * the activity result. onCreate reads the extra, binds the views, then installs a byte-based
 * length filter and a text watcher that keep the counter and clear icon in step with the text.
 * Both the back key and the title's back icon return the result, using the label's type as the
 * result code.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.ScreenOrientationUtils;
import com.mianmian.liao.R;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtils;
import com.obdario.me.model.bean.CustomLabel;

import java.io.UnsupportedEncodingException;

public class CustomLabelActivity extends FragmentActivity implements TextWatcher, View.OnClickListener {

	private CommonTitleView titleView;
	private EditText editText;
	private ImageView clearIcon;
	private TextView countView;
	private CustomLabel customLabel; // 当前进来的自定义标签信息

	private void readLabelFromIntent() {
		customLabel = (CustomLabel) getIntent().getSerializableExtra("customLabel");
	}

	// 长度过滤
	InputFilter lengthFilter = new InputFilter() {
		// Runs before each edit is applied to the field; returning "" rejects the whole insertion,
		// and an encoding failure rejects it silently, without a toast.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			try {
				// The current text without the replaced range, plus the inserted text, is measured in GB18030 bytes,
				// where ASCII takes 1 byte and common Chinese characters take 2. The limit is
				// max_custom_length * 2 bytes, so a limit of 5 allows 5 Chinese characters or 10
				// ASCII letters. Input over the limit is dropped.
				if (dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > customLabel.getMax_custom_length() * 2) {
					ToastUtils.showToast("超过字数上限");
					return "";
				}
			} catch (UnsupportedEncodingException e) {
				return "";
			}

			if (source.length() < 1 && (dend - dstart) >= 1) {
				return dest.subSequence(dstart, dend - 1);
			}
			return source;
		}
	};

	/**
	 * fixOrientation is called before super.onCreate. The label is read before initView and
	 * initData because initData needs both the views and customLabel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ScreenOrientationUtils.fixOrientation(this);
		super.onCreate(savedInstanceState);
		setContentView(com.obdario.R.layout.activity_custom_label);
		readLabelFromIntent();
		initView();
		initData();
	}

	/**
	 * Puts the trimmed text, with null read as empty, under the same "customLabel" key the label
	 * arrived under, but as a String rather than a CustomLabel. It only sets the result, so the
	 * caller must still finish the activity.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("customLabel", StringUtils2.nullToEmpty(editText.getText().toString()).trim());
		setResult(customLabel.getType(), intent);
	}

	private void initData() {
		// Without a label there is no title, type or limit to use, so the screen closes before any
		// view is configured.
		if (customLabel == null) {
			finish();
            return;
		}
		titleView.getTv_title().setText(customLabel.getTitle());
		// Sets the clear icon from any text already in the field, since the watcher that normally
		// drives it is attached only below.
		if (editText.getText().length() > 0) {
			clearIcon.setVisibility(View.VISIBLE);
		} else {
			clearIcon.setVisibility(View.GONE);
		}
		editText.setFilters(new InputFilter[]{lengthFilter});
		editText.addTextChangedListener(this);
		countView.setText("0/" + customLabel.getMax_custom_length());
	}

	private void initTitle() {
		titleView = (CommonTitleView)findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Does nothing, not even closing, when no label was passed in.
				if (customLabel == null) return;
				returnResult();
				finish();
			}
		});
	}

	private void initView() {
		initTitle();
		editText = (EditText) findViewById(com.obdario.R.id.et_label);
		clearIcon = (ImageView) findViewById(com.rensavio.im.R.id.iv_clear);
		clearIcon.setOnClickListener(this);
		countView = (TextView)findViewById(com.obdario.R.id.tv_left_count);
		// The keyboard is raised 200 ms later through the edit text's message queue rather than
		// directly during onCreate.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyboardUtil.showKeyboard(CustomLabelActivity.this, editText);
			}
		}, 200l);
	}

	@Override
	public void onBackPressed() {
		returnResult();
		super.onBackPressed();
	}

	@Override
	public void setRequestedOrientation(int requestCode) {
		if (ScreenOrientationUtils.shouldSkipOrientation(this))
			return;
		super.setRequestedOrientation(requestCode);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Shows GB18030 bytes halved and rounded down, the same unit the filter limits. For example,
	 * "你好" is 4 bytes and shows 2, while three ASCII letters are 3 bytes and show 1. On an
	 * encoding failure the counter keeps its previous text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            clearIcon.setVisibility(View.GONE);
            countView.setText("0/" + customLabel.getMax_custom_length());
        } else {
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
            try {
                int lengthCount = s.toString().getBytes("GB18030").length / 2;
                countView.setText(lengthCount + "/" + customLabel.getMax_custom_length());
            } catch (UnsupportedEncodingException e) {

            }
        }
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Clearing the text goes through onTextChanged, which hides the icon and resets the counter to
	 * zero.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == com.rensavio.im.R.id.iv_clear) {
			editText.setText("");
		}
	}
}
