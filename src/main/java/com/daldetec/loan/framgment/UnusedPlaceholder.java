/*
 * Empty package-private class with no fields or methods.
 */
package com.daldetec.loan.framgment;

class UnusedPlaceholder {}
