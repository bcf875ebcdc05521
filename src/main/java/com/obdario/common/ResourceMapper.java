package com.obdario.common;

import com.obdario.R;

/**
 * The app's pictures for the type codes the feature modules pass in: the stages of a shared love story
 * (1 dating, 2 in love, 3 engaged, 4 married), as the story pages list them. 0 for a code with no picture.
 */
public final class ResourceMapper {

    private ResourceMapper() {
    }

    public static int getResId(int typeCode) {
        switch (typeCode) {
            case 1:
                return R.drawable.love_story_classify_img1;
            case 2:
                return R.drawable.love_story_classify_img2;
            case 3:
                return R.drawable.love_story_classify_img3;
            case 4:
                return R.drawable.love_story_classify_img4;
            default:
                return 0;
        }
    }
}
