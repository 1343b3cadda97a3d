/*
 * Stand-in for the open-OAID device service, which only a device has: its answer's receiver.
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
