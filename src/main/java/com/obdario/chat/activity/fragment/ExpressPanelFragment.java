package com.obdario.chat.activity.fragment;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

/**
 * The expression (sticker) panel of the chat input. The chat screens listen to it; each screen implements the
 * callbacks it handles, the others fall through: an expression picked with its type goes on as the plain object.
 */
public class ExpressPanelFragment extends Fragment {

    /** Told what the user picked in the panel. */
    public interface ExpressPanelListener {
        /** An expression of a type (1 a collected expression) was picked; faceId -1 opens their management. */
        default void onExpressionSelected(int type, ExpressionImageInfo info) {
            onExpressionSelected((Object) info);
        }

        /** An expression, or any other item of the panel, was picked. */
        default void onExpressionSelected(Object item) {
        }

        /** A face is to be put into the input at position. */
        default void insertExpression(int position, ExpressionImageInfo info) {
        }
    }

    /** Told of a tap on an expression item. */
    public interface OnExpressItemListener extends ExpressPanelListener {
    }
}
