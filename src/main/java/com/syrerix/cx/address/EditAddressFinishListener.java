/*
 * Closes the edit screen after a save and returns RESULT_OK (-1) to the screen that started it.
 */
package com.syrerix.cx.address;

class EditAddressFinishListener implements EditAddressActivity.AddressEditListener {
    final EditAddressActivity activity;

    EditAddressFinishListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditFinished() {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
