package com.obdario.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.entity.ProductListDataBean;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.pay.model.RechargeData;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

/** J101: the recharge popup orders the chosen product with the chosen pay type; payment stays unpaid; close leaves. */
public class RechargeFragmentDialogCommonTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void ensureOrdersTheChosenProductAndStaysUnpaid() {
        LoginState.loginAs(server, "13900000401", "pw");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ProductListDataBean small = new ProductListDataBean();
        small.setId("p1");
        ProductListDataBean chosen = new ProductListDataBean();
        chosen.setId("p6");
        chosen.setDefault_selected("1");
        RechargeData.ButtonBeanX pay = new RechargeData.ButtonBeanX();
        pay.setText("立即充值");
        RechargeData data = new RechargeData();
        data.setData(Arrays.asList(small, chosen));
        data.setSelected_pay("wxpay");
        data.setButton(Collections.singletonList(pay));

        RechargeFragmentDialogCommon dialog = new RechargeFragmentDialogCommon();
        dialog.setRechargeData(data);
        dialog.show(host.getSupportFragmentManager(), "recharge");
        device.settle();
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(com.mianmian.liao.R.id.tv_ensure).performClick();
        LoginState.await(device, () -> UserManager.getInstance().getPayChannel() == 4);
        assertEquals(1, server.posted("order_commit").size());
        assertEquals("p6", server.posted("order_commit").get(0).get("productid"));
        assertEquals("wxpay", server.posted("order_commit").get(0).get("paymode"));
        assertEquals("the order went to WeChat pay", 4, UserManager.getInstance().getPayChannel());
        assertTrue("unpaid: the popup stays", dialog.getDialog() != null && dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(com.obdario.R.id.iv_close).performClick();
        device.settle();
        assertFalse(dialog.isAdded());
    }
}
