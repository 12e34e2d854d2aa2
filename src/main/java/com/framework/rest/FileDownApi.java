/*
 * Interface that declares no methods or constants.
 */
package com.framework.rest;

public interface FileDownApi {
}
