// Stand-in for Glide (not served here): a reusable set of load settings, handed to
// RequestBuilder.apply().
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    public RequestOptions() {
    }
}
