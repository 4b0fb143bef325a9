package com.mivorio.dev337735.app648418;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Asks for ARGB_8888 decoding, four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
