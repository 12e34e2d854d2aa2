/*
 * Has no fields or methods; only its type carries meaning.
 */
package com.framework.bus.event;

public class OnFrgmtHide {
}
