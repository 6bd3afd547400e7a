/*
 * Callback that hands a single String to an implementer through updateText.
 */
package com.renralor.uniqueschool.interfaces;

public interface TextCallBackListener {
    public void updateText(String data);
}
