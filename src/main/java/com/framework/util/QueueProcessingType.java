/*
 * Two orders for taking items from a queue: last in, first out, or first in, first out.
 */
package com.framework.util;

public enum QueueProcessingType {

	LIFO,

	FIFO;
}
