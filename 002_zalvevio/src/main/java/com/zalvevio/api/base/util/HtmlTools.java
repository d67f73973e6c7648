package com.zalvevio.api.base.util;

/**
 * HTML helpers.
 */
public final class HtmlTools {

    private HtmlTools() {
    }

    /** A link to {@code url} showing {@code text} (escaped). */
    public static String getHyperlink(String url, String text) {
        return "<a href=\"" + escape(url) + "\">" + escape(text) + "</a>";
    }

    private static String escape(String s) {
        // & is replaced first, so the & of the entities added afterwards is not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
