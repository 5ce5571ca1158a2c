/*
 * Shared constants for the Blogger client: the API base URL and the page size.
 */
package com.quarinia.kamerayangu.app;

public class Const {
    // Base URL of the Blogger v3 API; the system property blogger.api points it elsewhere.
    public static final String BLOGGER_API = System.getProperty("blogger.api", "https://www.googleapis.com/blogger/v3/");
    // Posts asked for per page.
    public static final int BLOGGER_MAX_POSTS = 10;
}
