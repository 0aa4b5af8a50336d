/*
 * Empty class with no members, and no shown code references it.
 */
package com.sylero.app;

public class DataBindingTriggerClass {
}
