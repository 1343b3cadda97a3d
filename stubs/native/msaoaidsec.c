/*
 * Stand-in for the native library that the device OAID service (MSA) ships, libmsaoaidsec.so.
 * FQDeviceIdSDK.loadLibrary only loads it; the stand-in's Java part (stubs/com/bun/miitmdid/) calls nothing in it.
 */
