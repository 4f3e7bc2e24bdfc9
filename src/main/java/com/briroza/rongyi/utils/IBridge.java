/*
 * Declares no methods; it serves only as a common type for implementers.
 */
package com.briroza.rongyi.utils;

public interface IBridge {
}
