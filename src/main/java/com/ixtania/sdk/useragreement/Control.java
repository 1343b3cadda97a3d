package com.ixtania.sdk.useragreement;

/**
 * Control
 */
public abstract class Control {
}
