/*
 * Callbacks for a text walk: line start, each word, then line end.
 */
package com.lordator.xshmha.pdf;

interface TextProcessor {
    void onStartLine();

    void onWord(TextWord word);

    void onEndLine();
}
