/*
 * Holds the login endpoint, built by appending the script name to the shared API root.
 */
package com.raldelin.angels_parent;

class URLs {
//API urls
    private static final String ROOT_URL = "https://www.parentapp.example/api/";

    //AUTH URLS
    static final String URL_LOGIN= ROOT_URL+"login.php";
}
