/*
 * Declares an empty class with no fields or methods.
 */
package com.wellatra.loanking.entities;

public class Services {
}
