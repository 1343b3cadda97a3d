/*
 * Stand-in for the device OAID service (MSA), which only a device has: its answer's receiver.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
