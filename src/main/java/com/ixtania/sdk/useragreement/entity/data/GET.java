/*
 * Runtime-retained method annotation carrying the relative path of an HTTP GET call, as on
 * Api.requestSystemInit.
 */
package com.ixtania.sdk.useragreement.entity.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    String value();
}
