/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lanlenor.arakakij.mccsokinawaliberty;

public class DataBindingTriggerClass {

}
