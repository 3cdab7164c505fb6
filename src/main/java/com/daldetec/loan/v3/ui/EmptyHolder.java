/*
 * Holds no state and offers only a package-private no-argument constructor.
 */
package com.daldetec.loan.v3.ui;

class EmptyHolder {

    EmptyHolder() {
    }
}
