package com.obdario.more.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.more.entity.VipInfo;

import org.junit.Test;

/** J140: the purchase result pages confirm what was bought (coins with their amount, a VIP by its name). */
public class ChargeSuccessActivityTest extends AppTest {

    @Test
    public void coinAndVipResultsSayWhatWasBought() {
        device.start(new Intent(device.app(), ChargeSuccessActivity.class).putExtra("goldcoin", "600"));
        assertEquals("600充值成功", ((TextView) device.find("tv_charge_success")).getText().toString());

        VipInfo vip = new VipInfo();
        vip.setName("黄金会员");
        device.start(new Intent(device.app(), BuyVipSucActivity.class).putExtra("vipInfo", vip));
        assertEquals("恭喜，黄金会员开通成功", ((TextView) device.find("tv_charge_success")).getText().toString());
    }
}
