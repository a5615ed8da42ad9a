/*
 * Holds a lookup table indexed by CustomDialogBase.Alignment ordinal, filled once when the class
 * loads.
 */
package com.syrerix.cx.widget.dialog;

// Maps alignment constants to switch case indices
class AlignmentSwitchMap {
    static final int $SwitchMap$com$syrerix$cx$widget$dialog$CustomDialogBase$Alignment[];

    static {
        // LEFT, CENTER and RIGHT map to 1, 2 and 3; any entry whose constant is missing at run
        // time, caught as NoSuchFieldError, stays 0, as does any other ordinal.
        $SwitchMap$com$syrerix$cx$widget$dialog$CustomDialogBase$Alignment = new int[CustomDialogBase.Alignment.values().length];
        try {
            $SwitchMap$com$syrerix$cx$widget$dialog$CustomDialogBase$Alignment[CustomDialogBase.Alignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$syrerix$cx$widget$dialog$CustomDialogBase$Alignment[CustomDialogBase.Alignment.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$syrerix$cx$widget$dialog$CustomDialogBase$Alignment[CustomDialogBase.Alignment.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
