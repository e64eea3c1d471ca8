/*
 * Plain data holder for the text, image URLs and raw source map that a banner displays; every
 * field starts as null.
 */
package com.mirivia.ad.Core;

import java.util.HashMap;

public class ATAdBannerInfo {
    public String title = null;
    public String detail = null;
    public String thumbnailUrl = null;
    public String logoUrl = null;
    public String action = null;
    public HashMap<String,Object> source = null;
}
