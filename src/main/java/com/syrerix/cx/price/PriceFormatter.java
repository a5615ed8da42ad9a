package com.syrerix.cx.price;

import java.util.Locale;

/**
 * Prices travel as long fen; shown as yuan with two decimals.
 */
public class PriceFormatter {

    public static String formatPrice(long price) {
        return String.format(Locale.US, "%.2f", price / 100.0);
    }
}
