/*
 * Stand-in for the device OAID service (MSA), which only a device has: what it supplies.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOaid();
}
