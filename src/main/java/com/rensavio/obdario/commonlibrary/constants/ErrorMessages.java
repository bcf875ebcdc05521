/*
 * Turns error codes, given as strings, into user-facing messages by mapping numeric codes to
 * Android string resources. resolveErrorMessage parses the code with parseErrorCode and looks the
 * key up through mapErrorCode in a static SparseIntArray filled once by the static block. It then
 * keeps the caller's message, loads the mapped resource text or falls back to defaultErrorRes.
 * format only forwards to resolveErrorMessage.
 */
package com.rensavio.obdario.commonlibrary.constants;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.R;

public class ErrorMessages {

    /**
     * Only -1 and 404 are put into errorMessages below; the other codes here have no entry and so
     * resolve as unregistered.
     */
    public interface ErrorCodes{
        int errorCodeMinus1 = -1;

        /**
         * Sentinel that mapErrorCode returns for any unregistered code, which is why it sits far
         * from the real codes.
         */
        int errorCodeUndefined = -1000;

        int errorCode404 = 404;

        int errorCode719 = 719;

        int errorCode9000 = 9000;

        int errorCode1001 = 1001;

        int errorCode1002 = 1002;

        int errorCode1003 = 1003;

        int errorCode612 = 612;

        int errorCode105 = 105;

        int errorCode502 = 502;

    }

    public static final int defaultErrorRes = R.string.common_error_req_error;

    /**
     * Filled only in the static initializer and only read afterwards.
     */
    private static SparseIntArray errorMessages = new SparseIntArray();

    static {
        errorMessages.put(ErrorCodes.errorCodeMinus1,defaultErrorRes);
        errorMessages.put(ErrorCodes.errorCode404,R.string.common_error_network_faild);
    }

    /**
     * Returns the resource id stored for errorCode, or -1000 when there is none; e.g. 404 gives
     * common_error_network_faild, while 500 gives -1000.
     */
    public static int mapErrorCode(int errorCode){
        return errorMessages.get(errorCode,ErrorCodes.errorCodeUndefined);
    }

    /**
     * Despite its name, this shows tag as a toast through ToastUtil and writes nothing to a log.
     */
    public static void logError(String tag){
        ToastUtil.show(tag);
    }


    public static int parseErrorCode(String code){
        // Null or non-numeric input yields -1, the same key as errorCodeMinus1.
        int errorCode = -1;
        try {
            errorCode = Integer.parseInt(code);
        }catch (Exception ignored){}
        return errorCode;
    }

    public static String format(Context context,String errorCode,String msg,boolean canShow){
        return resolveErrorMessage(context, errorCode, msg, canShow);
    }

    public static String resolveErrorMessage(Context context,String errorCode,String msg,boolean canShow){
        // An empty code is parsed as "-1" (errorCodeMinus1): the caller's msg when canShow, else defaultErrorRes.
        int errorCodeKey = parseErrorCode(StringUtils2.isEmpty(errorCode)?ErrorCodes.errorCodeMinus1+"":errorCode);
        int errorRes = mapErrorCode(errorCodeKey);
        // mapErrorCode(-1) returns defaultErrorRes, so without this reset -1 would fall into the
        // default branch and always replace msg, ignoring canShow.
        if (errorCodeKey == ErrorCodes.errorCodeMinus1){
            errorRes = ErrorCodes.errorCodeMinus1;
        }
        switch (errorRes){
            case ErrorCodes.errorCodeMinus1:{
                if (!canShow){
                    msg = context.getResources().getString(defaultErrorRes);
                }
                break;
            }
            // Unregistered codes, e.g. "500", return msg unchanged whatever canShow is, so a null
            // msg comes back as null.
            case ErrorCodes.errorCodeUndefined:{
                break;
            }
            default:{
                // Registered codes other than -1, currently only 404, always replace msg with the
                // resource text; a missing resource falls back to defaultErrorRes.
                try {
                    msg = context.getResources().getString(errorRes);
                }catch (Resources.NotFoundException e){
                    msg = context.getResources().getString(defaultErrorRes);
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

}
