package com.ixtania.sdk.useragreement;

/**
 * Default control
 */
public final class DefaultControl extends Control {
}
