package com.daldetec.loan.ESB;

/**
 * Thrown when the stored access token or refresh token is missing.
 */
public class MissingTokenException extends Exception {
}
