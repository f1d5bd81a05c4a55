/*
 * Finds the words of a page that fall inside a selection rectangle and hands them, line by line,
 * to a TextProcessor. Lines are kept by vertical overlap and then trimmed horizontally at the box
 * edges they cross.
 */
package com.lordator.xshmha.pdf;

import android.graphics.RectF;

import java.util.ArrayList;

class TextSelector {
    private final TextWord[][] mText;
    private final RectF mSelectBox;

    public TextSelector(TextWord[][] text, RectF selectBox) {
        mText = text;
        mSelectBox = selectBox;
    }

    public void select(TextProcessor tp) {
        if (mText == null || mSelectBox == null)
            return;

        ArrayList<TextWord[]> lines = new ArrayList<TextWord[]>();

        for (TextWord[] line : mText) {
            // Only a line's first word decides its vertical extent, so every line must hold at
            // least one word.
            if (line[0].bottom > mSelectBox.top && line[0].top < mSelectBox.bottom)
                lines.add(line);
        }

        for (TextWord[] line : lines) {
            boolean startLine = (line[0].top < mSelectBox.top);
            boolean endLine = (line[0].bottom > mSelectBox.bottom);

            float start = Float.NEGATIVE_INFINITY;
            float end = Float.POSITIVE_INFINITY;

            // A line crossing both edges is clipped to the box's span, and min and max accept a
            // box dragged leftwards, e.g. left 200, right 50 gives start 50, end 200.
            if (startLine && endLine) {
                start = Math.min(mSelectBox.left, mSelectBox.right);
                end = Math.max(mSelectBox.left, mSelectBox.right);
            } else if (startLine) {
                start = mSelectBox.left;
            } else if (endLine) {
                end = mSelectBox.right;
            }

            tp.onStartLine();
            for (TextWord word : line) {
                if (word.right > start && word.left < end) {
                    tp.onWord(word);
                }
            }
            tp.onEndLine();
        }
    }
}
