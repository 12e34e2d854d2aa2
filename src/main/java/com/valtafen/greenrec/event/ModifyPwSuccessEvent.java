/*
 * Declares an empty public class with no fields or methods.
 */
package com.valtafen.greenrec.event;

public class ModifyPwSuccessEvent {
}
