/*
 * A Runnable that calls the contact picker's loadContacts, so a reload can be posted or scheduled
 * as a task.
 */
package com.daldetec.loan.ui;

class ContactReloadTask implements Runnable {
    final ContactPickerActivity activity;

    ContactReloadTask(ContactPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadContacts();
    }
}
