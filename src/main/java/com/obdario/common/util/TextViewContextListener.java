package com.obdario.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/** Helpers for texts with links shown in text views (agreements, notices). */
public final class TextViewContextListener {

    private TextViewContextListener() {
    }

    /**
     * Html tag handler for agreement texts: the links of the text are drawn in the link colour (with or without
     * underline) and open through the app's link handling (app links, web pages) when tapped.
     */
    public static class MyAppTextTag implements Html.TagHandler {

        private final Context context;
        private int linkColorRes;
        private boolean underline = true;

        public MyAppTextTag(Context context) {
            this.context = context;
        }

        public void setLinkColor(int colorRes) {
            this.linkColorRes = colorRes;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!opening) {
                restyle(output);
            }
        }

        /** Replaces the plain links of the text with styled ones that open through the app. */
        @SuppressWarnings("deprecation")
        public void restyle(Editable text) {
            URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                final String url = span.getURL();
                text.removeSpan(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtils.openLink(context != null ? context : widget.getContext(), url);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        if (linkColorRes != 0 && context != null) {
                            ds.setColor(context.getResources().getColor(linkColorRes));
                        }
                        ds.setUnderlineText(underline);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
