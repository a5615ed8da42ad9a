/*
 * Package-private class that declares no fields or methods.
 */
package com.syrerix.cx.widget.bottomdialog;

class EmptyPlaceholder {
}
