/*
 * Declares an empty public class with no fields or methods.
 */
package com.briroza.rongyi.bean;

public class Doctor {
}
