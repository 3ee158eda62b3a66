/*
 * Receives a text result, or a selected position together with its Status item.
 */
package com.pelvolin.status.listeners;

import com.solradex.model.Status;

public interface ExternalItemListener {
    public void onTextResult(String text);

    public void onExternalItemSelected(int position, Status status);
}
