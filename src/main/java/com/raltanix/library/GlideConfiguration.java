/*
 * Extends Glide's AppGlideModule without overriding anything, so Glide's default options apply.
 */
package com.raltanix.library;

import com.bumptech.glide.module.AppGlideModule;

public class GlideConfiguration extends AppGlideModule {
}
