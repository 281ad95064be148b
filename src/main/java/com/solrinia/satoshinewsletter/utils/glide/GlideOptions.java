package com.solrinia.satoshinewsletter.utils.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that ImageRequestManager and ImageRequestBuilder keep.
 */
public class GlideOptions extends RequestOptions {
}
