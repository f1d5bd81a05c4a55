/*
 * Holds one search hit (the searched text, its page and the rectangles to highlight) and keeps a
 * single shared instance behind static get and set.
 */
package com.lordator.xshmha.pdf;

import android.graphics.RectF;

public class SearchTaskResult {

    public final String txt;

    public final int pageNumber;

    public final RectF[] searchBoxes;

    SearchTaskResult(String _txt, int _pageNumber, RectF[] _searchBoxes) {
        txt = _txt;
        pageNumber = _pageNumber;
        searchBoxes = _searchBoxes;
    }

    private static SearchTaskResult singleton;

    public static SearchTaskResult get() {
        return singleton;
    }

    public static void set(SearchTaskResult r) {
        singleton = r;
    }
}
