/*
 * Declares an empty class with no fields or methods; instances carry only their type.
 */
package com.briroza.rongyi.event;

public class SocketEvent {
}
