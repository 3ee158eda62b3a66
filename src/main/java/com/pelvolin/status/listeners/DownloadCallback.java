/*
 * Interface with no methods; DownloadDialogFragment implements it as a type marker.
 */
package com.pelvolin.status.listeners;

public interface DownloadCallback {
}
