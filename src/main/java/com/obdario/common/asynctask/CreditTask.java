/*
 * Posts the balance kind and parses the whole answer into a CreditBean through ContextTask.fetch;
 * network failures, refusals and unparseable answers reach setError and give null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.CreditBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Loads the user's balance of a kind ("goldcoin"); the CreditBean goes to onSuccess. */
public class CreditTask extends BaseAsyncTask<String, Void, CreditBean> {

    public static final String PATH = "/credit.php";

    private final String type;

    public CreditTask(String type, AsyncCallback<CreditBean> callback) {
        super(callback);
        // A null kind is sent as empty text.
        this.type = type == null ? "" : type;
    }

    @Override
    protected CreditBean doInBackground(String... params) {
        // dataOnly is false, so the bean's fields are read from the top level of the answer, not
        // from "data".
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("type", type), CreditBean.class, false, this::setError);
    }
}
