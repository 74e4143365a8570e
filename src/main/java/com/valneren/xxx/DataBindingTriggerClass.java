/*
 * Declares an empty public class with no fields or methods.
 */
package com.valneren.xxx;

public class DataBindingTriggerClass {
}
