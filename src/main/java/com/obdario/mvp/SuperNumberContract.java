/*
 * Declares six super number views that share one SuperNumberPresenter with nine requests. Several
 * view callbacks take values like those of the matching request alongside the result, such as
 * type, flag, len and a filter map, so a view can tie each result to the request state that
 * produced it. Index and search errors arrive as a BaseBean through their own callbacks, while
 * other failures use the ErrorItem path of BaseView.
 */
package com.obdario.mvp;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.model.result.SuperSearchDataResult;

import java.util.HashMap;

public interface SuperNumberContract {

    interface IndexView extends BaseView<SuperNumberPresenter> {
        void showIndex(SuperNumIndexResult result);

        /**
         * The filter map travels with the type and the result, so the index view can show a
         * subzone list together with the filters used for it.
         */
        void showSubZoneByType(String type, SuperNumSubZoneResult result, HashMap<String, String> mFilterMap);

        void showIndexError(BaseBean baseBean);
    }

    interface MySuperNumView extends BaseView<SuperNumberPresenter> {
        /**
         * type is an int here, while loadMySuperNum takes its type as a String.
         */
        void showMySuperNum(MySuperNumResult result, int type);

        void showSetResult(BaseBean baseBean);
    }

    interface PayView extends BaseView<SuperNumberPresenter> {

        void showPayResult(SuperNumberDoPayBean result);

        void showPayData(SuperNumberPayDataBean result);
    }

    interface SubZoneView extends BaseView<SuperNumberPresenter> {
        /**
         * flag, type, len and filterMap mirror the arguments of loadSubZone, and len is an int in
         * both places.
         */
        void showSubZone(SuperNumSubZoneResult result, boolean flag, int type, int len, HashMap<String, String> filterMap);
    }

    interface SearchView extends BaseView<SuperNumberPresenter> {
        /**
         * flag, type and len mirror those of searchSuperNum; this callback has no filter map, even
         * though the request takes one.
         */
        void showSearchResult(SuperSearchDataResult result, boolean flag, int type, int len);

        void showSearchError(BaseBean baseBean);
    }

    interface HotInitView extends BaseView<SuperNumberPresenter> {
        void showHotInit(SuperNumHotInitResult result);
    }

    interface SuperNumberPresenter extends BasePresenter {

        void loadSuperNumIndex();

        void loadSubZone(HashMap<String, String> filterMap, int type, boolean flag, int len);

        void loadHotInit(int type);

        /**
         * searchContent and content are separate parameters, as are type, an int, and searchType,
         * a String. Take care to keep their order when calling.
         */
        void searchSuperNum(String searchContent, HashMap<String, String> filterMap, int type, boolean flag, String searchType, int len, String content);

        void loadMySuperNum(String type);

        void loadPayInfo(String userId);

        void loadPayData(String id);

        /**
         * All eight arguments are Strings, including androidId, imei and userIp, so a swapped pair
         * still compiles. Argument order is the only safeguard.
         */
        void submitPay(String userId, String payType, String extData, String androidId, String imei, String source, String userIp, String ticketId);

        void loadSuperNumDetail(String noType);
    }

}
