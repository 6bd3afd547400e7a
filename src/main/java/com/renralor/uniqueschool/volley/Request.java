/*
 * Holds only a private log tag constant and has no other members.
 */
package com.renralor.uniqueschool.volley;

public class Request {
    private static final String TAG = "Request";
}
