/*
 * Lists the three signature states a document can report.
 */
package com.lordator.xshmha.pdf;

enum SignatureState {
    NoSupport, Unsigned, Signed
}
