/*
 * Reads and applies face-beauty settings for a FURenderer. Strength values come from two sources.
 * The first is the server config in LiveListFragment.beautyConfig, which supplies a mode string
 * and per-effect rate multipliers. The second is the level chosen in LiveBeautyConfigFragment,
 * which percentages saved in AppConfig can override. createBeautyCallback turns UI actions into
 * renderer calls, gated on the AVChatManager beauty level being 3, and applyBeautyLevel is the
 * shared path that pushes a whole BeautyLevel through BeautyConfig or zeroes the basic values.
 * getRenderMode and setRenderMode read and write that AVChatManager value, and the trailing
 * methods forward unchanged to the ones above.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.core.build.DebugConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.rtc.AVChatManager;
import com.faceunity.nama.FURenderer;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.control.init.AppConfig;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyLevel;

public class BeautyUtils {

    public static final String TAG = "BeautyUtils";

    /**
     * Parses the mode string from the shared config. A null config, an empty string (treated as
     * "0") or an unparsable string such as "abc" all yield 0, while "3" yields 3.
     */
    public static int getBeautifyMode() {
        int renderMode = 0;
        if (LiveListFragment.beautyConfig != null) {
            String beautyMode = LiveListFragment.beautyConfig.getBeautifymode();
            if (StringUtils2.isEmpty(beautyMode)) {
                beautyMode = "0";
            }
            try {
                renderMode = Integer.parseInt(beautyMode);
            }catch (Exception e) {
                // 解析失败时返回0
            }
        }
        return renderMode;
    }

    /**
     * Multiplier for the smoothing level. It falls back to 1 when the config, its current level or
     * a positive rate is missing, so a configured 0 or negative rate counts as unset. The bigeye,
     * smallface and whiten rate getters below follow the same rule.
     */
    private static float getBeautifyRate() {
        float rate = 1f;
        if (LiveListFragment.beautyConfig != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() > 0) {
            rate = LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate();
        }
        return rate;
    }

    private static float getBigeyeRate() {
        float rate = 1f;
        if (LiveListFragment.beautyConfig != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() > 0) {
            rate = LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate();
        }
        return rate;
    }

    public static int getRenderMode() {
        return AVChatManager.getInstance().getBeautyLevel();
    }

    /**
     * Builds the data for the currently selected level. The level lookup runs first: if it finds
     * nothing, an empty BeautyLevelData is returned and no saved values are read. When the saved
     * flag seted_level__ is 1, the four user percentages replace the level's whiten, beautify,
     * bigeye and smallface values as fractions.
     */
    public static BeautyLevelData getBeautyLevelData() {
        float whiten = -1f;
        int bigeye = -1;
        int smallface = -1;
        int skin = -1;

        int settedLevel = AppConfig.getInt("seted_level__", 0);

        BeautyLevel beautyLevel = LiveBeautyConfigFragment.findBeautyLevel(LiveBeautyConfigFragment.getSelectedLevel());
        if (beautyLevel == null) {
            Logger.log(TAG, "获取数据异常...");
            return new BeautyLevelData();
        }

        if (settedLevel == 1) {
            // The cast comes before the division, so the fraction is kept: a saved 55 gives 0.55,
            // and with nothing saved the default -100 gives -1.0.
            whiten = (float)AppConfig.getInt("meibai_", -100) / 100;
            bigeye = AppConfig.getInt("dayan_", -1);
            smallface = AppConfig.getInt("shoulian_", -1);
            skin = AppConfig.getInt("meiyan_", -1);
            if (DebugConfig.isDebug)
                Logger.log(TAG, "whiten:" + whiten + ",bigeye:" + bigeye + ",smallface:" + smallface + ",skin:" + skin);
        }

        BeautyLevelData data = beautyLevel.conver2BeautyLevelData();
        if (settedLevel == 1) {
            data.setWhiten(String.valueOf(whiten));
            // Multiplying by 1f forces float division, so a saved meiyan_ of 80 becomes "0.8"; an
            // absent key keeps -1 and is written as "-0.01".
            data.setBeautify(String.valueOf(1f * skin / 100));
            data.setBigeye(String.valueOf(1f * bigeye / 100));
            data.setSmallface(String.valueOf(1f * smallface / 100));
        }
        return data;
    }

    private static float getSmallfaceRate() {
        float rate = 1f;
        if (LiveListFragment.beautyConfig != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() > 0) {
            rate = LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate();
        }
        return rate;
    }

    private static float getWhitenRate() {
        float rate = 1f;
        if (LiveListFragment.beautyConfig != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() > 0) {
            rate = LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate();
        }
        return rate;
    }

    public static boolean isBeautyDisabled() {
        return false;
    }

    public static boolean isBeautyEnabled() {
        // Beauty effects count as on only when the AVChatManager level equals 3. Every action in
        // createBeautyCallback checks this before touching the renderer.
        return 3 == getRenderMode();
    }

    /**
     * Sends some values straight to the renderer, then copies all the listed fields into a new
     * BeautyLevel and applies it via applyBeautyLevel. rsdata must not be null, because the copy
     * below runs outside the try.
     */
    @Deprecated
    public static void applyBeautyData(FURenderer fuRenderer, BeautyLevelData rsdata) {
        // If parsing redden or filter_num throws, the rest of this block is skipped. Calls already
        // made stay applied, and the full copy below still runs. The filter calls run only when a
        // filter type is present.
        try {
            float redden = Float.parseFloat(rsdata.getRedden());
            fuRenderer.b().B(redden);
            // 亮眼
            fuRenderer.b().f(rsdata.getEyebright());
            // 美牙
            fuRenderer.b().G(rsdata.getToothwhiten());

            // 去黑眼圈
            fuRenderer.b().t(rsdata.getPouch_strength());
            // 法令纹
            fuRenderer.b().v(rsdata.getNasolabial_folds_strength());
            fuRenderer.b().w(rsdata.getIntensity_smile());

            if (StringUtils2.isNotEmpty(rsdata.getFilter_type())) {
                fuRenderer.b().a(rsdata.getFilter_type());
                float filter_num = Float.parseFloat(rsdata.getFilter_num());
                fuRenderer.b().p(filter_num);
            }
        } catch (Exception e) {
            // 解析失败时跳过，继续设置下面的属性
        }

        BeautyLevel beautyLevel = new BeautyLevel();
        beautyLevel.setBeautify(rsdata.getBeautify());
        beautyLevel.setBigeye(rsdata.getBigeye());
        beautyLevel.setSmallface(rsdata.getSmallface());
        beautyLevel.setWhiten(rsdata.getWhiten());
        beautyLevel.setEyebright(rsdata.getEyebright());
        beautyLevel.setToothwhiten(rsdata.getToothwhiten());
        beautyLevel.setFilter_type(rsdata.getFilter_type());
        beautyLevel.setFilter_num(rsdata.getFilter_num());
        beautyLevel.setPouch_strength(rsdata.getPouch_strength());
        beautyLevel.setIntensity_smile(rsdata.getIntensity_smile());
        beautyLevel.setNasolabial_folds_strength(rsdata.getNasolabial_folds_strength());
        beautyLevel.setV_face(rsdata.getV_face());
        beautyLevel.setNarrow_face(rsdata.getNarrow_face());
        beautyLevel.setThin_face(rsdata.getThin_face());
        beautyLevel.setThin_cheekbone(rsdata.getThin_cheekbone());
        beautyLevel.setThin_mandibular(rsdata.getThin_mandibular());
        applyBeautyLevel(fuRenderer, beautyLevel);
    }

    /**
     * Returns a listener that maps action codes to renderer changes. Codes 9101 to 9104 carry an
     * Integer percentage, which is scaled to a fraction and multiplied by the configured rate.
     * Codes 9100 and 9105 to 9109 carry a BeautyLevel that is applied whole, and 9110 to 9113 and
     * unknown codes change nothing.
     */
    public static ActionCallback createBeautyCallback(final PGSkinUtils imgPorcTool, final FURenderer fuRenderer) {
        return new ActionCallback() {
            @Override
            public void onAction(int action, Object data) {
                // The early return covers only an enabled mode with no renderer. When beauty is
                // off, each case below breaks on its own check before reaching the renderer.
                if (isBeautyEnabled() && fuRenderer == null) {
                    return;
                }
                switch (action) {
                    case 9100:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        // A null BeautyLevel is allowed here and makes applyBeautyLevel zero the
                        // four basic values.
                        BeautyLevel beautyLevel = (BeautyLevel) data;
                        applyBeautyLevel(fuRenderer, beautyLevel);
                        break;
                    case 9101:// 美白
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        // data must be an Integer. For example, 60 gives 0.6, which is then
                        // multiplied by the whiten rate and stays 0.6 at rate 1.
                        float whitenLevel = ((int) data) / 100.0f;
                        whitenLevel *= getWhitenRate();
                        fuRenderer.b().E(whitenLevel);
                        break;
                    case 9102:// 磨皮
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        float beautifyLevel = ((int) data) / 100.0f;
                        // Only smoothing doubles its rate: data 50 at rate 1 gives 0.5 × 2 = 1.0.
                        beautifyLevel *= getBeautifyRate() * 2;
                        fuRenderer.b().u(beautifyLevel);
                        break;
                    case 9103:// 大眼
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        float bigEyeLevel = ((int) data) / 100.0f;
                        bigEyeLevel *= getBigeyeRate();
                        fuRenderer.b().F(bigEyeLevel);
                        break;
                    case 9104:// 小脸
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        float smallFaceLevel = ((int) data) / 100.0f;
                        smallFaceLevel *= getSmallfaceRate();
                        fuRenderer.b().z(smallFaceLevel);
                        break;
                    case 9105:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        applyBeautyLevel(fuRenderer, (BeautyLevel) data);
                        break;
                    case 9106:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        applyBeautyLevel(fuRenderer, (BeautyLevel) data);
                        break;
                    case 9107:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        applyBeautyLevel(fuRenderer, (BeautyLevel) data);
                        break;
                    case 9108:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        applyBeautyLevel(fuRenderer, (BeautyLevel) data);
                        break;
                    case 9109:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        applyBeautyLevel(fuRenderer, (BeautyLevel) data);
                        break;
                    case 9110:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        break;
                    case 9111:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        break;
                    case 9112:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        break;
                    case 9113:
                        if (!isBeautyEnabled()) {
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onActionWithExtras(int action, Object data, Object ext, Object ext2) {

            }
        };
    }

    /**
     * 设置美颜相关属性。
     *
     * @param data 美颜相关数据。
     */
    public static void applyBeautyLevel(FURenderer fuRenderer, BeautyLevel data) {
        // A null renderer makes this a no-op. A non-null level is converted and handed to
        // BeautyConfig in full. A null level instead passes 0 to the same four renderer setters
        // that actions 9101 to 9104 use.
        if (fuRenderer == null) {
            return;
        }
        if (data != null) {
            BeautyConfig.setBeautyData(fuRenderer, data.conver2BeautyLevelData());
        } else {
            // 回复默认设置
            fuRenderer.b().F(0);
            fuRenderer.b().z(0);
            fuRenderer.b().u(0);
            fuRenderer.b().E(0);
        }
    }

    /**
     * 设置美颜模式。
     *
     * @param beautyMode 美颜模式
     */
    public static void setRenderMode(int beautyMode) {
        // Writes the value that getRenderMode and isBeautyEnabled read back. Pass 3 to let the
        // callback apply effects.
        AVChatManager.getInstance().setBeautyLevel(beautyMode);
    }

    // ---- Other names callers use for the members above ----

    public static BeautyLevelData getBeautyLevel() {
        // Same result as getBeautyLevelData, including the saved-override path.
        return getBeautyLevelData();
    }

    public static BeautyLevelData getBeautyData() {
        return getBeautyLevelData();
    }

    public static void setBeautyMode(int beautyMode) {
        setRenderMode(beautyMode);
    }

    public static void setBeautyType(int beautyMode) {
        setRenderMode(beautyMode);
    }

    public static int getVideoMode() {
        // Returns the AVChatManager level, the same value that isBeautyEnabled compares with 3.
        return getRenderMode();
    }

    public static boolean isBeautySupported() {
        return isBeautyEnabled();
    }

}
