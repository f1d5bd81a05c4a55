package com.lordator.xshmha.pdf;

import android.graphics.RectF;

/**
 * The bounding box of one word of a page's text; TextSelector reads its edges.
 */
public class TextWord extends RectF {
}
