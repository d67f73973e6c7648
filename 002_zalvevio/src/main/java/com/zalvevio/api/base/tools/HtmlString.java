package com.zalvevio.api.base.tools;

/**
 * A text that is HTML (e.g. with links), as opposed to plain text.
 */
public class HtmlString {

    private final String html;

    public HtmlString(String html) {
        this.html = html;
    }

    /**
     * Returns the HTML as it was given; nothing here escapes or checks it.
     */
    public String toString() {
        return html;
    }
}
