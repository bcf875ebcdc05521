/*
 * Copies a BeautyLevelData's settings into a com.faceunity.nama.FURenderer, making one call on the
 * object returned by b() for each setting. The first five settings are strings: each is set to "0"
 * when empty and then parsed to a float. The rest are passed straight from their getters.
 * Everything runs in one try block, so a failing step skips every later one while the earlier
 * calls stay applied.
 */
package com.rensavio.im.data.avc.beauty;

import com.obdario.control.init.AppConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;

public class BeautyConfig {

    private static final String TAG = "BeautyConfig";
    /**
     * 设置美颜参数
     *
     * @param mFURenderer
     * @param beautyLevelData
     */
    public static void setBeautyData(com.faceunity.nama.FURenderer mFURenderer, BeautyLevelData beautyLevelData) {
        // With no renderer or no data there is nothing to apply, and the method returns without
        // logging anything.
        if (mFURenderer == null) {
            return;
        }
        if (beautyLevelData == null) {
            return;
        }

        try {
            //瘦脸
            if (StringUtils2.isEmpty(beautyLevelData.getSmallface())) {
                // The "0" is written back into beautyLevelData itself, so the caller's object
                // changes and later reads see "0" instead of an empty value; the same holds for
                // the four string settings below.
                beautyLevelData.setSmallface("0");
            }
            // A non-numeric value such as "abc" makes parseFloat throw NumberFormatException,
            // which jumps to the catch and leaves every later setting unapplied.
            float mSmallfaceValue = Float.parseFloat(beautyLevelData.getSmallface());
            mFURenderer.b().z(mSmallfaceValue);

            //大眼
            if (StringUtils2.isEmpty(beautyLevelData.getBigeye())) {
                beautyLevelData.setBigeye("0");
            }
            float mBigeyeValue = Float.parseFloat(beautyLevelData.getBigeye());
            mFURenderer.b().F(mBigeyeValue);

            //美白
            if (StringUtils2.isEmpty(beautyLevelData.getWhiten())) {
                beautyLevelData.setWhiten("0");
            }
            float mWhitenValue = Float.parseFloat(beautyLevelData.getWhiten());
            mFURenderer.b().E(mWhitenValue);

            //磨皮
            if (StringUtils2.isEmpty(beautyLevelData.getBeautify())) {
                beautyLevelData.setBeautify("0");
            }
            float mBeautifyValue = Float.parseFloat(beautyLevelData.getBeautify());
            // Only this value is doubled before it is passed on: a stored "0.5" goes in as 1.0.
            mFURenderer.b().u(mBeautifyValue * 2);

            //红润
            if (StringUtils2.isEmpty(beautyLevelData.getRedden())) {
                beautyLevelData.setRedden("0");
            }
            float mReddenValue = Float.parseFloat(beautyLevelData.getRedden());
            mFURenderer.b().B(mReddenValue);

            //亮眼
            mFURenderer.b().f(beautyLevelData.getEyebright());
            //美牙
            mFURenderer.b().G(beautyLevelData.getToothwhiten());

            mFURenderer.b().t(beautyLevelData.getPouch_strength());//去黑眼圈
            mFURenderer.b().v(beautyLevelData.getNasolabial_folds_strength());//去法令纹
            mFURenderer.b().w(beautyLevelData.getIntensity_smile());
            mFURenderer.b().D(beautyLevelData.getV_face());//V脸
            mFURenderer.b().e(beautyLevelData.getNarrow_face());//窄脸
            mFURenderer.b().q(beautyLevelData.getThin_face());//瘦脸型
            mFURenderer.b().A(beautyLevelData.getThin_cheekbone());//瘦颧骨
            mFURenderer.b().l(beautyLevelData.getThin_mandibular());//瘦下颌骨
            //应用滤镜
            if (StringUtils2.isNotEmpty(beautyLevelData.getFilter_type())) {
                mFURenderer.b().a(beautyLevelData.getFilter_type());
                // filter_num gets no "0" default, so an empty value makes parseFloat throw after
                // the filter type has already been applied, and the intensity call is skipped.
                float mFilterIntensityValue = Float.parseFloat(beautyLevelData.getFilter_num());
                mFURenderer.b().p(mFilterIntensityValue);
            }

        } catch (Exception e) {
            // Only the message is logged and nothing is rethrown, so callers cannot tell a partial
            // apply from a full one.
            Logger.error(TAG, "美颜参数设置异常:" + e.getMessage());
        }

        // Runs after the catch, so when AppConfig.isDebug is set the data is logged even if
        // applying failed, including any "0" values written back above.
        if (AppConfig.isDebug){
            Logger.debug(TAG, "美颜参数设置详情:" +  beautyLevelData.toString());
        }
    }

}
