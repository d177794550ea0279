/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.miriria.rudras.Model;

public class modelCheckBox {
}
