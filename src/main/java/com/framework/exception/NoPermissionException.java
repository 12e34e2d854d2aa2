/*
 * Checked exception type that adds no fields or constructors of its own.
 */
package com.framework.exception;

public class NoPermissionException extends Exception {
}
