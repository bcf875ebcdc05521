package com.obdario.familyinfo.mvp;

import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyFollowBean;
import com.rensavio.android.sdk.net.ErrorItem;

/** The family detail screen: asking to join and following a family. */
public interface FamilyInfoContract {

    interface InfoView {
        void setPresenter(Presenter presenter);

        /** The user may apply to join. */
        void onCheckJoinFamily(CheckJoinFamilyBean bean);

        void onFollowSuccess(FamilyFollowBean bean);

        /** A refusal; for a join check its data is the CheckJoinFamilyBean (it may hold a recommendation). */
        void showError(ErrorItem errorItem);
    }

    interface Presenter {
        void checkJoin(String familyId);

        /** action "1" follows, "2" unfollows. */
        void changeFollow(String familyId, String action);

        void destroy();
    }
}
