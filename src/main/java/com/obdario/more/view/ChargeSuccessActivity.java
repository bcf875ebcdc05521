/*
 * Shows a recharge confirmation built from the "goldcoin" extra and drives the shared
 * ControlStateManager singleton around it. onCreate resets the manager and then sets mode 35. The
 * back button and onDestroy both reset it again, and the back button also opens
 * RechargeCoinsActivity before finishing.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.util.ControlStateManager;
import com.obdario.view.BaseActivity;

/**
 * 充值成功页面
 */
public class ChargeSuccessActivity extends BaseActivity{

	private String goldCoin;
	private Button backButton;
	private TextView successText;
	ControlStateManager coinHelper = ControlStateManager.getInstance();
	private void initView() {
		successText = (TextView)findViewById(R.id.tv_charge_success);
		backButton = (Button) findViewById(R.id.leftButton);
		// If the extra is missing, goldCoin is null and string concatenation shows it as "null".
		successText.setText(goldCoin + "充值成功");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coinHelper.reset();
				startActivity(new Intent(ChargeSuccessActivity.this, RechargeCoinsActivity.class));
				ChargeSuccessActivity.this.finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_success_layout);
		goldCoin = this.getIntent().getStringExtra("goldcoin");
		initView();
		coinHelper.reset();
		coinHelper.setMode(35);
	}

	@Override
	protected void onDestroy() {
		coinHelper.reset();
		super.onDestroy();
	}
}
