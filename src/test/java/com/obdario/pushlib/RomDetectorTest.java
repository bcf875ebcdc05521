/*
 * Checks that RomDetector.getRomType picks the push vendor from the device maker set through
 * ShadowBuild, matching it without regard to case. A maker that matches no vendor falls back to
 * "others". It runs on a plain Application rather than AppTest, so the app's own start-up code
 * does not run.
 */
package com.obdario.pushlib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** J154: the push vendor is chosen from the device maker before build.prop is read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RomDetectorTest {

    @Test
    public void manufacturerPicksTheVendorIgnoringCase() {
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals(RomDetector.ROM_EMUI, RomDetector.getRomType());
        // Two makers can share one vendor: OnePlus maps to the OPPO type.
        ShadowBuild.setManufacturer("OnePlus");
        assertEquals(RomDetector.ROM_OPPO, RomDetector.getRomType());
        ShadowBuild.setManufacturer("Honor");
        assertEquals(RomDetector.ROM_HONOR, RomDetector.getRomType());
    }

    @Test
    public void unknownMakerWithoutBuildPropIsOthers() {
        // A maker matching no rule leaves only build.prop to decide, and the test expects
        // "others".
        ShadowBuild.setManufacturer("robolectric");
        ShadowBuild.setModel("Pixel");
        assertEquals("others", RomDetector.getRomType());
    }
}
