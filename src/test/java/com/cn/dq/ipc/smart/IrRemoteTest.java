package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.ir.IrControlMainActivity;
import com.cn.dq.ipc.ui.activity.ir.IrMainActivity;
import com.cn.dq.ipc.ui.activity.ir.IrMatchingActivity;
import com.cn.dq.ipc.ui.activity.ir.IrSelectBrandActivity;
import com.tutk.IOTC.StandInCameras;

import java.util.List;

import org.junit.Test;

/** The camera as the IR remote of an air conditioner: brand, matching, control. */
public class IrRemoteTest extends ServerCase {

    @Test
    public void addAnAirConditionerRemoteAndControlIt() {
        SmartSteps.uid = "IRRC0000000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity play = SmartSteps.openLiveView(main, 0x6110, 0x50C01);
        Activity ir = SmartSteps.openFunction(play, 0);
        assertEquals(IrMainActivity.class, ir.getClass());

        Activity control = addRemote(ir);
        assertEquals(IrControlMainActivity.class, control.getClass());
        String brand = Steps.text(control, R.id.toolbar_title).split("\\(")[0];

        control.findViewById(R.id.air_condition_temperature_increase_btn).performClick();
        Device.settle(300);
        List<String> sent = StandInCameras.irCodes(SmartSteps.uid);
        assertTrue(sent.get(sent.size() - 1), sent.get(sent.size() - 1).contains("\"name\":\"ar27\""));

        // listed as the camera's remote, and opened from the list
        control.onBackPressed();
        Device.showAgain(ir);
        Steps.await(() -> Steps.shows(ir, brand));
        SmartSteps.awaitLoaded(); // the remote's key set is fetched again from object storage
        SmartSteps.clickInRow(ir, R.id.ir_list_recyclerView, 0, 0);
        assertEquals(IrControlMainActivity.class, Device.next(ir, 3000).getClass());
    }

    @Test
    public void theSameRemoteIsNotBoundTwice() {
        SmartSteps.uid = "IRRC0000000000000117";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity ir = SmartSteps.openFunction(SmartSteps.openLiveView(main, 0x6110, 0x50C01), 0);
        Activity control = addRemote(ir);
        control.onBackPressed();
        Device.showAgain(ir);
        // the vendor now keeps the remote's key set: matched again, it comes from object storage
        Activity again = addRemote(ir);
        assertEquals(null, again);
        assertEquals(ir.getString(R.string.add_ir_already_exist), Steps.toast());
    }

    /** Adds the first remote of the first brand from the IR list; the screen that then opens. */
    private static Activity addRemote(Activity ir) {
        SmartSteps.awaitLoaded(); // the camera's remotes and its device id with the code cloud
        ir.findViewById(R.id.add_ir_btn).performClick();
        Activity brands = Device.next(ir, 3000);
        assertEquals(IrSelectBrandActivity.class, brands.getClass());
        Steps.await(() -> Steps.shows(brands, "Aircool"));
        SmartSteps.clickInRow(brands, R.id.ir_brand_rv, 0, 0); // the first of the common brands
        Activity match = Device.next(brands, 3000);
        assertEquals(IrMatchingActivity.class, match.getClass());
        Steps.await(() -> "1/3".equals(Steps.text(match, R.id.ir_match_index_tv)));

        // the first remote's "on": the air conditioner answers, so its whole key set is fetched
        match.findViewById(R.id.match_ir_power_on).performClick();
        Steps.await(() -> match.findViewById(R.id.match_ir_ok).isShown());
        match.findViewById(R.id.match_ir_ok).performClick();
        Steps.await(() -> match.getString(R.string.close).equals(Steps.text(match, R.id.match_ir_Prompt)));
        // then its "off", and the remote is bound to the camera
        Device.settle(100);
        match.findViewById(R.id.match_ir_power_on).performClick();
        Steps.await(() -> match.findViewById(R.id.match_ir_ok).isShown());
        match.findViewById(R.id.match_ir_ok).performClick();
        Activity next = Device.next(match, 5000);
        Steps.await(match::isFinishing);
        return next;
    }
}
