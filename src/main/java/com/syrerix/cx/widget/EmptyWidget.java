/*
 * Declares a public class with no members, fields or behavior.
 */
package com.syrerix.cx.widget;

public class EmptyWidget {

}
